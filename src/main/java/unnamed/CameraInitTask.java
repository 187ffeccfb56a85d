/*
 * Runnable that carries the arguments of a CameraX initialization step and later hands them back
 * to one of two static CameraX methods. Which method runs is fixed at construction: the two
 * constructors take the same six values in different parameter orders, and each records its own
 * kind. run() reads only these final fields.
 */
package unnamed;

import android.content.Context;

import androidx.camera.core.CameraX;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public final class CameraInitTask implements Runnable {
    /**
     * Set by the constructor overload, not passed in: 1 for the first constructor, 0 for the
     * second. run() uses it to choose the target method.
     */
    public final int kind;
    public final CameraX cameraX;
    public final Context context;
    public final Executor executor;
    public final int attempt;
    public final CallbackToFutureAdapter.Completer completer;
    public final long startTime;

    public CameraInitTask(CameraX cameraX, Context context, Executor executor, int attempt, CallbackToFutureAdapter.Completer completer, long startTime) {
        this.kind = 1;
        this.cameraX = cameraX;
        this.context = context;
        this.executor = executor;
        this.attempt = attempt;
        this.completer = completer;
        this.startTime = startTime;
    }

    /**
     * Takes the same values as the constructor above in another order, and this overload marks the
     * task as kind 0.
     */
    public CameraInitTask(CameraX cameraX, Executor executor, long startTime, int attempt, Context context, CallbackToFutureAdapter.Completer completer) {
        this.kind = 0;
        this.cameraX = cameraX;
        this.executor = executor;
        this.startTime = startTime;
        this.attempt = attempt;
        this.context = context;
        this.completer = completer;
    }

    @Override
    public final void run() {
        // Kind 0 goes to CameraX.e, and any other value, which here can only be 1, goes to
        // CameraX.a. Both get their arguments in the same order.
        switch (this.kind) {
            case 0:
                CameraX.e(this.cameraX, this.context, this.executor, this.attempt, this.completer, this.startTime);
                break;
            default:
                CameraX.a(this.cameraX, this.context, this.executor, this.attempt, this.completer, this.startTime);
                break;
        }
    }
}
