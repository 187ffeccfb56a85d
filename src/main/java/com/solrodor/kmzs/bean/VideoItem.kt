/*
 * Makes a video entry with URL, cover URL and title parcelable, so it can be passed through
 * Android Parcels.
 */
package com.solrodor.kmzs.bean

import android.os.Parcel
import android.os.Parcelable

data class VideoItem(
    val videoUrl: String,
    val coverUrl: String,
    val title: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the three strings in the order createFromParcel reads them, so changing one order
     * without the other swaps fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.videoUrl)
        parcel.writeString(this.coverUrl)
        parcel.writeString(this.title)
    }

    class Creator : Parcelable.Creator<VideoItem> {
        /**
         * Each read is cast to non-null String, so a null field fails here.
         */
        override fun createFromParcel(parcel: Parcel): VideoItem {
            return VideoItem(
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<VideoItem?> {
            return arrayOfNulls<VideoItem>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoItem> = Creator()
    }
}
