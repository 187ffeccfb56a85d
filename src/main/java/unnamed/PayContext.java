/*
 * Immutable holder that pairs an Activity with a LoginEventListener, both fixed at construction.
 */
package unnamed;

import android.app.Activity;

import com.tools.pay.LoginEventListener;

public final class PayContext {
    public final Activity activity;
    public final LoginEventListener payment;

    public PayContext(LoginEventListener loginEventListener, Activity activity) {
        this.payment = loginEventListener;
        this.activity = activity;
    }
}
