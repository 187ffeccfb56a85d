/*
 * Adapts an ActivityResultCallback to a Kotlin Function1. Each result is passed, together with the
 * stored function, to one of two ActivityResultCallerKt helpers, chosen by the kind fixed at
 * construction.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCallerKt;

import kotlin.jvm.functions.Function1;

public final class ActivityResultDispatcher implements ActivityResultCallback {
    public final int kind;
    public final Function1 callback;

    public ActivityResultDispatcher(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Kind 0 goes to a. Every other value, negatives included, goes to b.
        switch (this.kind) {
            case 0:
                ActivityResultCallerKt.a(obj, this.callback);
                return;
            default:
                ActivityResultCallerKt.b(obj, this.callback);
                return;
        }
    }
}
