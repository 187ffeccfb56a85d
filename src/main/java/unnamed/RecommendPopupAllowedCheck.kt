package unnamed

/** Check handed to a popup of [host]'s page: [kind] 7 answers whether the page can still show it (its activity is alive). */
class RecommendPopupAllowedCheck(private val host: BaseViewBindingActivity2, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = !host.activity.isFinishing && !host.activity.isDestroyed
}
