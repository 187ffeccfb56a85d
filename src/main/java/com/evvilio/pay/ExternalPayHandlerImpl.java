/*
 * Forwards an external payment adapter's results into XyhPay. With postToMain set, a pay URL is
 * posted to the owner's main-thread handler inside a DeferredCallRunnable. Without it, the URL
 * goes straight to reportPayUrl with a channel from detectChannel. Errors always go through
 * reportError.
 */
package com.evvilio.pay;

import android.app.Activity;

import unnamed.DeferredCallRunnable;

public final class ExternalPayHandlerImpl implements XyhPay.ExternalPayHandler {
    public final XyhPay owner;
    public final boolean postToMain;

    public ExternalPayHandlerImpl(XyhPay owner, boolean postToMain) {
        this.owner = owner;
        this.postToMain = postToMain;
    }

    @Override
    public final void onPayUrl(final Activity activity, final String payUrl, final PayListener listener) {
        if (postToMain) {
            owner.mainHandler.post(new DeferredCallRunnable(8, this, activity, payUrl, listener));
        } else {
            XyhPay.reportPayUrl(owner, listener, XyhPay.detectChannel(payUrl), payUrl);
        }
    }

    @Override
    public final void onError(PayListener listener, int code, String msg, String channel) {
        XyhPay.reportError(owner, listener, code, msg, channel);
    }
}
