/*
 * Holds two text fields, en and zh, both starting as empty strings.
 */
package com.solrodor.kmzs.bean;

public class HomeWelcomeInfo {

    public String en = "";
    public String zh = "";
}
