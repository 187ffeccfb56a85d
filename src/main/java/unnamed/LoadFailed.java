/*
 * Singleton marker for a failed load: any LoadFailed instance equals any other, with a fixed hash
 * code and its name as the string form.
 */
package unnamed;

public final class LoadFailed extends DraftQuota {
    public static final LoadFailed INSTANCE = new LoadFailed();

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof LoadFailed);
    }

    @Override
    public final int hashCode() {
        return 575886555;
    }

    @Override
    public final String toString() {
        return "LoadFailed";
    }
}
