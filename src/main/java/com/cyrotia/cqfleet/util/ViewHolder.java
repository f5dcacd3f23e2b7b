/*
 * Caches a list row's child views so repeated lookups skip findViewById; the cache is a
 * SparseArray keyed by view id and kept as the row view's tag.
 */
package com.cyrotia.cqfleet.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的控件缓存, 存在行 View 的 tag 中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The row's tag must not be used for anything else, because a tag of another type fails
        // this cast.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            // A missing id caches null, so the next call for it searches again.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
