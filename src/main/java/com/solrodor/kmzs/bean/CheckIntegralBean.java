/*
 * Result of a points check: whether a popup should be shown and how many points were granted,
 * printed together by toString.
 */
package com.solrodor.kmzs.bean;

/**
 * 检查积分
 */
public class CheckIntegralBean {
    public boolean shouldShowPopup;
    public long pointsGranted;

    @Override
    public String toString() {
        return "CheckIntegralBean{" +
                "shouldShowPopup=" + shouldShowPopup +
                ", pointsGranted=" + pointsGranted +
                '}';
    }
}
