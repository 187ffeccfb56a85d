/*
 * Lifecycle contract for a load request: begin, pause, clear, and state queries.
 */
package unnamed;

public interface LoadRequest {
    void begin();

    void clear();

    boolean isAnyResourceSet();

    boolean isComplete();

    boolean isEquivalentTo(LoadRequest request);

    boolean isResourceSet();

    boolean isRunning();

    void pause();
}
