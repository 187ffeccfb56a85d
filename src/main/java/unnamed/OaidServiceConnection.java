/*
 * ServiceConnection that hands each connected service binder, with itself, to a small shared
 * thread pool, and lets a single caller block in takeBinder on a one-slot queue.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class OaidServiceConnection implements ServiceConnection {
    /**
     * At most 3 threads, idle ones ending after 60 seconds; once 2048 tasks are queued,
     * DiscardPolicy silently drops further tasks.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(2048), new ThreadPoolExecutor.DiscardPolicy());
    public boolean bound = false;
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue<>(1);

    public final IBinder takeBinder() throws InterruptedException {
        // takeBinder may run only once per instance; a second call throws IllegalStateException
        // even while the first is still waiting.
        if (this.bound) {
            throw new IllegalStateException();
        }
        this.bound = true;
        // Blocks until an element arrives; an interrupt surfaces as InterruptedException.
        return (IBinder)this.binderQueue.take();
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.d("OaidSerivceConnection", "onServiceConnected");
        EXECUTOR.execute(new TaggedRunnable(21, this, iBinder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Log.d("OaidSerivceConnection", "onServiceDisconnected " + System.currentTimeMillis());
    }
}
