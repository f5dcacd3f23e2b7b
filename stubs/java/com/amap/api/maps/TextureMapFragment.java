/*
 * Stand-in for the AMap (Gaode) map SDK: the SDK's map fragment on a TextureView (unrelated to
 * MapFragment). Its view is the plain view of its AMap (the stand-in draws no map); each new
 * view gets a new AMap, as in the SDK.
 */
package com.amap.api.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TextureMapFragment extends Fragment {
    private final FragmentMap mMap = new FragmentMap();

    public TextureMapFragment() {
    }

    /**
     * The map of this fragment; never null, also before the fragment's view exists.
     */
    public AMap getMap() {
        return mMap.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getMap().createView(inflater.getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMap.destroy();
    }
}
