/*
 * Click handler for one video record, with the action chosen by kind: cancel the job, mark the
 * record pending (logging an analytics event first for kind 2), run the check-and-carry flow, or
 * ask before deleting it. The presenter supplies the coroutine scope, the busy flag and the host
 * fragment. Because it is a (View) -> Unit, it can be passed wherever a click lambda is taken.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoRecordBean

class CarryVideoClickListener(
    private val presenter: CarryVideoRecordListPresenter,
    private val record: CarryVideoRecordBean,
    private val kind: Int,
) : (View) -> Unit {
    /**
     * Shorthand for the regenerate action, which is kind 2.
     */
    constructor(record: CarryVideoRecordBean, presenter: CarryVideoRecordListPresenter) :
        this(
            presenter = presenter,
            record = record,
            kind = 2,
        )

    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                // The cancel job runs inside the presenter's scope, so cancelling that scope also
                // stops it.
                CoroutineLauncher.launch(presenter.scope) { CancelVideoJob(presenter, record).run() }
            }

            1 -> {
                presenter.markPending(record)
            }

            2 -> {
                val source =
                    LinkUtils.channelSourceLabel(CarryChannel.helper.parseSourceType(record.creationType))
                // The event is sent before markPending. Its mode is the source label derived from
                // the record's creationType.
                Analytics.trackEventWithDefaults(
                    "commerce_regenerate_click",
                    mapOf("mode" to source),
                )
                presenter.markPending(record)
            }

            3 -> {
                // Nothing happens while the presenter is busy. requireActivity throws if the
                // fragment is no longer attached.
                if (!presenter.isBusy) {
                    val activity = presenter.fragment.requireActivity()
                    CarryVideoHelper.checkAndCarry(
                        activity,
                        record,
                        presenter.getSourceType(),
                        { ImageLoadCallback3(24, presenter).runSecondary() },
                    )
                }
            }

            else -> {
                // Any kind outside 0 to 3 means delete. It shows a confirmation dialog whose
                // confirm action is a CallbackAction carrying this single id, and whose cancel
                // action does nothing.
                if (!presenter.isBusy) {
                    val ids = listOf(record.id)
                    val callback =
                        CaseLambda(8, presenter, record)
                    if (!ids.isEmpty()) {
                        val context = presenter.fragment.requireContext()
                        WebNavigator.showConfirmDialog(
                            context,
                            R.string.str_delete_confirm_title,
                            R.string.str_delete_confirm_content,
                            R.string.str_carry_delete,
                            R.string.str_carry_cancel,
                            CallbackAction(
                                presenter,
                                ids,
                                2,
                                callback
                            ),
                            {},
                        )
                    }
                }
            }
        }
    }
}
