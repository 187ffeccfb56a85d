/*
 * Lazily creates one value from a delegate and caches it in instance, using double-checked
 * locking. get() asks a Supplier delegate and checks the result is not null. getInstance() asks a
 * ValueFactory delegate for a ServiceRegistry and falls back to AiPptArgsFactory(14) on null. Both
 * methods share instance, so whichever runs first fixes the cached value for the other.
 */
package unnamed;

public final class LazySingletonProvider implements Supplier {
    /**
     * volatile, so a thread that sees it non-null outside the lock also sees the fully built
     * object.
     */
    public volatile Object instance;
    public final Object delegateProvider;

    public LazySingletonProvider(Object delegateProvider) {
        this.delegateProvider = delegateProvider;
    }

    public final ServiceRegistry getInstance() {
        if (((ServiceRegistry) this.instance) == null) {
            synchronized (this) {
                // Checked again inside the lock, because another thread may have set it between
                // the first check and taking the lock.
                if (((ServiceRegistry) this.instance) == null) {
                    this.instance = ((ValueFactory) this.delegateProvider).create();
                }
                if (((ServiceRegistry) this.instance) == null) {
                    // The fallback means getInstance never returns null.
                    this.instance = new AiPptArgsFactory(14);
                }
            }
        }
        return ((ServiceRegistry) this.instance);
    }

    @Override // unnamed.Supplier
    public final Object get() {
        if (this.instance == null) {
            synchronized (this) {
                if (this.instance == null) {
                    Object obj = ((Supplier) this.delegateProvider).get();
                    RequestParams.checkNotNullWithMessage(obj, "Argument must not be null");
                    this.instance = obj;
                }
            }
        }
        return this.instance;
    }
}
