/*
 * Carries one picture path between screens as a Parcelable, for example in SinglePickActivity's
 * result extra. The parcel holds only that string, so writeToParcel and the Parcel constructor
 * must write and read it in the same order. Android uses CREATOR to rebuild the object.
 */
package com.cyrotia.cqfleet.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的图片 (本地文件路径)
 */
public class PictureModel implements Parcelable {

    private final String picUrl;

    public PictureModel(String picUrl) {
        this.picUrl = picUrl;
    }

    protected PictureModel(Parcel in) {
        picUrl = in.readString();
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureModel> CREATOR = new Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel in) {
            return new PictureModel(in);
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };
}
