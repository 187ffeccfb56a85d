/*
 * Singleton chat event with no fields: every instance compares equal, hashes to one fixed constant
 * and prints as NeedsRestart.
 */
package unnamed;

public final class NeedsRestartState extends ChatEvent2 {
    public static final NeedsRestartState INSTANCE = new NeedsRestartState();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NeedsRestartState)) {
            return false;
        }
        NeedsRestartState other = (NeedsRestartState) o;
        return true;
    }

    @Override
    public final int hashCode() {
        return -1700184914;
    }

    @Override
    public final String toString() {
        return "NeedsRestart";
    }
}
