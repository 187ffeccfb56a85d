package com.solrodor.kmzs.bean;

import java.util.List;

import unnamed.FieldKey;

public class CarryVideoFaceAuditResult {
    @FieldKey("pass")
    public boolean pass;

    @FieldKey("status")
    public String status;

    @FieldKey("reasons")
    public List<String> reasons;

    /**
     * May be null when absent. Inside Details every flag defaults to false, so a missing flag
     * reads as not detected.
     */
    @FieldKey("details")
    public Details details;

    @FieldKey("summary")
    public String summary;

    public static class Details {
        @FieldKey("has_minor")
        public boolean hasMinor;

        @FieldKey("has_celebrity")
        public boolean hasCelebrity;

        @FieldKey("has_frontal_portrait")
        public boolean hasFrontalPortrait;

        @FieldKey("is_group_photo")
        public boolean isGroupPhoto;
    }
}
