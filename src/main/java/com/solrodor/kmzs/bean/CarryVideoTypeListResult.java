/*
 * Holds the list of CarryVideoTypeBean items that Gson reads from the "data" key; the list starts
 * empty rather than null.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CarryVideoTypeListResult {

    @SerializedName("data")
    public List<CarryVideoTypeBean> data = new ArrayList<>();
}
