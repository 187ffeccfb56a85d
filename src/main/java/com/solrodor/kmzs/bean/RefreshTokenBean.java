/*
 * Holds a token refresh response. Its effective methods choose between the newer access fields and
 * the older authToken/expireAt pair, so callers read one value whichever set the server filled.
 */
package com.solrodor.kmzs.bean;

import android.text.TextUtils;

import com.callaren.phonelogin.data.AppUserInfo;

public class RefreshTokenBean  {
    public String accessToken;
    public long accessExpireAt;
    public String refreshToken;
    public long refreshExpireAt;
    public AppUserInfo userInfo;
    public String authToken;
    public long expireAt;

    /**
     * Uses accessExpireAt only when it is positive. For example, accessExpireAt 0 and expireAt 500
     * gives 500.
     */
    public long effectiveAccessExpireAt() {
        return accessExpireAt > 0 ? accessExpireAt : expireAt;
    }

    /**
     * Falls back to authToken when accessToken is null or empty. The result is null only if both
     * are missing.
     */
    public String effectiveAccessToken() {
        return !TextUtils.isEmpty(accessToken) ? accessToken : authToken;
    }

    /**
     * Never returns null; a missing refresh token becomes "".
     */
    public String effectiveRefreshToken() {
        return refreshToken == null ? "" : refreshToken;
    }
}
