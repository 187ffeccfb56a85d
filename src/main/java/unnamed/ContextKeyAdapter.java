/*
 * Concrete coroutine-context key that passes a base key and a Function1 straight to
 * AbstractCoroutineContextKey, with no behaviour of its own.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextKey;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class ContextKeyAdapter extends AbstractCoroutineContextKey {
    public ContextKeyAdapter(CoroutineContext.Key key, Function1 function1) {
        super(key, function1);
    }
}
