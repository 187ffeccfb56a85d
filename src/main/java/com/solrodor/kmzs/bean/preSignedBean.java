/*
 * Plain holder of a presigned URL, a raw URL and a content type; all three start null.
 */
package com.solrodor.kmzs.bean;

public class preSignedBean {

    public String presignedUrl;
    public String rawUrl;
    public String contentType;
}
