/*
 * Maps content URIs under one authority to fixed temporary image files and hands out file
 * descriptors for them. init must run first: it builds the capture and crop URIs and a matcher
 * that turns a URI into a numeric code, and getTopicImageUri adds more codes to that same static
 * matcher. openFile matches the URI, getTempFilePath turns the code into a path in the internal or
 * external cache, and getTempFilePfd creates the parent directory and opens the file. Paths can
 * also be requested directly by code or index, without a URI.
 */
package com.cyrotia.cqfleet.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public final class TempFileProvider extends ContentProvider {
    public static final int CODE_CAPTURE_IMAGE = 101;
    public static final int CODE_CROP_IMAGE = 102;
    public static final int CODE_SHARE_IMAGE = 103;
    public static final int CODE_QUOTE_IMAGE = 104;

    /**
     * Topic image codes run from 1040 to 1040 + 32767 = 33807, so each index from 0 to 32767
     * accepted by getTopicImageUri gets its own code, clear of the four fixed codes.
     */
    private static final int CODE_TOPIC_IMAGE_FIRST = 1040;
    private static final int CODE_TOPIC_IMAGE_MAX = 33807;

    private static final String CONTENT_PATH_TOPIC_IMAGE = "topicimage";
    private static final String CONTENT_PATH_CAPTURE_IMAGE = "captureimage";
    private static final String CONTENT_PATH_CROP_IMAGE = "cropimage";
    /**
     * Null until init runs.
     */
    public static Uri CONTENT_URI_CAPTURE_IMAGE;
    public static Uri CONTENT_URI_CROP_IMAGE;

    private static Uri AUTHORITY_URI;
    private static UriMatcher sURLMatcher;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Must run before openFile or getTopicImageUri, which read the matcher and authority set here;
     * calling it again builds a new matcher and drops topic URIs registered earlier.
     */
    public static void init(String authority) {
        AUTHORITY_URI = Uri.parse("content://" + authority);
        CONTENT_URI_CAPTURE_IMAGE = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH_CAPTURE_IMAGE);
        CONTENT_URI_CROP_IMAGE = Uri.withAppendedPath(AUTHORITY_URI, CONTENT_PATH_CROP_IMAGE);

        sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sURLMatcher.addURI(authority, CONTENT_PATH_CAPTURE_IMAGE, CODE_CAPTURE_IMAGE);
        sURLMatcher.addURI(authority, CONTENT_PATH_CROP_IMAGE, CODE_CROP_IMAGE);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A URI that is not registered matches as NO_MATCH (-1), getTempFilePath then gives null,
        // and the File constructor's exception is caught, so the caller receives null.
        return getTempFilePfd(sURLMatcher.match(uri), mode);
    }

    private ParcelFileDescriptor getTempFilePfd(int type, String mode) {
        String filePath = getTempFilePath(getContext(), type);
        ParcelFileDescriptor pfd = null;
        try {
            File file = new File(filePath);
            File dir = file.getParentFile();
            // If mkdirs fails, the method returns null rather than throwing.
            if (!dir.exists()) {
                boolean dirCreated = dir.mkdirs();
                if (!dirCreated) {
                    return null;
                }
            }
            // A reader gets the file as it is. Truncating every other open means each writer starts
            // from an empty file, since the file names are reused.
            int imode = "r".equals(mode) ? ParcelFileDescriptor.MODE_READ_ONLY : ParcelFileDescriptor.MODE_READ_WRITE |
                    ParcelFileDescriptor.MODE_CREATE |
                    ParcelFileDescriptor.MODE_TRUNCATE;
            pfd = ParcelFileDescriptor.open(file, imode);
        } catch (Exception e) {
        }
        return pfd;
    }

    public static Uri getTopicImageUri(int imageIndex) {
        if (imageIndex < 0 || imageIndex > 32767) {
            throw new IllegalArgumentException("index的范围必须在0~8");
        }
        String path = CONTENT_PATH_TOPIC_IMAGE + imageIndex;
        sURLMatcher.addURI(AUTHORITY_URI.getAuthority(), path, CODE_TOPIC_IMAGE_FIRST + imageIndex);
        return Uri.withAppendedPath(AUTHORITY_URI, path);
    }

    public static String getTopicImageFilePath(Context context, int imageIndex) {
        return getTempFilePath(context, CODE_TOPIC_IMAGE_FIRST + imageIndex);
    }

    public static String getTempFilePath(Context context, int type) {
        // Topic codes are a range, so they are tested before the switch.
        if (type >= CODE_TOPIC_IMAGE_FIRST && type <= CODE_TOPIC_IMAGE_MAX) {
            return getInternalTempFilePath(context, CONTENT_PATH_TOPIC_IMAGE + "_" + type + ".jpg");
        }
        switch (type) {
            case CODE_CAPTURE_IMAGE:
                return getInternalTempFilePath(context, CONTENT_PATH_CAPTURE_IMAGE + ".jpg");

            case CODE_CROP_IMAGE:
                return getInternalTempFilePath(context, CONTENT_PATH_CROP_IMAGE + ".jpg");

            // Share and quote codes are never added to the matcher in this class, so openFile
            // cannot reach them; they resolve only through direct calls.
            case CODE_SHARE_IMAGE:
                return getExternalTempFilePath(context, "shareimage.jpg");

            case CODE_QUOTE_IMAGE:
                return getExternalTempFilePath(context, "quoteimage.jpg");

            default:
                return null;
        }
    }

    public static String getTempFilePathForUploadImage(Context context) {
        return getTempFilePathForUploadImage(context, 0);
    }

    public static String getTempFilePathForUploadImage(Context context, int index) {
        return getExternalTempFilePath(context, "uploadimage" + index + ".jpg");
    }

    private static String getInternalTempFilePath(Context context, String fileName) {
        return new StringBuilder(context.getCacheDir().getAbsolutePath()).append("/").append(fileName).toString();
    }

    private static String getExternalTempFilePath(Context context, String fileName) {
        try{
            // getExternalCacheDir exists only above API 7 (ECLAIR_MR1), so older releases use the
            // external storage root. If external storage is unavailable, getExternalCacheDir can
            // return null, and the exception that follows ends in the empty path below.
            if (android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.ECLAIR_MR1) {
                return new StringBuilder(context.getExternalCacheDir().getAbsolutePath()).append("/").append(fileName).toString();
            } else
            return new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append(fileName).toString();
        } catch (Exception e){
            e.printStackTrace();
            return  "";
        }
    }

    /**
     * The provider serves only file descriptors; the table methods below return null, 0 or a
     * wildcard type.
     */
    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "*/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
