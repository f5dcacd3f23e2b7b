/*
 * Records the position at which each page object was instantiated, and reports that position back
 * when the pager asks for it. Objects not in the map are reported as unchanged. instantiateItem
 * fills the map and destroyItem empties it, so only pages that are still alive have an entry.
 */
package com.cyrotia.cqfleet.picturegallery.adapter;

import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;

public abstract class BasePicturePagerAdapter extends FragmentPagerAdapter {
    /**
     * Maps each live page object to the index it was created for. Entries are added in
     * instantiateItem and removed in destroyItem.
     */
    private HashMap<Object, Integer> mObjectRowMap = new HashMap<Object, Integer>();

    public BasePicturePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj != null) {
            mObjectRowMap.put(obj, position);
        }
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mObjectRowMap.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        Integer position = mObjectRowMap.get(object);
        // An unknown object gets POSITION_UNCHANGED rather than POSITION_NONE, so the pager never
        // drops a page because of this lookup.
        return position == null ? POSITION_UNCHANGED : position;
    }
}
