/*
 * Flush listener that, when onFlush receives true, calls onFlushed on the key store while holding
 * the helper's monitor, so the call is serialised with other code that locks the same helper.
 */
package unnamed;

public final class SyncedFlushCallback implements FlushListener {
    public final CloseGuardHelper closeGuardHelper;
    public final LightKeyStore keyStore;

    public SyncedFlushCallback(CloseGuardHelper closeGuardHelper, LightKeyStore keyStore) {
        this.closeGuardHelper = closeGuardHelper;
        this.keyStore = keyStore;
    }

    @Override
    public final void onFlush(boolean z) {
        // A false flag does nothing and takes no lock.
        if (z) {
            CloseGuardHelper closeGuardHelper = this.closeGuardHelper;
            synchronized (closeGuardHelper) {
                this.keyStore.onFlushed();
            }
        }
    }
}
