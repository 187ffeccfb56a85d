package unnamed;

/**
 * Whether the report SDK's app-status notice (AppStatusActivity) is on screen, so it is not
 * opened twice.
 */
public final class AppStatusTracker {
    public static volatile boolean showing = false;

    private AppStatusTracker() {
    }
}
