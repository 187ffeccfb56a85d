// Stand-in for the one-tap phone number sign-in SDK (com.mobile.auth.gatewayauth): hears clicks on the sign-in page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonParam);
}
