package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.lx0;

/**
 * data starts as an empty list rather than null, until something replaces it.
 */
public class CarryVideoTypeListResult {

    @lx0("data")
    public List<CarryVideoTypeBean> data = new ArrayList<>();
}
