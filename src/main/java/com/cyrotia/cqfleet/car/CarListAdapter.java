/*
 * Backs a car list view with its own copy of CarInfoEntity items. Each row shows an avatar, the
 * display plate and the car family, and the divider is hidden under the last row.
 */
package com.cyrotia.cqfleet.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.result.car.CarInfoEntity;

import java.util.ArrayList;

public class CarListAdapter extends BaseAdapter {

    /**
     * Owned copy that setData replaces, so later changes to the caller's list are not seen until
     * setData is called again.
     */
    private ArrayList<CarInfoEntity> mData = new ArrayList<>();

    LayoutInflater mInflater;

    public CarListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<CarInfoEntity> data) {
        mData.clear();
        // A null list leaves the adapter empty rather than failing.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CarInfoEntity getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only when a
        // row is first inflated.
        if (view == null) {
            view = mInflater.inflate(R.layout.car_lsit_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mCarIcon = (ImageView) view.findViewById(R.id.car_icon);
            viewHolder.mCarLicense = (TextView) view.findViewById(R.id.car_license);
            viewHolder.mCarType = (TextView) view.findViewById(R.id.car_type);
            viewHolder.mLine = view.findViewById(R.id.car_item_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        CarInfoEntity item = getItem(i);

        ImageLoaderHelper.displayAvatar(item.getIconPath(), viewHolder.mCarIcon);
        viewHolder.mCarLicense.setText(item.getDisLisence());
        viewHolder.mCarType.setText(item.getCarFamily());

        // Every bound row resets its divider, because a recycled row may previously have been the
        // last one. With five items, only position 4 hides it.
        if (i == getCount() - 1) {
            ViewUtils.gone(viewHolder.mLine);
        } else {
            ViewUtils.visible(viewHolder.mLine);
        }

        return view;
    }

    public static class ViewHolder {
        ImageView mCarIcon;
        TextView mCarLicense;
        TextView mCarType;
        View mLine;
    }
}
