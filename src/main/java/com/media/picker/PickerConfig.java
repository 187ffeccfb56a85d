/*
 * Carries the picker's settings (two grid column counts, a camera toggle and selectMode) as a
 * Parcelable, so they can be passed between Android components in a Parcel.
 */
package com.media.picker;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelableCreator;

public class PickerConfig implements Parcelable {

    /**
     * 多媒体列表列数
     */
    public int columnCount;

    /**
     * 预览列表列数
     */
    public int previewColumnCount;

    /**
     * 是否支持拍照
     */
    public boolean showCamera;

    /**
     * 多媒体最大选择数量
     */
    public int selectMode;

    public PickerConfig() {
        columnCount = 3;
        previewColumnCount = 3;
        showCamera = true;
        selectMode = 1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.columnCount);
        dest.writeInt(this.previewColumnCount);
        dest.writeByte(this.showCamera ? (byte) 1 : (byte) 0);
        dest.writeInt(this.selectMode);
    }

    // Leaves every field at its Java default.
    public PickerConfig(int unused) {}

    public static final Parcelable.Creator<PickerConfig> CREATOR = new ParcelableCreator(19);
}
