/*
 * Implements Future and CameraProviderFuture by forwarding every call to the delegate future of a
 * DelegatingFuture. Each method casts this to DelegatingFuture, so a subclass that is not one
 * throws ClassCastException on first use. The public Future methods call the delegate helpers, and
 * the helpers do the forwarding.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class FutureWrapper extends DelegatingValue implements CameraProviderFuture, Future {
    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        // Blocks until the delegate completes and rethrows its ExecutionException or
        // InterruptedException.
        return getDelegateValue();
    }

    @Override
    public final Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return getDelegateValueWithTimeout(timeout, timeUnit);
    }

    public final boolean cancelDelegate(boolean mayInterruptIfRunning) {
        // Cancellation acts on the delegate, so the delegate's state is what isCancelled and
        // isDone report afterwards.
        return ((DelegatingFuture) this).delegate.cancel(mayInterruptIfRunning);
    }

    /**
     * Listeners run on the given executor once the delegate completes.
     */
    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        ((DelegatingFuture) this).delegate.addListener(runnable, executor);
    }

    public final Object getDelegateValue() throws InterruptedException, ExecutionException {
        return ((DelegatingFuture) this).delegate.get();
    }

    public final Object getDelegateValueWithTimeout(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return ((DelegatingFuture) this).delegate.get(timeout, timeUnit);
    }

    public final boolean isDelegateCancelled() {
        return ((DelegatingFuture) this).delegate.isCancelled();
    }

    public final boolean isDelegateDone() {
        return ((DelegatingFuture) this).delegate.isDone();
    }

    @Override
    public final boolean isCancelled() {
        return isDelegateCancelled();
    }

    @Override
    public final boolean isDone() {
        return isDelegateDone();
    }
}
