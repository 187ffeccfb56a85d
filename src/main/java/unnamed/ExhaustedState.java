/*
 * Value object for a DraftQuota state that holds a reset time in milliseconds and a count of
 * available points. Equality, hash and text all derive from both fields.
 */
package unnamed;

public final class ExhaustedState extends DraftQuota {
    public final long resetAtMillis;
    public final long availablePoints;

    public ExhaustedState(long resetAtMillis, long availablePoints) {
        this.resetAtMillis = resetAtMillis;
        this.availablePoints = availablePoints;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExhaustedState)) {
            return false;
        }
        return this.resetAtMillis == ((ExhaustedState) obj).resetAtMillis && this.availablePoints == ((ExhaustedState) obj).availablePoints;
    }

    public int hashCode() {
        // Example: resetAtMillis 1 and availablePoints 2 give 1 * 31 + 2 = 33, since Long.hashCode
        // of a small non-negative value is that value.
        return (Long.hashCode(this.resetAtMillis) * 31) + Long.hashCode(this.availablePoints);
    }

    public String toString() {
        // The text label reads ExhaustedWithPoints, not the class name.
        StringBuilder sb = new StringBuilder("ExhaustedWithPoints(resetAtMillis=");
        sb.append(this.resetAtMillis);
        sb.append(", availablePoints=");
        sb.append(this.availablePoints);
        sb.append(')');
        return sb.toString();
    }
}
