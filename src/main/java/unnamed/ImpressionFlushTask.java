package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.Executors;

public final class ImpressionFlushTask implements Runnable {
    public final int mode;
    public final AbsListImpressionHelper store;

    public ImpressionFlushTask(AbsListImpressionHelper store, int mode) {
        this.mode = mode;
        this.store = store;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        AbsListImpressionHelper store = this.store;
        // getClass() throws on a null store before any snapshot is taken.
        store.getClass();
        switch (mode) {
            case 0: {
                // Mode 0 keeps the entries and evicts from a copy.
                LinkedHashMap snapshot = new LinkedHashMap(store.getEntities());
                CacheEvictTask evictTask = new CacheEvictTask(store, snapshot, 1);
                // A single-thread executor runs the evict tasks one at a time, in the order they
                // were submitted.
                if (ExecutorHolder2.executor == null) {
                    ExecutorHolder2.executor = Executors.newSingleThreadExecutor();
                }

                ExecutorHolder2.executor.execute(evictTask);
                return;
            }
            default: {
                // The copy is taken before clearing, so the evict task still sees the removed
                // entries.
                LinkedHashMap snapshot = new LinkedHashMap(store.getEntities());
                store.getEntities().clear();
                CacheEvictTask evictTask = new CacheEvictTask(store, snapshot, 0);
                if (ExecutorHolder2.executor == null) {
                    ExecutorHolder2.executor = Executors.newSingleThreadExecutor();
                }

                ExecutorHolder2.executor.execute(evictTask);
                return;
            }
        }
    }
}
