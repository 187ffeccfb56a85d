/*
 * Login response that holds tokens and expiries under both current and alternative field names;
 * the effective getters pick whichever one the server filled.
 */
package com.callaren.phonelogin.data;

import android.text.TextUtils;

public class LoginResultBean implements Bean{
    /** 当前登录 access token */
    public String accessToken;
    public String authToken;
    public String refreshToken;
    public long accessExpireAt;
    public long refreshExpireAt;
    public long expireAt;
    public String subscribeStatus;
    public AppUserInfo userInfo;

    public String effectiveRefreshToken() {
        // Never returns null, so callers can store or compare the result without a null check.
        return refreshToken != null ? refreshToken : "";
    }

    public String effectiveAccessToken() {
        // A null or empty accessToken falls back to authToken, which may itself be null.
        return !TextUtils.isEmpty(accessToken) ? accessToken : authToken;
    }

    public long effectiveAccessExpireAt() {
        // A value of zero or below, such as the default 0 when the field is absent, falls back to
        // expireAt.
        return accessExpireAt > 0 ? accessExpireAt : expireAt;
    }
}
