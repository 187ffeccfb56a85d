/*
 * Holds one ActiveJobImpl as a Config2 that always reports itself inactive, and keeps Object's
 * default toString.
 */
package unnamed;

public final class ContextHolder implements Config2 {
    public final ActiveJobImpl context;

    public ContextHolder(ActiveJobImpl activeJobImpl) {
        this.context = activeJobImpl;
    }

    @Override // unnamed.Config2
    public final ActiveJobImpl getContext() {
        return this.context;
    }

    @Override // unnamed.Config2
    public final boolean isActive() {
        return false;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
