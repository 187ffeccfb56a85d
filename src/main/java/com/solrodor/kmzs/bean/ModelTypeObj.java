/*
 * A name and code pair that can be passed through an Android Parcel. writeToParcel writes name
 * then code, the Parcel constructor reads them in that order, and CREATOR builds instances through
 * that constructor.
 */
package com.solrodor.kmzs.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelTypeObj implements Parcelable {

    public String name;
    public String code;

    public ModelTypeObj() {
    }

    /**
     * Reads must keep the order used by writeToParcel, or name and code swap.
     */
    public ModelTypeObj(Parcel in) {
        name = in.readString();
        code = in.readString();
    }

    public static final Creator<ModelTypeObj> CREATOR = new Creator<ModelTypeObj>() {
        @Override
        public ModelTypeObj createFromParcel(Parcel in) {
            return new ModelTypeObj(in);
        }

        @Override
        public ModelTypeObj[] newArray(int size) {
            return new ModelTypeObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
    }

    @Override
    public String toString() {
        return "ModelTypeObj{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
