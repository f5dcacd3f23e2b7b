/*
 * Splits the comma-separated url extra into the pages of a PicturePagerAdapter, shows an "n/total"
 * counter and closes on a photo tap. Page fragments register OnScreenListeners here, and every
 * page change is broadcast to all of them. Through InterceptCallback, the custom pager asks the
 * same listeners whether a sideways drag belongs to the photo instead of turning the page.
 */
package com.cyrotia.cqfleet.picturegallery;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.navi.IntentExtra;
import com.cyrotia.cqfleet.picturegallery.adapter.PicturePagerAdapter;
import com.cyrotia.cqfleet.util.MyTextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 图片浏览: IntentExtra 的图片地址 (逗号分隔) 一页一张, 点击图片关闭
 */
public class PictureViewActivity extends BaseActivity implements IPictureViewActivity,
        PictureViewPager.InterceptCallback {

    /**
     * LinkedHashSet keeps registration order and ignores a listener that is added twice.
     */
    private final Set<OnScreenListener> mScreenListeners = new LinkedHashSet<>();
    private PictureViewPager mViewPager;
    private PicturePagerAdapter mAdapter;
    private TextView mIndexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_view);
        mViewPager = (PictureViewPager) findViewById(R.id.picture_view_pager);
        mIndexView = (TextView) findViewById(R.id.picture_view_index);

        final String[] urls = splitUrls(IntentExtra.getPictureShowUrls(getIntent()));
        mAdapter = new PicturePagerAdapter(getFragmentManager(), urls);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setInterceptCallback(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position, urls.length);
                // Iterating a copy lets listeners add or remove themselves inside onViewActivated
                // without a ConcurrentModificationException.
                for (OnScreenListener listener : new ArrayList<>(mScreenListeners)) {
                    listener.onViewActivated();
                }
            }
        });
        // onPageSelected does not fire for the first page, so the counter is set by hand here.
        showIndex(0, urls.length);
    }

    private static String[] splitUrls(String urls) {
        List<String> list = new ArrayList<>();
        if (urls != null) {
            for (String url : urls.split(",")) {
                // Blank pieces are dropped: "a.jpg, ,b.jpg" gives ["a.jpg", "b.jpg"], and a null
                // extra gives an empty array.
                if (MyTextUtils.isNotEmpty(url.trim())) {
                    list.add(url.trim());
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    private void showIndex(int position, int count) {
        // With one image or none the counter is blank; position 2 of 5 shows "3/5".
        mIndexView.setText(count > 1 ? (position + 1) + "/" + count : "");
    }

    @Override
    public void onPhotoViewClick() {
        finish();
    }

    @Override
    public void addScreenListener(OnScreenListener listener) {
        mScreenListeners.add(listener);
    }

    @Override
    public void removeScreenListener(OnScreenListener listener) {
        mScreenListeners.remove(listener);
    }

    @Override
    public boolean isFragmentActive(Fragment fragment) {
        // False until the pager and the adapter are set; after that, true only when the adapter
        // places the fragment at the current page.
        return mViewPager != null && mAdapter != null
                && mAdapter.getItemPosition(fragment) == mViewPager.getCurrentItem();
    }

    @Override
    public boolean interceptMoveLeft(float origX, float origY) {
        // The first listener that claims the drag wins and the rest are not asked; with no
        // listeners the pager turns pages normally.
        for (OnScreenListener listener : mScreenListeners) {
            if (listener.onInterceptMoveLeft(origX, origY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean interceptMoveRight(float origX, float origY) {
        for (OnScreenListener listener : mScreenListeners) {
            if (listener.onInterceptMoveRight(origX, origY)) {
                return true;
            }
        }
        return false;
    }
}
