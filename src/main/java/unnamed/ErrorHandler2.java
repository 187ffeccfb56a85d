/*
 * Callback for handling a Throwable, with a shared default instance on the interface.
 */
package unnamed;

public interface ErrorHandler2 {
    AiPptArgsFactory defaultHandler = new AiPptArgsFactory(15);

    void handleError(Throwable th);
}
