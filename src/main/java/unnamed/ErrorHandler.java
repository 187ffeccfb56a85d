/*
 * Callback interface with a single method that receives an Exception.
 */
package unnamed;

public interface ErrorHandler {
    void onError(Exception exc);
}
