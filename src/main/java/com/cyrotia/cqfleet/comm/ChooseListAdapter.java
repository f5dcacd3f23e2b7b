/*
 * Single-choice list adapter: it shows each string of the given array as a row and puts a check
 * image on the row equal to the current choice. The owner calls notifyData with a newly picked
 * string to move the check and redraw, and calls getCurrentChoose to read the pick back. Rows are
 * recycled, with each row's Holder kept in its view tag.
 */
package com.cyrotia.cqfleet.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.ViewUtils;

public class ChooseListAdapter extends BaseAdapter {

    String[] data;
    private LayoutInflater inflater;
    private String mCurrentChoose;

    public ChooseListAdapter(Context context, String[] items,String currentChoose) {
        data = items;
        inflater = LayoutInflater.from(context);
        mCurrentChoose = currentChoose;
    }
    /**更新数据*/
    public void notifyData(String currentChoose) {
        mCurrentChoose = currentChoose;
        notifyDataSetChanged();
    }
    /**
     * 获取最终选择的项
     */
    public String getCurrentChoose(){
        return mCurrentChoose;
    }


    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids match rows only while the array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row inflates the layout and stores its Holder as the tag. A recycled row reads
        // that tag back, so every recycled row must have been built by this branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_one_choose_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.mName.setText(data[position]);
        // The match is by string equality, so every row equal to the choice is checked. A null or
        // empty choice checks no row.
        if(mCurrentChoose!=null&&!mCurrentChoose.isEmpty()&&mCurrentChoose.equals(data[position])){
            ViewUtils.visible(holder.mCheckImage);
        }else {
            ViewUtils.gone(holder.mCheckImage);
        }
        // Gives ViewUtils the row position and the last index (count minus one) to set this row's
        // divider line.
        ViewUtils.showShortLine(holder.mShortLine, position, (getCount() - 1));
        return convertView;
    }

    /**
     * Holds one row's views. ButterKnife fills them in the constructor, so getView never looks
     * them up again.
     */
    public class Holder {
        @InjectView(R.id.layout)
        LinearLayout mLayout;
        @InjectView(R.id.name)
        TextView mName;
        @InjectView(R.id.check_img)
        ImageView mCheckImage;
        @InjectView(R.id.short_line)
        View mShortLine;

        Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
