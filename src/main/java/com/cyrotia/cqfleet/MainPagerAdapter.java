/*
 * Serves the main pager's fragments from a list the activity hands in, while
 * FragmentStatePagerAdapter creates, saves and restores them. New pages come from the list through
 * getItem, and after instantiateItem the list holds the fragment the pager actually shows, so
 * getFragment returns the live instance. The add, remove and set methods edit the list and then
 * notify the pager.
 */
package com.cyrotia.cqfleet;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();


    public MainPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    /**
     * A null list is ignored and the previous one kept; a non-null list is stored by reference.
     */
    public void setList(ArrayList<Fragment> list) {
        if (list != null) {
            fragmentList = list;
        }
    }

    public ArrayList<Fragment> getList() {
        return fragmentList;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list holds the fragments the pager shows: after a recreate, the restored ones.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentList.set(position, fragment);
        return fragment;
    }

    /**
     * An index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public Fragment getFragment(int index) {
        return fragmentList.get(index);
    }

    public void add(int offset, Fragment fragment) {
        if (fragmentList == null) {
            fragmentList = new ArrayList<Fragment>();
        }
        // Inserts at offset and shifts the later pages right; offset may equal size, which
        // appends.
        fragmentList.add(offset, fragment);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (fragmentList != null) {
            fragmentList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void set(int position, Fragment fragment) {
        if (fragmentList == null) {
            fragmentList = new ArrayList<Fragment>();
        }
        fragmentList.set(position, fragment);
        notifyDataSetChanged();
    }

    public void notifyDataChange() {
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so each notifyDataSetChanged destroys and rebuilds all
        // pages, and an edited list is reflected in full.
        return POSITION_NONE;
    }

}
