/*
 * CallbackToFutureAdapter.Resolver that hands the completer for a new future, together with a
 * captured DeferrableSurface, to one of two static DeferrableSurface helpers.
 */
package unnamed;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class SurfaceCompleterResolver implements CallbackToFutureAdapter.Resolver {
    public final int selector;
    public final DeferrableSurface surface;

    public SurfaceCompleterResolver(DeferrableSurface deferrableSurface, int i) {
        this.selector = i;
        this.surface = deferrableSurface;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        int i = this.selector;
        DeferrableSurface deferrableSurface = this.surface;
        // Selector 0 uses a, and any other value uses b. Whatever the helper returns is what
        // attachCompleter returns, and CallbackToFutureAdapter uses it as the future's debug tag.
        switch (i) {
            case 0:
                return DeferrableSurface.a(deferrableSurface, completer);
            default:
                return DeferrableSurface.b(deferrableSurface, completer);
        }
    }
}
