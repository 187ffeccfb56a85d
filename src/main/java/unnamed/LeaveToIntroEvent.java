/*
 * Stateless singleton event. All instances are equal to each other, share one fixed hash code and
 * print as LeaveToIntro, so a second instance still compares equal.
 */
package unnamed;

public final class LeaveToIntroEvent extends ExpandItem {
    public static final LeaveToIntroEvent INSTANCE = new LeaveToIntroEvent();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LeaveToIntroEvent) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 1366718906;
    }

    @Override
    public final String toString() {
        return "LeaveToIntro";
    }
}
