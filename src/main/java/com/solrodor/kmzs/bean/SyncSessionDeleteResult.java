/*
 * Reports whether one session was deleted. deleted starts false.
 */
package com.solrodor.kmzs.bean;

public class SyncSessionDeleteResult {
    public String sessionId = "";
    public boolean deleted = false;
}
