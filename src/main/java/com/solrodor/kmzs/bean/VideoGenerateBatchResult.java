package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldKey;

public class VideoGenerateBatchResult<T> {
    /**
     * Starts as an empty list, so an absent data key still iterates.
     */
    @FieldKey("data")
    public List<T> data = new ArrayList<>();
    @FieldKey("totalPoints")
    public long totalPoints;
}
