/*
 * Callback that passes the position of a clicked item to its listener.
 */
package com.cyrotia.cqfleet.widget;

public interface RecyclerViewItemClickListener {
    void onItemClick(int position);
}
