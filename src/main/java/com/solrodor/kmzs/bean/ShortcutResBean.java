/*
 * Pairs a business code with content text. Both start empty.
 */
package com.solrodor.kmzs.bean;

public class ShortcutResBean {
    public String businessCode="";
    public String content="";
}
