/*
 * Stateless UI event singleton signalling a successful create, compared by type rather than
 * identity.
 */
package unnamed;

public final class CreateSuccessResult implements ClawUiEvent {
    public static final CreateSuccessResult INSTANCE = new CreateSuccessResult();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality depends only on type, so any two instances of this class are equal, INSTANCE
        // included.
        if (!(obj instanceof CreateSuccessResult)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fixed value, consistent with equals treating all instances as one.
        return 595831420;
    }

    @Override
    public final String toString() {
        return "CreateSuccess";
    }
}
