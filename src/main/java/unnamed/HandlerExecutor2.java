/*
 * Executor that runs each task by posting it to a Handler; the LooperOwner passed in is stored as
 * that Handler.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor2 implements Executor {
    public final Handler handler;

    public HandlerExecutor2(LooperOwner looperOwner) {
        this.handler = looperOwner;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
