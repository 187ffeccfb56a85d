/*
 * Service connection that hands the binder from the connection callback to a waiting thread
 * through a blocking queue. onServiceConnected puts the binder into the queue and takeBinder polls
 * it, so a caller can bind and then block for the result. The mode value selects between two
 * branches that behave the same.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class BlockingServiceConnection implements ServiceConnection {
    /**
     * Set by the first takeBinder call; any later call throws IllegalStateException.
     */
    public boolean bound;
    /**
     * Unbounded queue, so put in onServiceConnected does not wait for space.
     */
    public final LinkedBlockingQueue binderQueue;
    public int mode;

    public BlockingServiceConnection() {
        this(0);
    }

    public BlockingServiceConnection(int i) {
        this.mode = i;
        if (i != 1) {
            this.bound = false;
            this.binderQueue = new LinkedBlockingQueue();
            return;
        }
        this.bound = false;
        this.binderQueue = new LinkedBlockingQueue();
    }

    /**
     * Ignores its argument and builds a mode 1 connection.
     */
    public BlockingServiceConnection(Object ignored) {
        this(1);
    }

    // Waits up to five seconds for the connected binder; may be called only once.
    public final IBinder takeBinder() throws InterruptedException {
        switch (this.mode) {
            case 0:
                if (!this.bound) {
                    this.bound = true;
                    // poll returns null when no binder arrives within the timeout, so callers must
                    // handle a null result.
                    return (IBinder) this.binderQueue.poll(5L, TimeUnit.SECONDS);
                }
                throw new IllegalStateException();
            default:
                if (!this.bound) {
                    this.bound = true;
                    return (IBinder) this.binderQueue.poll(5L, TimeUnit.SECONDS);
                }
                throw new IllegalStateException();
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.mode) {
            case 0:
                try {
                    // An interrupt while putting drops the binder without notice; a waiting
                    // takeBinder then times out and gets null.
                    this.binderQueue.put(iBinder);
                    return;
                } catch (InterruptedException e) {
                    return;
                }
            default:
                try {
                    this.binderQueue.put(iBinder);
                    return;
                } catch (InterruptedException e) {
                    return;
                }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
