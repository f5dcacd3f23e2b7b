/*
 * Lists every image the media store knows, newest first, in a grid and returns the tapped image's
 * path wrapped in a PictureModel. The paths are read once in onCreate into mPaths, which backs
 * both the adapter and the click handler, so a grid position indexes that list directly. The reply
 * uses result code RESULT_PICKED rather than RESULT_OK, so callers must test for that value and
 * read EXTRA_PICTURE_MODEL. An empty-state text appears when no existing image file was found.
 */
package com.cyrotia.cqfleet.picker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotia.cqfleet.BaseActivity;
import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.imageloader.ImageLoaderHelper;
import com.cyrotia.cqfleet.picker.model.PictureModel;
import com.cyrotia.cqfleet.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册单选: 列出手机里的图片, 点一张即返回 (resultCode 90, "pictureModel")
 */
public class SinglePickActivity extends BaseActivity {

    /**
     * Sent as the resultCode of a successful pick.
     */
    public static final int RESULT_PICKED = 90;
    public static final String EXTRA_PICTURE_MODEL = "pictureModel";

    /**
     * Shared by the adapter and the click listener; only loadPictures writes to it.
     */
    private final List<String> mPaths = new ArrayList<>();
    private PictureAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pick);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle("选择图片");

        GridView gridView = (GridView) findViewById(R.id.single_pick_grid);
        TextView emptyView = (TextView) findViewById(R.id.single_pick_empty);
        // The adapter must exist before loadPictures runs, because loadPictures calls
        // notifyDataSetChanged on it.
        mAdapter = new PictureAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position is the grid index, which matches mPaths because the adapter reads the
                // same list.
                data.putExtra(EXTRA_PICTURE_MODEL, new PictureModel(mPaths.get(position)));
                setResult(RESULT_PICKED, data);
                finish();
            }
        });

        // Runs synchronously on the main thread, so the empty check right after it sees the final
        // list.
        loadPictures();
        if (mPaths.isEmpty()) {
            ViewUtils.visible(emptyView);
        } else {
            ViewUtils.gone(emptyView);
        }
    }

    /**
     * 手机图片, 新的在前
     */
    private void loadPictures() {
        mPaths.clear();
        // Only the DATA column (the file path) is read, sorted by DATE_ADDED in descending order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query can return null; the list then stays empty and the empty view shows.
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Rows whose path is null or whose file no longer exists are skipped, so every
                    // listed path was a file when it was scanned.
                    if (path != null && new File(path).isFile()) {
                        mPaths.add(path);
                    }
                }
            } finally {
                // Closing in finally releases the cursor even when getColumnIndexOrThrow or a read
                // throws.
                cursor.close();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public String getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                // Each cell side is a third of the screen width; a screen 1080 px wide gives 360
                // px square cells. Recycled views keep the size they were created with.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                imageView = new ImageView(mActivity);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageLoaderHelper.displayImage("file://" + getItem(position), imageView,
                    ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
            return imageView;
        }
    }
}
