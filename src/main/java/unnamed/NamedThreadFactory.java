/*
 * ThreadFactory that wraps each task in an ExecutorRunnable, lets the delegate factory create the
 * thread, then renames the thread using a per-factory counter.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory
implements ThreadFactory {
    public final ErrorHandler2 config;
    public final boolean daemon;
    public final ThreadFactory delegate;
    public final String namePrefix;
    public final AtomicInteger threadCount;

    public NamedThreadFactory(BaseThreadFactory threadFactory, String namePrefix, boolean daemon) {
        // The handler is always ErrorHandler2.defaultHandler, whatever arguments are passed.
        AiPptArgsFactory aiPptArgsFactory = ErrorHandler2.defaultHandler;
        this.threadCount = new AtomicInteger();
        this.delegate = threadFactory;
        this.namePrefix = namePrefix;
        this.config = aiPptArgsFactory;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        ExecutorRunnable executorRunnable = new ExecutorRunnable(5, this, runnable);
        Thread thread = this.delegate.newThread(executorRunnable);
        // getAndIncrement is atomic, so concurrent calls get distinct numbers: with prefix x the
        // names run glide-x-thread-0, glide-x-thread-1, and so on.
        thread.setName("glide-" + this.namePrefix + "-thread-" + this.threadCount.getAndIncrement());
        return thread;
    }
}
