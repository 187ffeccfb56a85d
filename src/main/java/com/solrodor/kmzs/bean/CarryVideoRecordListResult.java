/*
 * Wraps records in data, which starts empty, together with hasMore and nextStart.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

public class CarryVideoRecordListResult {
    public List<CarryVideoRecordBean> data = new ArrayList<>();
    public boolean hasMore;
    public long nextStart;
}
