/*
 * Tree list adapter that draws each visible Node as a row from list_item. It picks the connector
 * lines and text size by tree level: level 1 rows show level_2 at 17dp, root rows show level_1 at
 * 19dp, and all other rows show other_level_line at 14dp. For OrgTree beans it shows the title and
 * colours the row whose id matches the value given to setCurrent.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.result.OrgTree;
import com.cyrotia.cqfleet.widget.ui.tree.Node;
import com.cyrotia.cqfleet.widget.ui.tree.TreeBean;
import com.cyrotia.cqfleet.widget.ui.tree.TreeListViewAdapter;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Id of the organisation to highlight. It starts as empty text so that equals has a non-null
     * receiver before setCurrent is called.
     */
    private String currentOrg = "";

    public SimpleTreeAdapter(ListView tree, Context context, List<TreeBean<T>> datas,int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(tree, context, datas,defaultExpandLevel);

    }

    @Override
    public View getConvertView(Node node, int position, View convertView,
                               ViewGroup parent) {
        // The views are looked up once per inflated row and kept in its tag, so recycled rows skip
        // findViewById.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.other_level_line = convertView.findViewById(R.id.other_level_line);

            viewHolder.level_1 = convertView.findViewById(R.id.level_1);
            viewHolder.level_1_top = convertView.findViewById(R.id.level_1_top);
            viewHolder.level_1_bottom = convertView.findViewById(R.id.level_1_bottom);

            viewHolder.level_2 = convertView.findViewById(R.id.level_2);
            viewHolder.level_2_top  = convertView.findViewById(R.id.level_2_top);
            viewHolder.level_2_bottom = convertView.findViewById(R.id.level_2_bottom);

            viewHolder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Indents the label by 10 px per level, so for example a level 3 node gets 30 px of left
        // padding.
        viewHolder.label.setPadding(node.getLevel() * 10 , 0, 0, 0);

        // Stays true only for rows that are neither level 1 nor root, and those get the generic
        // line and the smallest text.
        boolean isDefault = true;
        if(node.getLevel() == 1){
            ViewUtils.visible(viewHolder.level_2);
            viewHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtils.dip2px(mContext,17));
            isDefault = false;
        }else{
            ViewUtils.gone(viewHolder.level_2);
        }
        // The root branch runs after the level check and overrides it: it hides level_2 again and
        // sets 19dp text even when the root is also at level 1.
        if(node.isRoot()){
            // The first row has no row above it, so its top connector is hidden.
            if(position == 0){
                ViewUtils.gone(viewHolder.level_1_top);
            } else {
                ViewUtils.visible(viewHolder.level_1_top);
            }

            ViewUtils.visible(viewHolder.level_1);
            ViewUtils.gone(viewHolder.level_2);
            viewHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtils.dip2px(mContext,19));
            isDefault = false;
        }else{
            ViewUtils.gone(viewHolder.level_1);
        }

        if(isDefault){
            ViewUtils.visible(viewHolder.other_level_line);
            viewHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtils.dip2px(mContext,14));
        }else{
            ViewUtils.gone(viewHolder.other_level_line);
        }

        if(node.getBean() instanceof OrgTree){
            OrgTree bean = (OrgTree) node.getBean();
            viewHolder.label.setText(bean.title);

            // Compares with currentOrg as the receiver, so a null bean id simply falls through to
            // the default colour.
            if(currentOrg.equals(bean.id)){
                viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.blue_00a0e9));
            }else{
                viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.black_33));
            }
        }else{
            // Beans that are not OrgTree get the default colour, and their label text is left as
            // it is.
            viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.black_33));
        }

        return convertView;
    }

    public void setCurrent(String currentOrg) {
        this.currentOrg = currentOrg;
    }

    private final class ViewHolder {
        TextView label;
        View level_1_top;
        View level_1_bottom;
        View level_2_top;
        View level_2_bottom;
        View level_2;
        View level_1;
        View other_level_line;
    }

}
