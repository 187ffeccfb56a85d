// Stand-in for the one-tap phone number sign-in SDK (com.mobile.auth.gatewayauth): hears the result of accelerateLoginPage.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
