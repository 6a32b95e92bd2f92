// Stand-in for lzy imagepicker's ImageItem, with the extra card accessors the app's copy of the bean has.
package com.lzy.imagepicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * equals is not overridden, so two items compare by identity; the library's ImageItem counts two
 * items with the same path and addTime as equal.
 */
public class ImageItem implements Serializable, Parcelable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    /** The home cards keep their bound state here ("device_binding" / "device_no_binding"). */
    public String mimeType;
    public long addTime;
    // home-card fields of the app's copy
    private String content;
    private String measureData;
    private String measureUnit;
    private String nameUnit;
    private int iconResId;
    private int secondIconResId;
    private int rank;

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        mimeType = in.readString();
        addTime = in.readLong();
        content = in.readString();
        measureData = in.readString();
        measureUnit = in.readString();
        nameUnit = in.readString();
        iconResId = in.readInt();
        secondIconResId = in.readInt();
        rank = in.readInt();
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getMimeType() { return mimeType; }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getMeasureData() { return measureData; }

    public void setMeasureData(String measureData) { this.measureData = measureData; }

    public String getMeasureUnit() { return measureUnit; }

    public void setMeasureUnit(String measureUnit) { this.measureUnit = measureUnit; }

    public String getNameUnit() { return nameUnit; }

    public void setNameUnit(String nameUnit) { this.nameUnit = nameUnit; }

    public int getIconResId() { return iconResId; }

    public void setIconResId(int iconResId) { this.iconResId = iconResId; }

    public int getSecondIconResId() { return secondIconResId; }

    public void setSecondIconResId(int secondIconResId) { this.secondIconResId = secondIconResId; }

    public int getRank() { return rank; }

    public void setRank(int rank) { this.rank = rank; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mimeType);
        dest.writeLong(addTime);
        dest.writeString(content);
        dest.writeString(measureData);
        dest.writeString(measureUnit);
        dest.writeString(nameUnit);
        dest.writeInt(iconResId);
        dest.writeInt(secondIconResId);
        dest.writeInt(rank);
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public String toString() {
        return "ImageItem{name='" + name + "', mimeType='" + mimeType + "', rank=" + rank
                + ", measureData='" + measureData + "', measureUnit='" + measureUnit + "'}";
    }
}
