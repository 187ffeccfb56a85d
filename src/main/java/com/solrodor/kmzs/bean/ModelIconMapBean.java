/*
 * Pairs a code string with an icon string, both empty by default.
 */
package com.solrodor.kmzs.bean;

public class ModelIconMapBean {

    public String code = "";
    public String icon = "";
}
