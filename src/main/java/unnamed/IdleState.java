/*
 * Singleton "Idle" history state. Any IdleState equals any other, and the hash is one fixed
 * constant, so equal instances always hash alike.
 */
package unnamed;

public final class IdleState extends HistoryState {
    public static final IdleState INSTANCE = new IdleState();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IdleState)) {
            return false;
        } else {
            IdleState state = (IdleState) other;
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return 1997230042;
    }

    @Override
    public final String toString() {
        return "Idle";
    }
}
