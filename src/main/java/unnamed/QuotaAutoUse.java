/*
 * Value type for a quota state: remaining percent, reset time in milliseconds and available
 * points. equals and hashCode use all three fields, and toString labels the state "Low".
 */
package unnamed;

public final class QuotaAutoUse extends DraftQuota {

    public final int remainingPercent;

    public final long resetAtMillis;

    public final long availablePoints;

    public QuotaAutoUse(int remainingPercent, long resetAtMillis, long availablePoints) {
        this.remainingPercent = remainingPercent;
        this.resetAtMillis = resetAtMillis;
        this.availablePoints = availablePoints;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof QuotaAutoUse)) {
            return false;
        } else {
            QuotaAutoUse quota = (QuotaAutoUse) other;
            if (this.remainingPercent != quota.remainingPercent) {
                return false;
            } else if (this.resetAtMillis != quota.resetAtMillis) {
                return false;
            } else {
                return this.availablePoints == quota.availablePoints;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Hash example with remainingPercent 5, resetAtMillis 100 and availablePoints 7. First
        // 5*31=155, then (155+100)*31=7905, then 7905+7=7912; Long.hashCode(100) is 100 because
        // the high bits are zero.
        var hash = Integer.hashCode(this.remainingPercent) * 31;
        var combined = (hash + Long.hashCode(this.resetAtMillis)) * 31;
        return Long.hashCode(this.availablePoints) + combined;
    }

    @Override
    public final String toString() {
        // For those values the result is "Low(remainingPercent=5, resetAtMillis=100,
        // availablePoints=7)".
        StringBuilder builder = new StringBuilder("Low(remainingPercent=");
        builder.append(this.remainingPercent);
        builder.append(", resetAtMillis=");
        builder.append(this.resetAtMillis);
        builder.append(", availablePoints=");
        return builder.append(this.availablePoints).append(')').toString();
    }
}
