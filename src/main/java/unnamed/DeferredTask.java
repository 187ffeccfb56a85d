package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.tools.pay.platform.AliPayPlatform;

/**
 * Runnable with three behaviours chosen by mode; fields are cast back per mode, so their types
 * must match the constructor used.
 */
public final class DeferredTask implements Runnable {
    public int mode;
    public final Object subject;
    public final Object extra;
    public final int value;
    public final Object target;

    /**
     * Same as the four-argument form with flags 0.
     */
    public DeferredTask(PayResultDispatcher dispatcher, int code, String result) {
        this(dispatcher, code, result, 0);
    }

    /**
     * Mode 1: one upload attempt; the callback always runs afterwards.
     */
    public DeferredTask(SyncEngine syncEngine, UploadContextBase uploadContext, int attempt, Runnable callback) {
        this.mode = 1;
        this.subject = syncEngine;
        this.extra = uploadContext;
        this.value = attempt;
        this.target = callback;
    }

    /**
     * Mode 2: entry animation for view, keyed by animationId.
     */
    public DeferredTask(View anchor, int animationId, PageStackAnimator animator, View view) {
        this.mode = 2;
        this.subject = anchor;
        this.value = animationId;
        this.extra = animator;
        this.target = view;
    }

    /**
     * flags is not used; extra is null, so the Bundle passed on in mode 0 is always null.
     */
    public DeferredTask(PayResultDispatcher dispatcher, int code, String result, int flags) {
        this.mode = 0;
        this.target = dispatcher;
        this.value = code;
        this.subject = result;
        this.extra = null;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PayResultDispatcher dispatcher = (PayResultDispatcher) this.target;
                PayContext payContext = dispatcher.payContext;
                // Nothing happens when the dispatcher no longer holds a pay context.
                if (payContext != null) {
                    AliPayPlatform.onOpenAuthResult(payContext.payment, payContext.activity, this.value, (String) this.subject, (Bundle) this.extra);
                    break;
                }
                break;
            case 1:
                SyncEngine syncEngine = (SyncEngine) this.subject;
                UploadContext uploadContext = (UploadContext) this.extra;
                Runnable runnable = (Runnable) this.target;
                int attempt = this.value;
                // A LockException reschedules the same upload with attempt + 1; either way the
                // callback runs exactly once in finally.
                try {
                    KeyStore keyStore = syncEngine.keyStore;
                    LocalEventStore eventStore = (LocalEventStore) keyStore;
                    // Runs before the connectivity check, so it happens whether or not the device
                    // is online.
                    eventStore.runLocked(new OptionalConverter(12, syncEngine.storage));
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) syncEngine.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    // Uploads only on a connected network; otherwise a PackageTask runs under the
                    // store's lock instead.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        syncEngine.upload(uploadContext, attempt);
                    } else {
                        eventStore.runLocked(new PackageTask(attempt, syncEngine, uploadContext));
                    }
                } catch (LockException e) {
                    ((JobScheduler) syncEngine.config).schedule(uploadContext, attempt + 1, false);
                    break;
                } finally {
                    runnable.run();
                }
                break;
            default:
                View view = (View) this.target;
                PageStackAnimator pageStackAnimator = (PageStackAnimator) this.extra;
                // Animates only if animationId still matches; a different id means another
                // animation has taken over.
                if (this.value == pageStackAnimator.animationId) {
                    view.setAlpha(0.0f);
                    // Starts transparent and shifted down by its full height, then fades and
                    // slides into place over 250 ms.
                    view.setTranslationY(view.getHeight());
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(250L);
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                    animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f), ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getHeight(), 0.0f));
                    animatorSet.start();
                    pageStackAnimator.currentAnimator = animatorSet;
                    break;
                }
                break;
        }
    }
}
