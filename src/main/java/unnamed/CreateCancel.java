/*
 * Stateless singleton UI event with no fields.
 */
package unnamed;

public final class CreateCancel implements ClawUiEvent {
    public static final CreateCancel INSTANCE = new CreateCancel();

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Equality is by type alone, so any CreateCancel equals INSTANCE, and the constant
        // hashCode stays consistent with that in hash-based collections.
        return object instanceof CreateCancel;
    }

    @Override
    public final int hashCode() {
        return 2036863201;
    }

    @Override
    public final String toString() {
        return "CreateCancel";
    }
}
