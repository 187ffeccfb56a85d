/*
 * Zero-argument function whose result depends on kind: 0 returns ViewModelLazy.a(), and any other
 * value returns SavedStateRegistryImpl.b().
 */
package unnamed;

import androidx.lifecycle.ViewModelLazy;
import androidx.savedstate.internal.SavedStateRegistryImpl;

import kotlin.jvm.functions.Function0;

public final class DefaultStateFactory implements Function0 {
    /**
     * Fixed at construction. Only 0 is told apart; every other value, negatives included, takes
     * the same branch.
     */
    public final int kind;

    public DefaultStateFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Object result;
        if (this.kind != 0) {
            result = SavedStateRegistryImpl.b();
        } else {
            result = ViewModelLazy.a();
        }
        return result;
    }
}
