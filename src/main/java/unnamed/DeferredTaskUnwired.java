package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.tools.pay.platform.AliPayPlatform;

/**
 * DeferredTask's modes 0 (an auth result handed to the pay platform) and 1 (an event upload
 * attempt), which no file constructs. Out of the build: they need PayResultDispatcher and the
 * upload engine's classes (SyncEngine, UploadContext, LocalEventStore...), which no file holds.
 */
final class DeferredTaskUnwired {
    public int mode;
    public final Object subject;
    public final Object extra;
    public final int value;
    public final Object target;

    /**
     * Same as the four-argument form with flags 0.
     */
    public DeferredTaskUnwired(PayResultDispatcher dispatcher, int code, String result) {
        this(dispatcher, code, result, 0);
    }

    /**
     * Mode 1: one upload attempt; the callback always runs afterwards.
     */
    public DeferredTaskUnwired(SyncEngine syncEngine, UploadContextBase uploadContext, int attempt, Runnable callback) {
        this.mode = 1;
        this.subject = syncEngine;
        this.extra = uploadContext;
        this.value = attempt;
        this.target = callback;
    }

    /**
     * flags is not used; extra is null, so the Bundle passed on in mode 0 is always null.
     */
    public DeferredTaskUnwired(PayResultDispatcher dispatcher, int code, String result, int flags) {
        this.mode = 0;
        this.target = dispatcher;
        this.value = code;
        this.subject = result;
        this.extra = null;
    }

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
        }
    }
}
