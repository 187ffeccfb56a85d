/*
 * Singleton WorkbenchAction with no fields. All instances are equal, hashCode is a constant and
 * toString returns NavigateWorkbench, so it compares and prints like a data value.
 */
package unnamed;

public final class NavigateWorkbenchState implements WorkbenchAction {
    public static final NavigateWorkbenchState INSTANCE = new NavigateWorkbenchState();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NavigateWorkbenchState)) {
            return false;
        }
        NavigateWorkbenchState other = (NavigateWorkbenchState) obj;
        return true;
    }

    @Override
    public final int hashCode() {
        return -688211915;
    }

    @Override
    public final String toString() {
        return "NavigateWorkbench";
    }
}
