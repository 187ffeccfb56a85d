/*
 * Declares what a job held as a coroutine context element must offer: state queries, start, child
 * attachment, completion callbacks, a suspending wait, cancellation and a link to its parent.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;

/**
 * A background job. coroutine。
 * active、completed、cancelled 等状态
 * 上游、下游关系
 */
public interface CoroutineJob extends CoroutineContext.Element {
    /**
     * Interface fields are implicitly public static final, so every implementation shares KEY as
     * the constant 0.
     */
    int KEY = 0;

    /**
     * 这个job是否活跃
     */
    boolean isActive();

    /**
     * 这个job自然完成或是因为错误被取消
     */
    boolean isCompleted();

    /**
     * 这个job是否被取消
     */
    boolean isCancelled();

    /**
     * 获取被cancel()取消的cause
     */
    CancellationException getCancellationException();

    /**
     * 启动job
     */
    boolean start();

    /**
     * 附加子job
     */
    ChildHandle attachChild(ChildJob child);

    /**
     * 添加对job变成完成状态的调用操作
     */
    Disposable invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, ErrorForwarder handler);

    /**
     * invokeOnCompletion的快捷方式
     */
    Disposable invokeOnCompletionHandler(Function1 handler);

    /**
     * 挂起当前携程，直到job完成
     */
    Object awaitCompletion(Continuation continuation);

    /**
     * 取消当前job及其所有子job
     */
    void cancelInternal(CancellationException cause);

    /**
     * 获取父job
     */
    CoroutineJob getParent();
}
