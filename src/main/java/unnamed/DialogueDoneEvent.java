/*
 * Stateless ActionSink singleton. Instances compare equal by type alone, so the fixed hashCode
 * keeps equals and hashCode consistent.
 */
package unnamed;

public final class DialogueDoneEvent extends ActionSink {
    public static final DialogueDoneEvent INSTANCE = new DialogueDoneEvent();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof DialogueDoneEvent;
    }

    @Override
    public final int hashCode() {
        return -1220459621;
    }

    @Override
    public final String toString() {
        return "DialogueDone";
    }
}
