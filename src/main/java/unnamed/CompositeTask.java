/*
 * Runnable whose kind picks an action on a receiver and a provider: kind 0 installs the provider
 * as the single delegate of a DeferredProvider, and kind 1 hands it to a LazyValueSet.
 */
package unnamed;

import java.util.Map;

public final class CompositeTask implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object provider;

    public CompositeTask(int kind, ValueProvider receiver, ValueProvider provider) {
        this.kind = kind;
        this.receiver = receiver;
        this.provider = provider;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object receiver = this.receiver;
        Object provider = this.provider;
        switch (kind) {
            case 0:
                DeferredProvider deferred = (DeferredProvider) receiver;
                ValueProvider newProvider = (ValueProvider) provider;
                // Checked outside the lock: any delegate other than EmptyProvider.INSTANCE means
                // one was already installed, so this call throws.
                if (deferred.delegate != EmptyProvider.INSTANCE) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProviderHandler handler;
                // The handler swap and the delegate assignment happen together under the
                // DeferredProvider's monitor.
                synchronized (deferred) {
                    handler = deferred.handler;
                    deferred.handler = null;
                    deferred.delegate = newProvider;
                }
                ((DefaultProviderHandler) handler).getClass();
                return;
            case 1:
                LazyValueSet set = (LazyValueSet) receiver;
                ValueProvider added = (ValueProvider) provider;
                synchronized (set) {
                    // A null values list means the set isn't built yet, so the provider is only
                    // queued and get() is not called; otherwise get() runs at once, under the
                    // set's lock.
                    if (set.values == null) {
                        set.pendingProviders.add(added);
                    } else {
                        set.values.add(added.get());
                    }
                }
                return;
            default:
                Map.Entry entry = (Map.Entry) receiver;
                PayUtils2.checkNotNull(provider);
                PayUtils2.checkNotNull(entry.getKey());
                throw new NullPointerException();
        }
    }
}
