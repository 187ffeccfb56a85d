/*
 * Immutable holder that keeps the single Delegate reference passed at construction.
 */
package unnamed;

public final class DxWrapper {
    public final Delegate delegate;

    public DxWrapper(Delegate delegate) {
        this.delegate = delegate;
    }
}
