/*
 * Provider that forwards get to the InstanceProvider in value. value must be set before get is
 * called, or get throws NullPointerException.
 */
package unnamed;

public final class LazySupplier implements InstanceProvider {
    public static final int UNINITIALIZED = 0;
    public LazyInitializer initializer;
    public volatile InstanceProvider value;

    @Override
    public final Object get() {
        return this.value.get();
    }
}
