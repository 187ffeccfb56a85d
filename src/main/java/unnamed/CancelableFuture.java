/*
 * A CompletableFuture bound to an HTTP request call, so a cancel can reach the request as well as
 * the future.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * 在标准 CompletableFuture 基础上扩展“取消时可选地取消底层请求”的能力。
 *
 * 取消时若 mayInterruptIfRunning 为 true，会调用内部请求对象的 cancel()。
 */
public final class CancelableFuture extends CompletableFuture {

    public final RequestCall delegate;

    public CancelableFuture(HttpRequestHolder request) {
        this.delegate = request;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // With false, the request keeps running and only the future's state changes.
        if (mayInterruptIfRunning) {
            this.delegate.cancel();
        }
        // The delegate is cancelled first because CompletableFuture itself ignores the interrupt
        // flag and would never stop the request.
        return super.cancel(mayInterruptIfRunning);
    }
}
