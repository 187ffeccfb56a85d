/*
 * A two-argument callback whose mode decides how its arguments are read. Modes 0 and 1 take a list
 * of reasons and an optional text, then submit feedback or a report for the payload's id. Any
 * other mode takes a position and a HomePreChildObj, dispatches that feature and then finishes the
 * host activity.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.HomePreChildObj
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class SelectionCallbackLambda(val owner: DefaultLifecycleObserver?, val payload: Any?, val mode: Int) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

    fun onReasonsSelected(s: String?, list: List<String>) {
        // Mode 0 sends feedback; every other mode, including 1, files a report.
        when (this.mode) {
            0 -> {
                val viewModel = (this.owner as FeedbackHost).feedbackViewModel()
                val id = (this.payload as FeedbackTarget).id
                val reporter = viewModel.reporter
                val scope = reporter.scope
                // Without a scope on the reporter, the selection is dropped with nothing
                // submitted.
                if (scope != null) {
                    CoroutineLauncher.launch(scope, null, null, SubmitFeedbackTask(reporter, id, list, s, null), 3)
                }
            }
            else -> {
                val viewModel = (this.owner as ReportHost).reportViewModel()
                val id = (this.payload as FeedbackTarget).id
                CoroutineLauncher.launch(viewModel.viewModelScope, null, null, SubmitReportTask(viewModel, id, list, s, null), 3)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (this.mode) {
            0 -> {
                // The arguments arrive as list then text, but onReasonsSelected takes text first,
                // so they are swapped here.
                onReasonsSelected(p2 as String?, p1 as List<String>)
                return Unit
            }
            1 -> {
                onReasonsSelected(p2 as String?, p1 as List<String>)
                return Unit
            }
            else -> {
                val intValue = (p1 as Number).toInt()
                val obj = p2 as HomePreChildObj
                try {
                    val observer = this.owner as HomeListObserver
                    // The payload is forwarded only when it equals "ai_drama"; any other value is
                    // sent as null.
                    observer.featureDispatcher?.dispatchFeature(false, false, obj, null, "all_list", intValue, (this.payload as String?).takeIf { it == "ai_drama" })
                    // If dispatching throws, the catch skips this finish and the activity stays
                    // open.
                    observer.host().activity?.finish()
                } catch (e: Exception) {
                }
                return Unit
            }
        }
    }

}
