/*
 * Callback that receives a chosen index or a cancellation.
 */
package unnamed;

public interface Listener {
    void onIndex(int index);

    void onCancel();
}
