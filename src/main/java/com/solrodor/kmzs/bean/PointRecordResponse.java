/*
 * A list of PointRecordBean entries, starting empty, with a nullable Boolean hasNext.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;

public class PointRecordResponse {
    public ArrayList<PointRecordBean> data = new ArrayList<>();
    public Boolean hasNext;
}
