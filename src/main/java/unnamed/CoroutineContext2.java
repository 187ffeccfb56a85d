/*
 * Dispatcher base whose limitedParallelism only validates the count and returns itself unchanged.
 */
package unnamed;

/**
 * 协程调度器
 */
public abstract class CoroutineContext2 extends BaseDispatcher {
    @Override
    public BaseDispatcher limitedParallelism(int i) {
        CommonUtils3.checkParallelism(i);
        return this;
    }
}
