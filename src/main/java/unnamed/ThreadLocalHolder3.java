/*
 * Gives each thread one ThreadHandle, created lazily for Thread.currentThread on the first call
 * and reused by later calls on that thread.
 */
package unnamed;

public abstract class ThreadLocalHolder3 {
    public static final ThreadLocal threadHandles = new ThreadLocal<>();

    public static ThreadHandle current() {
        ThreadLocal threadLocal = threadHandles;
        ThreadHandle handle = (ThreadHandle)threadLocal.get();
        if (handle == null) {
            handle = new ThreadHandleImpl(Thread.currentThread());
            threadLocal.set(handle);
        }
        return handle;
    }
}
