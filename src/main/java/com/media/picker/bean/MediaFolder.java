/*
 * Describes a media folder with an id, a name, a file count and a cover Uri. Folders are equal
 * when they share a folderId, and hashCode uses the same field. getDisplayName swaps four exact
 * folder names for string resources and returns any other name unchanged.
 */
package com.media.picker.bean;

import com.media.picker.R;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;


import java.util.Objects;

import unnamed.ParcelableCreator;

public class MediaFolder implements Parcelable {
    public long folderId;
    public String folderName;     //文件夹名称
    public int fileCount; //文件夹图片数量
    public Uri coverUri;

    /**
     * TextUtils.equals compares exactly, with case, and accepts null. For example, "camera" or a
     * null name matches none of the branches and is returned as-is.
     */
    public final String getDisplayName(Context context) {
        String folderName = this.folderName;
        if (TextUtils.equals(folderName, "Camera")) {
            return context.getResources().getString(R.string.mp_string_camera);
        } else if (TextUtils.equals(folderName, "Screenshots")) {
            return context.getResources().getString(R.string.mp_string_screenshots);
        } else if (TextUtils.equals(folderName, "Pictures")) {
            return context.getResources().getString(R.string.mp_string_pictures);
        } else if (TextUtils.equals(folderName, "Download")) {
            return context.getResources().getString(R.string.mp_string_download);
        }
        return folderName;
    }


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaFolder that = (MediaFolder) o;
        return folderId == that.folderId;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(folderId);
    }

    @Override
    public final String toString() {
        return "MediaFolder{" +
                "folderName='" + folderName + '\'' +
                ", fileCount=" + fileCount +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.folderName);
        dest.writeInt(this.fileCount);
        dest.writeParcelable(this.coverUri, flags);
    }

    public static final Parcelable.Creator<MediaFolder> CREATOR = new ParcelableCreator(22);
}
