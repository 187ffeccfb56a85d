/*
 * Holds lastRechargeSuccessAt as a long and currentPoints as a String.
 */
package com.solrodor.kmzs.bean;

public class IntegralBean {

    public long lastRechargeSuccessAt;
    public String currentPoints;
}
