/*
 * Wraps the auth token sent in an upgrade request. It is stored unchecked.
 */
package com.solrodor.kmzs.bean;

public class UpgradeTokenRequest {
    public String authToken;

    public UpgradeTokenRequest(String authToken) {
        this.authToken = authToken;
    }
}
