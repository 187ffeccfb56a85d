/*
 * Queries a home-section count for a deck and trigger, then toasts the trigger with the count or
 * fallback text.
 */
package unnamed

class ShareStatLambda(
    private val presenter: ClawAskPresenter,
    private val pptId: String,
    private val trigger: String
) {
    suspend operator fun invoke() {
        val count: Int? = presenter.queryHomeSection(pptId, trigger)
        ToastUtils2.showMessage("$trigger=${count ?: "失败"}")
    }
}
