/*
 * Feeds the action buttons of the bottom action dialog. setData copies the caller's FontColor
 * entries into the adapter's own list and refreshes. Each bound item shows one entry's text, and
 * its color and background when given. A tap hands the item's current adapter position to the
 * single RecyclerViewItemClickListener; that position matches the order of the list passed to
 * setData.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.RecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Action buttons of CommonActionDialog, one per FontColor; a tap reports the entry's position.
 */
public class ActionDialogAdapter extends RecyclerView.Adapter<ActionDialogAdapter.ViewHolder> {

    /**
     * 一个按钮：文字、文字颜色和背景
     */
    public static class FontColor {
        public String text;
        /**
         * A color resource id, not a color value; 0 keeps the layout's text color.
         */
        @ColorRes
        public int textColor;
        /**
         * A drawable resource id; 0 keeps the layout's background.
         */
        @DrawableRes
        public int background;

        public FontColor(String text, @ColorRes int textColor, @DrawableRes int background) {
            this.text = text;
            this.textColor = textColor;
            this.background = background;
        }
    }

    private final Context mContext;
    private final List<FontColor> mData = new ArrayList<>();
    private RecyclerViewItemClickListener mListener;

    public ActionDialogAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the entries, so the caller may clear and refill its own list afterwards.
     */
    public void setData(List<FontColor> data) {
        mData.clear();
        // A null list clears all buttons.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnClickListener(RecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the RecyclerView adds the item itself and
        // the layout's params are kept.
        View view = LayoutInflater.from(mContext).inflate(R.layout.action_dialog_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FontColor fontColor = mData.get(position);
        holder.text.setText(fontColor.text);
        // Resource ids are resolved here at bind time, so a FontColor can be built without a
        // Context.
        if (fontColor.textColor != 0) {
            holder.text.setTextColor(mContext.getResources().getColor(fontColor.textColor));
        }
        if (fontColor.background != 0) {
            holder.text.setBackgroundResource(fontColor.background);
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind argument, so
                // it stays right after items move. NO_POSITION shows up while the holder is being
                // removed or an update is pending, and such taps are ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.action_item_text);
        }
    }
}
