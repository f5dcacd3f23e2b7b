/*
 * Shows one row per car in a RecyclerView. setData replaces the adapter's own list and redraws
 * everything. onBindViewHolder hands each item to its ViewHolder, which fills the texts, picks the
 * ignition badge and colours, and connects the row click to the listener set by
 * setOnItemClickListener.
 */
package com.cyrotia.cqfleet.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.result.car.CarStatusEntity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 车辆状态列表：车牌、车型、车龄、点火状态、健康度、电瓶电压、剩余油量和故障数
 */
public class CarStatusAdapter extends RecyclerView.Adapter<CarStatusAdapter.ViewHolder> {

    /**
     * Kept to look up colour resources while binding.
     */
    private final Activity mActivity;
    private final LayoutInflater mInflater;
    /**
     * The adapter owns this list and setData copies into it, so changes to the caller's list do
     * not show until setData is called again.
     */
    private ArrayList<CarStatusEntity> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public CarStatusAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Copies the given items; null empties the list.
     */
    public void setData(ArrayList<CarStatusEntity> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Receives the bound item itself, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(CarStatusEntity carStatusEntity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.home_car_status_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView supplies a position below getItemCount, which is the size of mData.
        holder.setView(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mCarIcon;
        TextView mCarLicense;
        TextView mCarAcc;
        TextView mCarType;
        TextView mCarAge;
        TextView mHealth;
        TextView mBattery;
        TextView mFuel;
        TextView mFault;

        ViewHolder(View itemView) {
            super(itemView);
            mCarIcon = (ImageView) itemView.findViewById(R.id.car_icon);
            mCarLicense = (TextView) itemView.findViewById(R.id.car_license);
            mCarAcc = (TextView) itemView.findViewById(R.id.car_acc);
            mCarType = (TextView) itemView.findViewById(R.id.car_type);
            mCarAge = (TextView) itemView.findViewById(R.id.car_age);
            mHealth = (TextView) itemView.findViewById(R.id.car_health);
            mBattery = (TextView) itemView.findViewById(R.id.car_battery);
            mFuel = (TextView) itemView.findViewById(R.id.car_fuel);
            mFault = (TextView) itemView.findViewById(R.id.car_fault);
        }

        /**
         * Every view, including colours and backgrounds, is set on each bind, because a recycled
         * holder still shows the previous car.
         */
        void setView(final CarStatusEntity data) {
            ImageLoaderHelper.displayAvatar(data.iconPath, mCarIcon);
            mCarLicense.setText(data.lisence);
            mCarType.setText(data.carType);
            // An empty car age shows "车龄：--"; otherwise the value follows the label, so "5" gives
            // "车龄：5".
            mCarAge.setText(MyTextUtils.isEmpty(data.carAge) ? "车龄：--" : "车龄：" + data.carAge);
            //acc状态 0 熄火  1 点火  2 无网络  3 未上线
            switch (data.accStatus) {
                case CarStatusEntity.CAR_FLAMEOUT:
                    mCarAcc.setText("熄火");
                    mCarAcc.setBackgroundResource(R.drawable.circle_black_5dp_666666);
                    break;
                case CarStatusEntity.CAR_IGNITION:
                    mCarAcc.setText("点火");
                    mCarAcc.setBackgroundResource(R.drawable.circle_green_5dp_73c848);
                    break;
                case CarStatusEntity.CAR_NO_NET:
                    mCarAcc.setText("无网络");
                    mCarAcc.setBackgroundResource(R.drawable.circle_orange_5dp_ffa349);
                    break;
                // Any value other than the three cases above, 3 included, shows as not online.
                default:
                    mCarAcc.setText("未上线");
                    mCarAcc.setBackgroundResource(R.drawable.circle_gray_5dp_989aa3);
                    break;
            }
            mHealth.setText(String.format(Locale.CHINA, "健康度 %d", data.health));
            // Locale.CHINA fixes number formatting, so 12.34 prints as "电瓶 12.3V". On the fuel
            // line a leftFuel of 45 prints as "油量 45%", because the doubled % prints a single
            // sign.
            mBattery.setText(String.format(Locale.CHINA, "电瓶 %.1fV", data.batteryVoltage));
            // 电瓶电压超出正常范围时标橙色
            boolean batteryOk = data.batteryVoltage >= CarStatusEntity.BATTERY_MIN
                    && data.batteryVoltage <= CarStatusEntity.BATTERY_MAX;
            // Both colours are set explicitly, so a recycled row loses the previous car's orange.
            mBattery.setTextColor(mActivity.getResources().getColor(batteryOk ? R.color.black_66 : R.color.orange_ffa349));
            mFuel.setText(String.format(Locale.CHINA, "油量 %d%%", data.leftFuel));
            mFault.setText(String.format(Locale.CHINA, "故障 %d", data.faultNumer));
            // Any fault count above zero turns the text orange; zero keeps it grey.
            mFault.setTextColor(mActivity.getResources().getColor(data.faultNumer > 0 ? R.color.orange_ffa349 : R.color.black_66));

            // A new listener is attached on each bind so that it captures this row's data.
            // mOnItemClickListener is read at click time, so a listener set later is still used.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(data);
                    }
                }
            });
        }
    }
}
