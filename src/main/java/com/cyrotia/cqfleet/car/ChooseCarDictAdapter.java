/*
 * Lists dictionary entries and marks with a check image the one whose name matches the current
 * choice. The caller supplies the list and the chosen name. getView inflates a row only when no
 * recycled view is offered, keeps a Holder in the view's tag, and on every call sets the name,
 * shows or hides the check and updates the separator line. notifyData swaps the chosen name and
 * redraws the list; getCurrentChoose reads the name back.
 */
package com.cyrotia.cqfleet.car;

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
import com.cyrotia.cqfleet.webserver.result.car.dict.Dict;

import java.util.ArrayList;

public class ChooseCarDictAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList<Dict> data;
    /**
     * Compared against each entry's dicName; null or empty leaves every row unchecked.
     */
    private  String  mCurrentChoose ;

    public ChooseCarDictAdapter(Context context, ArrayList<Dict> data,String currentChoose) {
        this.data = data;
        inflater = LayoutInflater.from(context);
        this.mCurrentChoose = currentChoose;
    }

    public void notifyData(String choose){
        this.mCurrentChoose = choose;
        this.notifyDataSetChanged();
    }

    public String getCurrentChoose(){
        return this.mCurrentChoose;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, and because the list asks for no positions beyond this
        // count, getItem and getView index data directly.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_dict_choose_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored in its tag, so the view lookups in Holder
            // run once per inflated row, not once per bind.
            holder = (Holder) convertView.getTag();
        }

        holder.mName.setText(data.get(position).dicName);

        // Matching is by display name, so two entries with the same dicName would both show the
        // check.
        if (mCurrentChoose != null && !mCurrentChoose.isEmpty() && mCurrentChoose.equals(data.get(position).dicName)){
            ViewUtils.visible(holder.mCheckImage);
        }else {
            ViewUtils.gone(holder.mCheckImage);
        }

        // Passes the row position and the last index, 4 for five entries, so the separator's state
        // depends on where the row sits in the list.
        ViewUtils.showShortLine(holder.mShortLine, position, getCount() - 1);

        return convertView;
    }


    /**
     * Holds one row's views; the constructor fills the annotated fields from the inflated row.
     */
    public class Holder {
        @InjectView(R.id.layout)
        LinearLayout  mLayout;
        @InjectView(R.id.name)
        TextView mName;
        @InjectView(R.id.check_img)
        ImageView  mCheckImage;
        @InjectView(R.id.short_line)
        View  mShortLine;
        Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
