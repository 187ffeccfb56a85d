// Stand-in for the one-tap phone number sign-in SDK (com.mobile.auth.gatewayauth): answers as on a device without mobile data, so no token ever comes from it.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    /** The failure every token call reports: the operator's one-tap sign-in needs mobile data. */
    public static final String CODE_NO_MOBILE_DATA = "600900";
    public static final String MSG_NO_MOBILE_DATA = "mobile data network unavailable; one-tap sign-in cannot get a number";

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private volatile TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private String sdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** This stand-in takes no custom views, so there is nothing to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    /** Checks whether one-tap sign-in can work here; the answer goes to the token listener. */
    public void checkEnvAvailable(int type) {
        failToListener();
    }

    /** Fetches the number ahead of time; without mobile data this fails. */
    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        main.post(() -> listener.onTokenFailed(CODE_NO_MOBILE_DATA, MSG_NO_MOBILE_DATA));
    }

    /**
     * Would show the sign-in page and hand its token to the listener; without mobile data no page
     * shows, and the listener hears onTokenFailed.
     */
    public void getLoginToken(Context context, int timeout) {
        failToListener();
    }

    /** No sign-in page is ever shown by this stand-in, so there is none to close. */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    private void failToListener() {
        TokenResultListener target = listener;
        if (target == null) {
            return;
        }
        String ret = new TokenRet(CODE_NO_MOBILE_DATA, MSG_NO_MOBILE_DATA, null).toJsonString();
        main.post(() -> target.onTokenFailed(ret));
    }
}
