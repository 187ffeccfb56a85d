/*
 * Supplies an access token for calls to baseUrl, keeping it in memory and in SharedPreferences.
 * fetchToken returns the held token while more than an hour of it remains. Otherwise it posts
 * client_id and client_secret through CryptoHttpUtils.postEncrypted, keeps and saves the returned
 * token and expiry, and on failure falls back to the old token only if it has not yet expired.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public final class TokenManager {

    public final Context context;

    public final String baseUrl;

    public final String clientId;
    public final String clientSecret;

    /**
     * Loaded from preferences at construction and replaced after a successful refresh; null until
     * a token has been obtained.
     */
    public String token;

    /**
     * Expiry in epoch seconds, compared with currentTimeMillis / 1000; it reads 0 when nothing is
     * saved, which always counts as expired.
     */
    public long expiresAt;

    public volatile boolean refreshing = false;

    public TokenManager(Context context, String baseUrl,
                        String clientId, String clientSecret) {
        // Keeping the application context avoids holding an Activity past its life.
        this.context = context.getApplicationContext();
        this.baseUrl = baseUrl;
        this.clientId = clientId;
        this.clientSecret = clientSecret;

        SharedPreferences prefs = this.context.getSharedPreferences("xyh_pay_prefs", Context.MODE_PRIVATE);
        this.token = prefs.getString("access_token", null);
        this.expiresAt = prefs.getLong("expires_at", 0);
    }

    /**
     * synchronized, so one thread at a time checks and refreshes the token.
     */
    public final synchronized String fetchToken() {
        long now = System.currentTimeMillis() / 1000;
        // A token must outlive now by more than 3600 s; with now 1,000,000, an expiresAt of
        // 1,003,600 triggers a refresh and 1,003,601 uses the held token.
        if (token != null && expiresAt > now + 3600) {
            PayHelper.logDebug("Token", "Using cached token");
            return token;
        }

        if (refreshing) {
            PayHelper.logDebug("Token", "Token refresh already in progress, waiting...");
            return token;
        }

        refreshing = true;
        // Taken before the request so the fallback check below compares against the moment the
        // refresh began.
        long refreshStart = System.currentTimeMillis() / 1000;
        try {
            try {
                PayHelper.logDebug("Token", "Refreshing token...");
                JSONObject body = new JSONObject();
                body.put("client_id", clientId);
                body.put("client_secret", clientSecret);

                String url = baseUrl + "/baize-open/gen.client.token";
                PayHelper.logDebug("Token", "Request URL: " + url);
                String resp = CryptoHttpUtils.postEncrypted(url, body.toString(), null);
                JSONObject result = new JSONObject(resp);

                int errCode = result.optInt("err_code", 0);
                // Only err_code -1 takes the success path; a missing err_code reads as 0 and is
                // treated as a failure.
                if (errCode == -1) {
                    JSONObject data = result.getJSONObject("data");
                    this.token = data.getString("token");
                    this.expiresAt = data.getLong("expires_at");
                    // Persisted before returning, so a new instance constructed later starts with
                    // this token.
                    saveToken();
                    PayHelper.logDebug("Token", "Token refreshed, expires at: " + this.expiresAt);
                    return token;
                } else {
                    // Takes err_message, then err_msg, then a fixed default text.
                    String errMsg = result.optString("err_message", result.optString("err_msg", "获取 Token 失败"));
                    PayHelper.logErrorMessage("Token", "Token refresh failed: " + errMsg + ", err_code: " + errCode);
                }
            } catch (Exception e) {
                // Catches JSON, network and missing-field errors alike, so fetchToken does not
                // throw from the refresh.
                PayHelper.logErrorThrowable("Token", "Token refresh error: " + e.getMessage(), e);
            }

            // After a failed refresh with refreshStart 1,000,000, an old token expiring at
            // 1,000,500 is still returned, while one expiring at 999,000 gives null.
            return (token != null && expiresAt > refreshStart) ? token : null;
        } finally {
            // Runs on every exit, including the return inside the try, so the flag never stays
            // set.
            refreshing = false;
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    public final void saveToken() {
        SharedPreferences prefs = context.getSharedPreferences("xyh_pay_prefs", Context.MODE_PRIVATE);
        prefs.edit()
                .putString("access_token", token)
                .putLong("expires_at", expiresAt)
                .apply();
    }
}
