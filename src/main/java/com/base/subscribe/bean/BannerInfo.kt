/*
 * Holds a banner's image resource, title and description, made Parcelable so it can be passed in a
 * Bundle or Intent.
 */
package com.base.subscribe.bean

import android.os.Parcel
import android.os.Parcelable

data class BannerInfo(
  var imgRes: Int = 0,
  var title: String = "",
  var describe: String = ""
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(imgRes)
    parcel.writeString(title)
    parcel.writeString(describe)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<BannerInfo> {
    override fun createFromParcel(parcel: Parcel): BannerInfo {
      // Reads the fields in the same order writeToParcel writes them; changing only one side's
      // order swaps the values.
      return BannerInfo(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<BannerInfo?> {
      return arrayOfNulls(size)
    }
  }
}
