/*
 * Stateless singleton profile event. All instances are equal, share one fixed hash code and print
 * as PrefsSaved, so it can be matched either by equality or by type.
 */
package unnamed;

public final class PrefsSavedState implements ProfileEvent {
    public static final PrefsSavedState INSTANCE = new PrefsSavedState();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PrefsSavedState) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return -1243635012;
    }

    @Override
    public final String toString() {
        return "PrefsSaved";
    }
}
