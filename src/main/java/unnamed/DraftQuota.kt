package unnamed

/**
 * The claw quota as the workbench and settings show it (QuotaStateLoader builds it from
 * GET /claw/quota and the points balance): plenty left, running low ([QuotaAutoUse]), used up with
 * points to spend ([ExhaustedState]), used up without points, or not known.
 */
abstract class DraftQuota

/** More than a fifth of the quota is left. */
data class QuotaRemaining(val remainingPercent: Int, val resetAtMillis: Long) : DraftQuota()

/** The quota is used up and there are no points to go on with. */
data class QuotaBlocked(val resetAtMillis: Long, val availablePoints: Long) : DraftQuota()

/** The quota could not be loaded. */
object QuotaUnknown : DraftQuota() {
    override fun toString(): String = "QuotaUnknown"
}
