/*
 * Names a single image URL to delete. It starts null.
 */
package com.solrodor.kmzs.bean;

public class SingleDelImgBean {
    public String url;
}
