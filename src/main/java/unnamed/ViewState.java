/*
 * Immutable pair of flags for whether a view is enabled and whether it is visible.
 */
package unnamed;

public final class ViewState {
    public final boolean enabled;
    public final boolean visible;

    public ViewState(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }
}
