/*
 * Lists home messages in a RecyclerView. setData copies the items into the adapter's own list and
 * redraws. onBindViewHolder writes each message's title, time and content into the holder's three
 * text views.
 */
package com.cyrotia.cqfleet.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.webserver.result.HomeMessage;

import java.util.ArrayList;

/**
 * 首页消息列表：标题、时间和内容
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * Only setData changes this list, so later edits to the caller's list have no effect until
     * setData runs again.
     */
    private ArrayList<HomeMessage> mData = new ArrayList<>();

    public MessageAdapter(Activity activity) {
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Copies the given items; null empties the list.
     */
    public void setData(ArrayList<HomeMessage> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.home_message_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeMessage message = mData.get(position);
        // All three texts are set on every bind, so a recycled row keeps nothing from the message
        // it showed before.
        holder.mTitle.setText(message.title);
        holder.mTime.setText(message.time);
        holder.mContent.setText(message.content);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The class is static, so holders keep no reference to the adapter; the views are looked up
     * once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mTime;
        TextView mContent;

        ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.message_title);
            mTime = (TextView) itemView.findViewById(R.id.message_time);
            mContent = (TextView) itemView.findViewById(R.id.message_content);
        }
    }
}
