/*
 * Executor that hands each runnable to the post method of a LooperOwner built on the main looper.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final LooperOwner handler = new LooperOwner(Looper.getMainLooper(), 4);

    @Override
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
