package com.tools.pay.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One message of the message centre, as the push service delivers it.
 */
class PushMessage(
    var id: String = "",
    var msg: String? = null,
    /** Already formatted for display. */
    var noticeTime: String? = null,
    var isRead: Boolean = false,
) : Parcelable, java.io.Serializable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(msg)
        dest.writeString(noticeTime)
        dest.writeInt(if (isRead) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PushMessage> {
        override fun createFromParcel(source: Parcel): PushMessage =
            PushMessage(source.readString().orEmpty(), source.readString(), source.readString(), source.readInt() == 1)

        override fun newArray(size: Int): Array<PushMessage?> = arrayOfNulls(size)
    }
}
