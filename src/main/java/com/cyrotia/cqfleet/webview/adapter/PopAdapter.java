/*
 * Binds a list of RightChild entries to popup rows. setData swaps in the list, the selected index
 * and a click listener, then refreshes the list. getView inflates or reuses a row, fills its text
 * and optional image, colours the selected row blue and every other row black, and forwards taps
 * on the text to the listener with the row position and entry.
 */
package com.cyrotia.cqfleet.webview.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewHolder;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webview.data.RightItem.RightChild;

import java.util.ArrayList;

public class PopAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Activity mActivity;
    private ArrayList<RightChild> mData;
    /**
     * Index of the row drawn in blue; a value matching no position, such as -1, leaves every row
     * black.
     */
    private int mSelectItem;
    private WebRightChildClickListener mListener;


    public PopAdapter(Activity activity) {
        super();
        mActivity = activity;
        inflater = LayoutInflater.from(mActivity);
    }

    /**
     * Replaces all three values together, then calls notifyDataSetChanged so visible rows redraw
     * with the new list and highlight.
     */
    public void setData(ArrayList<RightChild> data, int selectItem, WebRightChildClickListener listener) {
        mData = data;
        mSelectItem = selectItem;
        mListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setData, or after setData with null, the adapter reports zero rows, so no row is
        // requested.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public RightChild getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popwin_item, null);
        }

        // 获取控件对象
        ViewHolder.get(convertView, R.id.item_layout);
        TextView item_text = ViewHolder.get(convertView, R.id.item_text);
        ImageView item_img = ViewHolder.get(convertView, R.id.item_img);

        final RightChild item = getItem(position);
        item_text.setText(item.txt);
        // The image view is shown or hidden on every bind, so a reused row does not keep the icon
        // of an earlier entry.
        if (MyTextUtils.isNotEmpty(item.img)) {
            ViewUtils.visible(item_img);
            ImageLoaderHelper.displayAvatar(item.img, item_img);
        } else {
            ViewUtils.gone(item_img);
        }
        if (mSelectItem == position) {
            item_text.setTextColor(mActivity.getResources().getColorStateList(R.color.text_blue_color));
        } else {
            item_text.setTextColor(mActivity.getResources().getColorStateList(R.color.text_black_color));
        }

        // A new listener is set on every bind and captures this position and entry, so a recycled
        // row reports its current data. mListener is read at tap time, so a listener passed to a
        // later setData takes effect.
        item_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onRightChildClick(position, item);
                }
            }
        });


        return convertView;
    }

    public interface WebRightChildClickListener {
        void onRightChildClick(int pos, RightChild child);
    }



}
