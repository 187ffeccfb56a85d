/*
 * Extends MediaInfo with a duration and keeps the base parcel layout: the inherited fields come
 * first and duration follows as one int, both when reading and when writing.
 */
package com.media.picker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelableCreator;

public class VideoMedia extends MediaInfo {
    public int duration; // 视频时长

    /**
     * super(in) must run first because it consumes the base fields. Duration is read last,
     * matching writeToParcel, so the two must change together.
     */
    public VideoMedia(Parcel in) {
        super(in);
        this.duration = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "VideoMedia{" +
                "id=" + id +
                ", displayName='" + displayName + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", mimeType='" + mimeType + '\'' +
                ", uri=" + uri +
                ", folderName='" + folderName + '\'' +
                ", addDate=" + addDate +
                ", duration=" + duration +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.duration);
    }

    public static final Parcelable.Creator<VideoMedia> CREATOR = new ParcelableCreator(24);
}
