/*
 * Shows one full-screen photo page per path string. Each page fragment loads its photo through the
 * shared image loader when the string has a URI scheme, and decodes it as a local file otherwise.
 * It switches between loading, fail and success views as it goes. The adapter tracks the primary
 * fragment in setPrimaryItem so that getItemData can return the bitmap now on screen. Between
 * onResume and onPause, each fragment is registered with the hosting activity as a screen
 * listener. The activity's isFragmentActive then decides whether the fragment resets its photo's
 * transforms or passes horizontal drags on to it.
 */
package com.cyrotia.cqfleet.picturegallery.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;
import com.cyrotia.cqfleet.picturegallery.IPictureViewActivity;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.UrlUtils;
import com.cyrotia.cqfleet.widget.PhotoView;

public final class PicturePagerAdapter extends BasePicturePagerAdapter {

    /**
     * Stays null when the constructor gets null. getCount then reports 0, so getItem is not asked
     * for any position.
     */
    private String[] mPhotoFullFilePaths;
    /**
     * Null until the pager first sets a primary item.
     */
    private PhotoViewFragment mCurrentFragment;

    public PicturePagerAdapter(FragmentManager fm, String[] photoFullFilePaths) {
        super(fm);
        if (photoFullFilePaths != null) {
            mPhotoFullFilePaths = photoFullFilePaths;
        }
    }

    @Override
    public int getCount() {
        return mPhotoFullFilePaths == null ? 0 : mPhotoFullFilePaths.length;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoViewFragment.newInstance(mPhotoFullFilePaths[position]);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only ever creates PhotoViewFragment pages.
        this.mCurrentFragment = (PhotoViewFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Bitmap getItemData() {
        // Returns null when there is no primary page yet, or when its photo has not been bound.
        return mCurrentFragment == null ? null : mCurrentFragment.getItemBitmap();
    }

    public static final class PhotoViewFragment extends Fragment implements IPictureViewActivity.OnScreenListener {
        /**
         * Key for the path in the argument Bundle. onCreate reads the path back from there instead
         * of taking it through a constructor.
         */
        private static final String ARG_FILEPATH = "filePath";

        public static PhotoViewFragment newInstance(String filePath) {
            final PhotoViewFragment photoViewFragment = new PhotoViewFragment();
            Bundle args = new Bundle();
            args.putString(ARG_FILEPATH, filePath);
            photoViewFragment.setArguments(args);
            return photoViewFragment;
        }

        @InjectView(R.id.photo_view)
        PhotoView mPhotoView;
        @InjectView(R.id.loading)
        View mLoadingView;
        @InjectView(R.id.fail_view)
        ImageView mFailView;
        @InjectView(R.id.click_mask_view)
        View mClickMaskView;

        private String mFilePath;
        private Bitmap mBitmap;
        /**
         * Set once a bitmap is bound, so later refreshViews calls do nothing. onCreateView resets
         * it because a fresh view holds no photo.
         */
        private boolean mIsPhotoShowed;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mFilePath = getArguments() != null ? getArguments().getString(ARG_FILEPATH) : null;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mIsPhotoShowed = false;
            View rootView = inflater.inflate(R.layout.fragment_view_chat_photo, container, false);
            // Must run before the view fields below are touched, since they are null until
            // injected.
            ButterKnife.inject(this, rootView);
            mPhotoView.enableImageTransforms(true);
            // The photo and the mask both pass taps on to the activity, which must implement
            // IPictureViewActivity.
            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPictureViewActivity) getActivity()).onPhotoViewClick();
                }
            });
            mClickMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPictureViewActivity) getActivity()).onPhotoViewClick();
                }
            });
            refreshViews();
            return rootView;
        }

        public Bitmap getItemBitmap() {
            return mBitmap;
        }

        private void refreshViews() {
            if (mIsPhotoShowed) {
                return;
            }
            // A null or empty path goes straight to the fail view, with no load attempted.
            if (mFilePath == null || MyTextUtils.isEmpty(mFilePath)) {
                showFailView();
                return;
            }
            boolean hasNetScheme = false;
            Uri uri = Uri.parse(mFilePath);
            String scheme = uri.getScheme();
            if (scheme != null && !scheme.isEmpty()) {
                hasNetScheme = true;
            }
            if (hasNetScheme) {
                // Show the thumbnail in the fail view while the full image is still unavailable
                String thumbnailUrl = UrlUtils.getThumbnailUrl(mFilePath);
                // This thumbnail request runs alongside the full-image request below. Its
                // callbacks do nothing except on completion.
                ImageLoader.getInstance().loadImage(thumbnailUrl, ImageLoaderHelper.OPTIONS_SERVER_IMAGE, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The thumbnail is shown only while the photo view is GONE, meaning the
                        // full image is still loading or has failed. The mPhotoView check skips
                        // the update once onDestroyView has cleared the view.
                        if (bitmap != null && mPhotoView != null && mPhotoView.getVisibility() == View.GONE) {
                            mFailView.setImageBitmap(bitmap);
                            mFailView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
                // Drives the visible state. Start shows the loading view, and failure or a null
                // bitmap shows the fail view.
                ImageLoader.getInstance().loadImage(mFilePath, ImageLoaderHelper.OPTIONS_SERVER_IMAGE, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        showLoadingView();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        showFailView();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            showSuccessView();
                            if (mPhotoView != null) {
                                // The bitmap is stored only when the photo view still exists, so
                                // getItemBitmap stays null for a page whose view was destroyed
                                // before loading finished.
                                mBitmap = bitmap;
                                mPhotoView.bindPhoto(mBitmap);
                                mIsPhotoShowed = true;
                            }
                        } else {
                            showFailView();
                        }
                    }
                });
            } else {
                // Decodes synchronously on the calling thread, inside onCreateView. A file that is
                // missing or cannot be decoded gives null and the fail view.
                Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
                if (bitmap != null) {
                    showSuccessView();
                    if (mPhotoView != null) {
                        mBitmap = bitmap;
                        mPhotoView.bindPhoto(mBitmap);
                        mIsPhotoShowed = true;
                    }
                } else {
                    showFailView();
                }
            }
        }

        /**
         * The fail view is left as it was here, so a thumbnail already placed in it stays visible
         * during loading.
         */
        private void showLoadingView() {
            // Every state keeps the mask visible, so taps reach the activity whatever is shown.
            mClickMaskView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            if (mPhotoView != null) {
                mPhotoView.setVisibility(View.GONE);
            }
        }

        private void showSuccessView() {
            mClickMaskView.setVisibility(View.VISIBLE);
            mFailView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            if (mPhotoView != null) {
                mPhotoView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Hiding the photo view here is what lets a later thumbnail result appear in the fail
         * view.
         */
        private void showFailView() {
            mClickMaskView.setVisibility(View.VISIBLE);
            mFailView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            if (mPhotoView != null) {
                mPhotoView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDestroyView() {
            if (mPhotoView != null) {
                // Clearing and nulling the view is what the mPhotoView null checks across this
                // class rely on.
                mPhotoView.clear();
                mPhotoView = null;
            }
            super.onDestroyView();
        }

        @Override
        public void onPause() {
            super.onPause();
            ((IPictureViewActivity) getActivity()).removeScreenListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            ((IPictureViewActivity) getActivity()).addScreenListener(this);
        }

        @Override
        public void onViewActivated() {
            // When a screen is activated, every page that is not the active one resets its photo's
            // transforms.
            if (!((IPictureViewActivity) getActivity()).isFragmentActive(this)) {
                if (mPhotoView != null) {
                    mPhotoView.resetTransformations();
                }
            }
        }

        @Override
        public boolean onInterceptMoveLeft(float origX, float origY) {
            // Only the active page with a live photo view lets the PhotoView decide whether to
            // intercept. Every other case returns false.
            if (((IPictureViewActivity) getActivity()).isFragmentActive(this)) {
                if (mPhotoView != null) {
                    return mPhotoView.interceptMoveLeft(origX, origY);
                }
            }
            return false;
        }

        @Override
        public boolean onInterceptMoveRight(float origX, float origY) {
            // Mirrors onInterceptMoveLeft for the other direction.
            if (((IPictureViewActivity) getActivity()).isFragmentActive(this)) {
                if (mPhotoView != null) {
                    return mPhotoView.interceptMoveRight(origX, origY);
                }
            }
            return false;
        }
    }
}
