/*
 * Singleton DestroyResult for the failed case. Every instance equals every other, hashCode is a
 * fixed constant and toString gives Failed.
 */
package unnamed;

public final class DestroyFailedResult extends DestroyResult {
    public static final DestroyFailedResult INSTANCE = new DestroyFailedResult();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DestroyFailedResult)) {
            return false;
        }
        DestroyFailedResult other = (DestroyFailedResult) obj;
        return true;
    }

    @Override
    public final int hashCode() {
        return -725412475;
    }

    @Override
    public final String toString() {
        return "Failed";
    }
}
