/*
 * Binds the four views of the photo page layout to the fragment's fields, and clears those fields
 * again. inject looks up each id in source through the finder, casting where the field type needs
 * it. reset sets all four fields to null.
 */
package com.cyrotia.cqfleet.picturegallery.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.widget.PhotoView;

public class PicturePagerAdapter$PhotoViewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cyrotia.cqfleet.picturegallery.adapter.PicturePagerAdapter.PhotoViewFragment target, Object source) {
    // Each lookup is required, and the quoted field name is passed along for the error message.
    // mFailView and mPhotoView are cast to their concrete types, while the other two stay plain
    // View.
    target.mFailView = (ImageView) finder.findRequiredView(source, R.id.fail_view, "field 'mFailView'");
    target.mLoadingView = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mClickMaskView = finder.findRequiredView(source, R.id.click_mask_view, "field 'mClickMaskView'");
    target.mPhotoView = (PhotoView) finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
  }

  public static void reset(com.cyrotia.cqfleet.picturegallery.adapter.PicturePagerAdapter.PhotoViewFragment target) {
    target.mFailView = null;
    target.mLoadingView = null;
    target.mClickMaskView = null;
    target.mPhotoView = null;
  }
}
