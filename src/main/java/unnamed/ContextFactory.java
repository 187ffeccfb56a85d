/*
 * Stateless mapper, shared through INSTANCE, that takes the Context out of a Payload and wraps it
 * in a ValueSupplier.
 */
package unnamed;

import android.content.Context;

public final class ContextFactory implements ResultMapper {
    public static final ContextFactory INSTANCE = new ContextFactory();

    @Override
    public final Object map(Payload componentContainer) {
        return new ValueSupplier((Context) componentContainer.get(Context.class));
    }
}
