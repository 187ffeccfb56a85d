/*
 * Describes an image item in the picker. It holds the base media fields plus pixel width and
 * height, a selected flag, a modified date and a thumbnail Uri, all carried through a Parcel after
 * the base fields.
 */
package com.media.picker.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelableCreator;

public class ImageMedia extends MediaInfo {

    public static final Parcelable.Creator<ImageMedia> CREATOR = new ParcelableCreator(21);
    public int width;   // 图片宽度
    public int height;  // 图片高度

    public boolean selected;    //是否选中
    public long modifiedDate;

    public Uri thumbnailUri;

    /**
     * Text fields are set to empty strings rather than null. width, height and thumbnailUri stay
     * at their Java defaults (0, 0, null).
     */
    public ImageMedia() {
        super();
        id = 0L;
        displayName = "";
        path = "";
        size = 0L;
        mimeType = "";
        uri = null;
        folderName = "";
        folderPath = "";
        addDate = 0L;
        selected = false;
        modifiedDate = 0L;
    }

    /**
     * After the base fields, reads width, height, selected as a byte where any non-zero value
     * means true, modifiedDate, and then thumbnailUri. writeToParcel writes these in the same
     * slots, with selected as 1 or 0.
     */
    public ImageMedia(Parcel in) {
        super(in);
        this.width = in.readInt();
        this.height = in.readInt();
        this.selected = in.readByte() != 0;
        this.modifiedDate = in.readLong();
        // Uri's class loader is passed so that the nested Uri can be rebuilt from the Parcel.
        this.thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "ImageMedia{" +
                "id=" + id +
                ", displayName='" + displayName + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", mimeType='" + mimeType + '\'' +
                ", uri=" + uri +
                ", folderName='" + folderName + '\'' +
                ", addDate=" + addDate +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeLong(this.modifiedDate);
        dest.writeParcelable(this.thumbnailUri, flags);
    }
}
