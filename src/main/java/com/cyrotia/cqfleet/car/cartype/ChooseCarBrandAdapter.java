/*
 * Supplies rows to the brand list from a flat list in which entries of type 101 are letter headers
 * and all others are brands. The constructor also builds the letter-to-position index that the
 * QuickAlphabeticBar uses to jump the list to a letter. getView inflates either the header layout
 * or the item layout depending on the row's type; item rows show the brand name and load the icon
 * with Universal Image Loader on top of a default bitmap.
 */
package com.cyrotia.cqfleet.car.cartype;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.round.RoundedImageView;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.webserver.result.car.CarTypeEntity;
import com.cyrotia.cqfleet.widget.QuickAlphabeticBar;

import java.util.LinkedHashMap;
import java.util.List;

public class ChooseCarBrandAdapter extends BaseAdapter {

    /**
     * Holds the list passed in rather than a copy, so rows always reflect the caller's list.
     */
    private List<CarTypeEntity> mDatas;// 列表数据

    private Bitmap itemDefaultBm;

    private LayoutInflater mInflater;

    DisplayImageOptions sLoadImageOptions;

    public ChooseCarBrandAdapter(Context context,
                                 List<CarTypeEntity> datas, QuickAlphabeticBar currentQuickAlphaBar) {
        init(context, datas, currentQuickAlphaBar);
    }

    /**
     * Each header's name is mapped to the position of its first occurrence, and the "#" header is
     * left out. For example, rows [header A, Audi, header B, BMW] give {A=0, B=2} in list order.
     * With null or empty data the bar's indexer is not set at all; with data, currentQuickAlphaBar
     * must be non-null.
     */
    private void init(Context context, List<CarTypeEntity> datas, QuickAlphabeticBar currentQuickAlphaBar) {
        this.mDatas = datas;

        // 缓存map
        if (mDatas != null && !mDatas.isEmpty()) {
            LinkedHashMap<String, Integer> alphaIndexer = new LinkedHashMap<String, Integer>();
            for (int i = 0; i < mDatas.size(); i++) {

                CarTypeEntity carType = mDatas.get(i);
                if (carType.getType() == 101) {

                    String key = carType.getName();

                    if (!alphaIndexer.containsKey(key) && !"#".equals(key)) {

                        alphaIndexer.put(key, i);
                    }
                }
            }
            currentQuickAlphaBar.setAlphaIndexer(alphaIndexer);
        }

        // 默认头像
        itemDefaultBm = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.bg_load_default_radius_120);
        mInflater = LayoutInflater.from(context);

        // sLoadImageOptions is an instance field and still null here, so options are built for
        // every new adapter: they cache in memory and on disk, stretch to the view size, and show
        // fallback drawables for an empty URI or a failed load.
        if (sLoadImageOptions == null) {
            sLoadImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .resetViewBeforeLoading(false)// 是否设置为开始加载前需要重新设置
                    .showImageForEmptyUri(R.drawable.bg_load_default_radius_120)
                            // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.bg_load_failed_with_radius)
                            // 设置图片加载/解码过程中错误时候显示的图片
                    .build();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public CarTypeEntity getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entity's own type, so header rows report 101, which getView uses to pick the
        // layout.
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;

        if (getItemViewType(position) == 101) {
            rowView = mInflater.inflate(R.layout.car_type_choose_brand_header,
                    parent, false);
            HeaderViewHolder holder = new HeaderViewHolder();

            holder.brandScTv = (TextView) rowView
                    .findViewById(R.id.car_brand_choose_header_tv);

            String sortKey = getItem(position).getName();

            holder.brandScTv.setText(sortKey);
        } else {

            rowView = mInflater.inflate(R.layout.car_type_choose_brand_item,
                    parent, false);
            ViewHolder holder = new ViewHolder();

            holder.mLayout = (LinearLayout) rowView.findViewById(R.id.data_layout);
            holder.brandImgV = (RoundedImageView) rowView
                    .findViewById(R.id.car_brand_choose_item_image_v);
            holder.brandNameTv = (TextView) rowView
                    .findViewById(R.id.car_brand_choose_item_name_tv);
            holder.lineView = rowView.findViewById(R.id.car_brand_choose_item_line);

            CarTypeEntity item = getItem(position);
            if (item != null) {

                String brandName = item.getName();
                // A missing or empty name shows as blank text.
                if (MyTextUtils.isNotEmpty(brandName)) {
                    holder.brandNameTv.setText(brandName);
                } else {
                    holder.brandNameTv.setText("");
                }

                String iconUrl = item.getIcon();
                // The default bitmap goes on first, so a row with no icon URL still shows a
                // placeholder; when a URL exists, the loader replaces the placeholder, and because
                // resetViewBeforeLoading is false, the placeholder stays visible while the icon
                // loads.
                holder.brandImgV.setImageBitmap(itemDefaultBm);
                if (MyTextUtils.isNotEmpty(iconUrl)) {
                    ImageLoader.getInstance().displayImage(iconUrl,
                            holder.brandImgV, sLoadImageOptions);
                }
            }
        }
        return rowView;
    }

    /**
     * Holds the views of one brand row.
     */
    protected class ViewHolder {
        public LinearLayout mLayout;
        public RoundedImageView brandImgV;
        public TextView brandNameTv;
        public View lineView;
    }

    /**
     * Holds the letter text view of one header row.
     */
    protected class HeaderViewHolder {
        public TextView brandScTv;
    }

}
