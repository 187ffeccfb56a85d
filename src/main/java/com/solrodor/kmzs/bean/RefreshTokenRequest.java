/*
 * Wraps the refresh token sent to ask for new tokens. The value is stored unchecked.
 */
package com.solrodor.kmzs.bean;

public class RefreshTokenRequest {
    public String refreshToken;

    public RefreshTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
