/*
 * Singleton ResultState marker: every AlreadyReadyState equals every other, hashes to one fixed
 * constant and prints as "AlreadyReady".
 */
package unnamed;

public final class AlreadyReadyState extends ResultState {
    public static final AlreadyReadyState INSTANCE = new AlreadyReadyState();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only the type decides equality, since the class holds no fields.
        if (!(obj instanceof AlreadyReadyState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -577928593;
    }

    @Override
    public final String toString() {
        return "AlreadyReady";
    }
}
