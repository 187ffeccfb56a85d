// Stand-in for the one-tap phone number sign-in SDK (com.mobile.auth.gatewayauth): hears the token results.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    /** ret is a TokenRet in JSON. */
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
