/*
 * Stateless singleton state event marking a change of the current script slot.
 */
package unnamed;

public final class ScriptSlotChangedEvent extends StateEvent {
    public static final ScriptSlotChangedEvent INSTANCE = new ScriptSlotChangedEvent();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Type alone decides equality, so all instances compare equal.
        if (!(obj instanceof ScriptSlotChangedEvent)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Constant hash, consistent with type-only equality.
        return -65155600;
    }

    @Override
    public final String toString() {
        return "CurrentScriptSlotChanged";
    }
}
