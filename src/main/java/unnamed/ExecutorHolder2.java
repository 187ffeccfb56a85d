package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * The single-thread executor the impression and cache helpers share; created on first need.
 */
public final class ExecutorHolder2 {
    public static ExecutorService executor;

    private ExecutorHolder2() {
    }
}
