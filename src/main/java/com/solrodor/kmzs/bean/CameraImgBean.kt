/*
 * Parcelable pair of a local file path and its Uri. The Parcel constructor reads the fields in the
 * same order writeToParcel writes them, path then uri, so the two must change together.
 * toAskFileEntry turns it into an AskFile.
 */
package com.solrodor.kmzs.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import unnamed.AskFile

data class CameraImgBean (val localPath: String, val uri: Uri) : Parcelable {
    /**
     * The !! calls throw if the parcel holds a null path or uri at these positions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(CameraImgBean::class.java.classLoader)!!
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(localPath)
        parcel.writeParcelable(uri, flags)
    }

    /**
     * Only the path is carried over. Name, id and extra are blank, and kind is 1.
     */
    fun toAskFileEntry( ): AskFile {
        return AskFile().apply {
            this.name = ""
            this.path = localPath
            this.fileId = ""
            this.extra = ""
            this.kind = 1
        }
    }

    companion object CREATOR : Parcelable.Creator<CameraImgBean> {
        override fun createFromParcel(parcel: Parcel): CameraImgBean {
            return CameraImgBean(parcel)
        }

        override fun newArray(size: Int): Array<CameraImgBean?> {
            return arrayOfNulls(size)
        }
    }
}
