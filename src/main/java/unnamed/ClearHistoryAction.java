/*
 * A stateless singleton page reference. All instances compare equal, the hash code is fixed and
 * toString returns a fixed label.
 */
package unnamed;

public final class ClearHistoryAction extends PageReference {

    public static final ClearHistoryAction INSTANCE = new ClearHistoryAction();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClearHistoryAction)) {
            return false;
        }
        ClearHistoryAction other = (ClearHistoryAction) obj;
        // There are no fields to compare, so any instance of this class equals any other.
        return true;
    }

    @Override
    public int hashCode() {
        return 744784103;
    }

    @Override
    public String toString() {
        return "ConsumeChatReturnStick";
    }
}
