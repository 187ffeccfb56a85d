/*
 * Base record for a picked media item, extended by ImageMedia, AudioMedia and VideoMedia. It fixes
 * the start of their parcel layout: each subclass reads and writes these nine fields through super
 * first, then appends its own. Equality and hashing use id and path together, and both methods are
 * final, so subclasses share that rule.
 */
package com.media.picker.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

import unnamed.ParcelableCreator;

public class MediaInfo implements Parcelable {

    public long id;

    public String displayName; // 显示到用户界面的名字

    public String path; // 真实的系统上文件的路径

    public long size; // 字节单位

    public String mimeType; // 文件的mimeType

    public Uri uri; // 文件的Uri

    public String folderPath; // 多媒体文件夹路径

    public String folderName; // 多媒体文件夹名称

    public long addDate;

    /**
     * Leaves every field at its Java default; the ImageMedia constructor builds on it.
     */
    public MediaInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes. folderName comes before folderPath in both
     * places, even though the declarations list folderPath first, so reordering one side alone
     * would shift every later field.
     */
    public MediaInfo(Parcel in) {
        this.id = in.readLong();
        this.displayName = in.readString();
        this.path = in.readString();
        this.size = in.readLong();
        this.mimeType = in.readString();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.folderName = in.readString();
        this.folderPath = in.readString();
        this.addDate = in.readLong();
    }

    public static final Parcelable.Creator<MediaInfo> CREATOR = new ParcelableCreator(23);

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Because getClass() is compared, an ImageMedia never equals a VideoMedia with the same id and
     * path. TextUtils.equals treats two null paths as equal, so id 5 with a null path matches
     * another id 5 with a null path.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MediaInfo mediaInfo = (MediaInfo) o;
        return id == mediaInfo.id && TextUtils.equals(path, mediaInfo.path);
    }

    /**
     * Objects.hash accepts a null path, so items without a path still hash, and equal items get
     * the same hash.
     */
    @Override
    public final int hashCode() {
        return Objects.hash(id, path);
    }

    @Override
    public String toString() {
        return "MediaInfo{" +
                "id=" + id +
                ", displayName='" + displayName + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", mimeType='" + mimeType + '\'' +
                ", uri=" + uri +
                ", folderPath='" + folderPath + '\'' +
                ", folderName='" + folderName + '\'' +
                ", addDate=" + this.addDate +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.displayName);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeString(this.mimeType);
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.folderName);
        dest.writeString(this.folderPath);
        dest.writeLong(this.addDate);
    }
}
