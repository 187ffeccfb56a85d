/*
 * A face audit response parsed by Gson. pass and status give the outcome, while reasons and
 * summary explain it. The nested Details class maps snake_case keys such as has_minor onto
 * camelCase booleans. Absent boolean keys read as false, and absent objects read as null.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CarryVideoFaceAuditResult {
    @SerializedName("pass")
    public boolean pass;

    @SerializedName("status")
    public String status;

    @SerializedName("reasons")
    public List<String> reasons;

    @SerializedName("details")
    public Details details;

    @SerializedName("summary")
    public String summary;

    public static class Details {
        @SerializedName("has_minor")
        public boolean hasMinor;

        @SerializedName("has_celebrity")
        public boolean hasCelebrity;

        @SerializedName("has_frontal_portrait")
        public boolean hasFrontalPortrait;

        @SerializedName("is_group_photo")
        public boolean isGroupPhoto;
    }
}
