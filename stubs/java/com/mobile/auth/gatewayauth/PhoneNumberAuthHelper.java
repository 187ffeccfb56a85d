// Stand-in for the one-tap phone number sign-in SDK (com.mobile.auth.gatewayauth): answers as on a device without mobile data unless a test hands it the operator's token (setCarrierToken).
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

    /** Codes the app reads: number check passed, sign-in page shown, token obtained. */
    public static final String CODE_ENV_AVAILABLE = "600024";
    public static final String CODE_PAGE_SHOWN = "600001";
    public static final String CODE_TOKEN = "600000";

    private static PhoneNumberAuthHelper instance;

    /** The operator's sign-in token for this device's number; null while the device has no mobile data. */
    private static volatile String carrierToken;

    /**
     * Test control: a SIM with mobile data whose operator issued this token (see the stand-in server's
     * issueOneClickToken). The next sign-in page hands it out once, as when the user presses its login button.
     */
    public static void setCarrierToken(String token) {
        carrierToken = token;
    }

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
        TokenResultListener target = listener;
        if (carrierToken == null || target == null) {
            failToListener();
            return;
        }
        String ret = new TokenRet(CODE_ENV_AVAILABLE, "one-tap sign-in available", null).toJsonString();
        main.post(() -> target.onTokenSuccess(ret));
    }

    /** Fetches the number ahead of time; without mobile data this fails. */
    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        main.post(() -> listener.onTokenFailed(CODE_NO_MOBILE_DATA, MSG_NO_MOBILE_DATA));
    }

    /**
     * Shows the sign-in page and hands its token to the listener (page shown, then the token, as
     * when the user presses the login button); without mobile data no page shows, and the listener
     * hears onTokenFailed.
     */
    public void getLoginToken(Context context, int timeout) {
        TokenResultListener target = listener;
        String token = carrierToken;
        if (token == null || target == null) {
            failToListener();
            return;
        }
        carrierToken = null;
        String shown = new TokenRet(CODE_PAGE_SHOWN, "sign-in page shown", null).toJsonString();
        String got = new TokenRet(CODE_TOKEN, "token obtained", token).toJsonString();
        main.post(() -> {
            target.onTokenSuccess(shown);
            target.onTokenSuccess(got);
        });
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
