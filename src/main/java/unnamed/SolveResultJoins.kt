package unnamed

import android.widget.TextView
import com.solrodor.kmzs.bean.ChatFeedBack
import kotlinx.coroutines.flow.StateFlow

// Names the live solve result page (SolveResultPage), its view model (SolveResultViewModel), its
// tab strategy (SolveTabConfigurator) and its handlers (SolveResultActions) read.

/** The app's API client, under the short name the solve view model reaches it by. */
typealias kmzs = NetworkInterceptorConfig

/** The page a solve tab strategy labels tabs for: either solve result page. */
typealias BasePage = BaseViewBindingActivity2

/** The live solve page (kind 0 of [SolveTabConfigurator]). */
typealias SolveProblemPage = SolveResultPage

/** The session's screen state and seconds since the solve started, as the view model exposes them. */
val SessionManagerMultiSolve.uiStateView: StateFlow<SolveScreen> get() = uiState

val SessionManagerMultiSolve.elapsedSecondsView: StateFlow<Int> get() = elapsedSeconds

/** The retry button: the solve resumes its stream, or starts again ([SessionManagerMultiSolve.retry]). */
fun SessionManagerMultiSolve.reload() = retry()

/** Problem [number] takes vote [praiseState]: shown at once, then sent. */
fun SessionManagerMultiSolve.updateVote(number: Int, praiseState: Int) = submitVote(number, praiseState)

/** The screen state of the live solve. */
val SolveResultViewModel.state: StateFlow<SolveScreen> get() = uiStateFlow

/** The solve session that fetches the problems and takes their votes. */
val SolveResultViewModel.repository: SessionManagerMultiSolve get() = session

/** The down-vote reason groups (fetched once, then cached by [SolveResultViewModel.loadFeedbackList]). */
suspend fun SolveResultViewModel.loadVoteItems(): List<ChatFeedBack> = loadFeedbackList().filterIsInstance<ChatFeedBack>()

/** A problem's vote and state, under the names the page handlers read. */
val ProblemUi.voteStatus: Int get() = praiseState

val ProblemUi.status: ProblemErrorState get() = state

/** A tab label's look when (un)selected: the page's tab padding. */
fun SolveResultPage.Companion.updateTabStyle(view: TextView, selected: Boolean) = SolveResultPage.applyTabPadding(view, selected)

fun SolveResultFragment.Companion.updateTabStyle(view: TextView, selected: Boolean) = SolveResultFragment.applyTabPadding(view, selected)
