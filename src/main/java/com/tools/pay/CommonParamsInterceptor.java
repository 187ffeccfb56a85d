/*
 * OkHttp interceptor that appends device, app and locale query parameters plus a signature to
 * every outgoing request URL. The constructor snapshots the app context, version code and name,
 * channel and the shared businessUserId once, and intercept then rebuilds each request's URL from
 * them. The operator code, a_code and o_code are computed on first use and kept in fields so later
 * requests reuse them. While one of them is still empty, it is computed again on the next request.
 */
package com.tools.pay;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AnalyticsConfig;
import unnamed.CryptoHttpUtils;

public final class CommonParamsInterceptor implements Interceptor {
    public final Context context;

    public final String appVersionCode;

    public final String appVersionName;

    public String channel;

    public String networkOperator = "";

    @Nullable
    public String aCode = null;
    @Nullable
    public String oCode = null;

    public CommonParamsInterceptor() {
        channel = "";
        context = PaySdk.INSTANCE.getContext();
        appVersionCode = DeviceInfo.getVersionCode(context);
        appVersionName = CacheTask.INSTANCE.appVersion();
        channel = DeviceInfo.getChannel(context);
        // Each new instance reloads the static businessUserId from preferences, overwriting any
        // value set on it before.
        businessUserId = PayPreferences.INSTANCE.getBusinessUserId();
    }

    /**
     * Static, so every instance shares it; the parameter is added only when it is non-empty.
     */
    @Nullable
    public static String businessUserId = null;

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request originRequest = chain.request();
        final HttpUrl.Builder builder = originRequest.url().newBuilder();
        final DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        final String token = CacheTask.INSTANCE.deviceToken();
        final String versionCode = this.appVersionCode;
        final String versionName = this.appVersionName;
        final String pkg = this.context.getPackageName();
        String lang = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(lang)) {
            // Fallback for a default locale with no language, so lang is never empty and the
            // signature input always carries a language part.
            lang = "cn";
        }
        final long timeStamp = System.currentTimeMillis();
        final String ts = "" + timeStamp;

        final DisplayMetrics displayMetrics2 = this.context.getResources().getDisplayMetrics();
        builder.addQueryParameter("w", displayMetrics2.widthPixels + "");
        builder.addQueryParameter("h", displayMetrics2.heightPixels + "");
        builder.addQueryParameter("model", Build.MODEL);
        builder.addQueryParameter("vendor", Build.MANUFACTURER);
        builder.addQueryParameter("brand", Build.BRAND);
        builder.addQueryParameter("sdk", Build.VERSION.SDK_INT + "");
        builder.addQueryParameter("dpi", displayMetrics.densityDpi + "");
        builder.addQueryParameter("pkg", pkg);
        builder.addQueryParameter("v", String.valueOf(versionCode));
        builder.addQueryParameter("vn", versionName);
        builder.addQueryParameter("lang", lang);
        builder.addQueryParameter("os", "android");
        builder.addQueryParameter("clientCountryCode", "CN");

        // Looked up once and cached; a missing context or service, or any throwable, leaves it
        // empty, so the lookup runs again on the next request.
        if (TextUtils.isEmpty(networkOperator)) {
            String networkOperator1;
            TelephonyManager telephonyManager;
            try {
                if (context != null) {
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        networkOperator1 = telephonyManager.getNetworkOperator();
                    } else {
                        networkOperator1 = "";
                    }
                } else {
                    networkOperator1 = "";
                }
            } catch (Throwable e) {
                e.printStackTrace();
                networkOperator1 = "";
            }
            networkOperator = networkOperator1;
        }
        builder.addQueryParameter("op", networkOperator);
        String locale = Locale.getDefault().getCountry();
        // Country falls back to CN when the default locale has none.
        builder.addQueryParameter("locale", !TextUtils.isEmpty(locale) ? locale : "CN");
        builder.addQueryParameter("ntt", DeviceInfo.getNetworkType(context) + "");
        builder.addQueryParameter("ts", ts);
        builder.addQueryParameter("tk", token);
        // Signature input joins token, package, version name, language and timestamp, then a fixed
        // salt. For example tk, com.x, 1.0, en and 123 give tkcom.x1.0en123 followed by the salt.
        // Every part except the salt is also sent in the URL.
        final String encode = token + pkg + versionName + lang + ts + "YOUR_SIGN_SALT";
        builder.addQueryParameter("vc", DeviceInfo.digest(encode));

        // AnalyticsConfig is initialised before its code is converted and decoded; the result is
        // cached in aCode.
        if (TextUtils.isEmpty(aCode)) {
            AnalyticsConfig.init();
            aCode = CryptoHttpUtils.decodeSafely(CryptoHttpUtils.convert(AnalyticsConfig.code));
        }
        builder.addQueryParameter("a_code", aCode);
        String oCodeValue = "";
        String result = CacheTask.INSTANCE.getOaid();
        // o_code is sent empty when no OAID is cached. Otherwise the first decoded value is reused
        // on later requests, even if the cached OAID changes.
        if (!TextUtils.isEmpty(result)) {
            if (TextUtils.isEmpty(oCode)) {
                oCode = CryptoHttpUtils.decodeSafely(result);
            }
            oCodeValue = oCode;
        }
        builder.addQueryParameter("o_code", oCodeValue);
        builder.addQueryParameter("channel", channel);
        if (!TextUtils.isEmpty(businessUserId)) {
            builder.addQueryParameter("businessUserId", businessUserId);
        }

        // Only the URL is replaced; the method, headers and body of the original request carry
        // over.
        final Request request = originRequest.newBuilder().url(builder.build()).build();
        return chain.proceed(request);
    }
}
