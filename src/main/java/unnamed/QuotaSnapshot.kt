/*
 * Holds a user's membership and quota state. The defaults describe an unknown quota with
 * quotaLoadFailed set to true, so a newly built snapshot reads as not loaded.
 */
package unnamed

data class QuotaSnapshot(
    val premiumActive: Boolean = false,
    val quota: DraftQuota = QuotaUnknown,
    val remainingPercent: Int? = null,
    val availablePoints: Long = 0L,
    val resetAtMillis: Long? = null,
    val subscribeStatus: String? = null,
    val membershipExpiresAtMillis: Long = 0L,
    val quotaLoadFailed: Boolean = true
) {
    override fun toString(): String =
        "Snapshot(premiumActive=$premiumActive, quota=$quota, remainingPercent=$remainingPercent" +
            ", availablePoints=$availablePoints, resetAtMillis=$resetAtMillis" +
            ", subscribeStatus=$subscribeStatus, membershipExpiresAtMillis=$membershipExpiresAtMillis" +
            ", quotaLoadFailed=$quotaLoadFailed)"
}
