/*
 * Shows departments in a RecyclerView, one car_dpt_item row each. The adapter keeps its own copy
 * of the list passed to setData, plus the name of the chosen department. Each row shows a check
 * mark when its name equals that choice, hides its divider if it is the last row, and forwards
 * taps to the listener.
 */
package com.cyrotia.cqfleet.user;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;
import com.cyrotia.cqfleet.webserver.result.car.DptEntity;

import java.util.ArrayList;

public class DptListAdapter extends RecyclerView.Adapter<DptListAdapter.ViewHolder> {

  private final Context mContext;
  private final LayoutInflater mInflater;
  /**
   * An owned copy: setData empties it and copies the given list in, so callers can keep changing
   * their own lists.
   */
  private ArrayList<DptEntity> mData = new ArrayList<>();
  /**
   * May be null or empty, and then no row is checked.
   */
  private String chooseItem;
  private ItemClickListener mItemClickListener;

  public DptListAdapter(Activity context) {
    this.mInflater = LayoutInflater.from(context);
    mContext = context;
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.mItemClickListener = itemClickListener;
  }

  /**
   * Does not redraw by itself, so callers follow it with notifyDataSetChanged or setData.
   */
  public void setChooseItem(String chooseItem) {
    this.chooseItem = chooseItem;
  }

  public void setData(ArrayList<DptEntity> data) {
    mData.clear();
    mData.addAll(data);
    notifyDataSetChanged();
  }

  public interface ItemClickListener {
    void OnItemClick(DptEntity dptEntity);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.car_dpt_item, parent, false);
    return new ViewHolder(mContext, view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // With 3 entries, only position 2 gets true and hides its divider.
    holder.setView(mData.get(position), chooseItem, position == getItemCount() - 1);
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.item)
    View item;
    @InjectView(R.id.dpt_name)
    TextView dptName;
    @InjectView(R.id.check_img)
    View checkImg;
    @InjectView(R.id.line)
    View line;

    public ViewHolder(Context context, View itemView) {
      super(itemView);
      ButterKnife.inject(this, itemView);
    }

    public void setView(final DptEntity data, String chooseItem, boolean isLastOne) {
      dptName.setText(data.dptName);
      if (MyTextUtils.isNotEmpty(chooseItem) && chooseItem.equals(data.dptName)) {
        ViewUtils.visible(checkImg);
      } else {
        ViewUtils.gone(checkImg);
      }
      line.setVisibility(isLastOne ? View.GONE : View.VISIBLE);

      // A new listener is set on every bind, so a recycled row reports the entity it now shows.
      item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // With no listener set, taps do nothing.
          if (mItemClickListener != null) {
            mItemClickListener.OnItemClick(data);
          }
        }
      });
    }
  }
}
