// Stand-in for the one-tap phone number sign-in SDK (com.mobile.auth.gatewayauth): binds a custom layout on the sign-in page.
package com.mobile.auth.gatewayauth;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    /** Called with the inflated custom layout when the sign-in page shows it. */
    public abstract void onViewCreated(View view);
}
