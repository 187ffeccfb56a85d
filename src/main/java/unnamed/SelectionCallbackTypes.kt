package unnamed

import androidx.fragment.app.Fragment
import com.solrodor.kmzs.bean.VoteStatus
import kotlinx.coroutines.CoroutineScope

/** What SelectionCallbackLambda's modes 0 and 1 send reasons about: [id] names it to the server. */
interface FeedbackTarget {
    val id: Int
}

/** Mode 1's owner: the page whose view model takes the reported down-vote (the solve result page). */
interface ReportHost {
    fun reportViewModel(): SolveDetailViewModel
}

/** Mode 0's owner: its view model hands the feedback to [FeedbackReporter]. */
interface FeedbackHost {
    fun feedbackViewModel(): FeedbackViewModel
}

interface FeedbackViewModel {
    val reporter: FeedbackReporter
}

/** Sends chosen reasons and text; without a [scope] the feedback is dropped. */
interface FeedbackReporter {
    val scope: CoroutineScope?
    suspend fun submitFeedback(id: Int, reasons: List<String>, text: String?)
}

/** Mode 2's owner: a home list whose picked item goes to [featureDispatcher], then its [host] page closes. */
interface HomeListObserver {
    val featureDispatcher: HomeFeatureNavigator?
    fun host(): Fragment
}

/** Mode 0's job: the reporter sends the reasons and text about [id]. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SubmitFeedbackTask(reporter: FeedbackReporter, id: Int, reasons: List<String>, text: String?, completion: Any?): suspend CoroutineScope.() -> Unit = {
    reporter.submitFeedback(id, reasons, text)
}

/** Mode 1's job: problem [id] shows the down-vote at once, then the vote goes out with its reasons and text. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SubmitReportTask(viewModel: SolveDetailViewModel, id: Int, reasons: List<String>, text: String?, completion: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.updateItemStatus(id, VoteStatus.DOWN.status)
    viewModel.submitVoteFeedback(id, VoteStatus.DOWN.status, reasons, text)
}
