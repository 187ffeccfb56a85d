/*
 * Activity that hosts the slides navigation graph. inflateBinding inflates the layout, checks that
 * the nav host and navigation bar children exist, and keeps the holder. On its first successful
 * pass, onStart installs the insets listener, builds the graph with arguments copied from intent
 * extras and points the view model's sender at this activity. On every start it then dispatches
 * StartObserving. When the activity is finishing, onStop marks an in-flight round as stopped and
 * launches finalization of its unfinished reply and document cards, then dispatches StopObserving.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.NavigationBar

import kotlin.coroutines.EmptyCoroutineContext

/**
 * Hosts the slides nav graph; a "target" extra of "doc" starts it at the doc fragment.
 */
internal class SlidesHostBinder : BaseViewBindingActivity2() {
    /**
     * Set by inflateBinding; while it is null, onStart skips all setup and only dispatches
     * StartObserving.
     */
    private var binding: BindingHolder? = null

    /**
     * Set only after the graph is installed, so later starts skip setup; if the nav host fragment
     * is not found, setup is retried on the next start.
     */
    private var navigated = false

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.slides_activity_host, null, false)
        val layout = view as ConstraintLayout
        // Holds the id being checked, so the exception names the first missing child: the nav host
        // first, then the navigation bar.
        var missingId = R.id.navHostSlides
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, missingId) != null) {
            missingId = R.id.navigationBar
            if (ViewBindings.findChildViewById<NavigationBar>(view, missingId) != null) {
                return BindingHolder(layout, layout, 1).also {
                    binding = it
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun isFragmentHost(): Boolean {
        return true
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (!navigated) {
            val b = binding
            if (b != null) {
                ViewCompat.setOnApplyWindowInsetsListener(
                    b.rootLayout,
                    ViewConfigDispatcher(
                        18
                    )
                )
                val hostFragment =
                    activity.supportFragmentManager.findFragmentById(R.id.navHostSlides) as? NavHostFragment
                if (hostFragment != null) {
                    val navController = hostFragment.navController
                    val nav = navController.navInflater.inflate(
                        R.navigation.nav_slides
                    )
                    val intent = activity.intent
                    // Missing string extras become empty strings and a missing sourceSeq becomes
                    // 0, so every start argument is always present.
                    val args = Bundle().apply {
                        putString(
                            "sessionId",
                            intent.getStringExtra("sessionId") ?: ""
                        )
                        putString("pptId", intent.getStringExtra("pptId") ?: "")
                        putString(
                            "sourceSessionId",
                            intent.getStringExtra("sourceSessionId") ?: ""
                        )
                        putString(
                            "handoffContent",
                            intent.getStringExtra("handoffContent") ?: ""
                        )
                        putString(
                            "sourceRequestId",
                            intent.getStringExtra("sourceRequestId") ?: ""
                        )
                        putInt("sourceSeq", intent.getIntExtra("sourceSeq", 0))
                    }
                    // Any other or missing target keeps the graph's own start destination.
                    if (intent.getStringExtra("target") == "doc") {
                        nav.setStartDestination(R.id.slidesDocFragment)
                    }
                    // The start destination must be changed before setGraph, which opens the graph
                    // at it with these args.
                    navController.setGraph(nav, args)
                    // 发送器持有本宿主 Activity
                    val controller = (mViewModel as SlidesDocViewModel?)?.controller
                    controller?.sender?.context = activity
                    val entry = intent.getStringExtra("entrySource")
                    if (entry != null && entry.isNotBlank()) {
                        // 仅当调用方透传了非空白的 entrySource 才覆盖上报 extra，避免用空值把已有的 extra 抹掉
                        controller?.sender?.reporter?.extra = entry
                    }
                    // Set even when the view model, controller or sender is null, so the sender
                    // context is not assigned on a later start.
                    navigated = true
                }
            }
        }
        (mViewModel as SlidesDocViewModel?)?.controller?.dispatch(StartObserving)
    }

    override fun onStop(owner: LifecycleOwner) {
        val controller = (mViewModel as SlidesDocViewModel?)?.controller
        // Finalization happens only when the activity is finishing, not on an ordinary stop such
        // as moving to the background.
        if (activity.isFinishing && controller != null) {
            // 宿主结束：仍在生成或网络中断时标记停止，并收尾未完成的回复与文档卡。
            controller.sender?.let { s ->
                val st: SlidesChatState? = s.foreground()
                if (st != null) {
                    val inFlight = st.sending || st.networkInterrupted
                    // stopRequested is set while sending or after a network interruption, even
                    // when nothing below qualifies for finalization.
                    if (inFlight) s.stopRequested = true
                    // 生成中时取本轮（或尚无 messageId）最后一条未完成、未失败的回复
                    val reply = if (st.sending) {
                        st.messages.filterIsInstance<Reply>().lastOrNull {
                            !it.done &&
                                !it.failed &&
                                (
                                    (st.roundMessageId.isNotBlank() && it.messageId == st.roundMessageId) ||
                                        it.messageId.isBlank()
                                    )
                        }
                    } else {
                        // Once sending has stopped, only document cards can be finalized.
                        null
                    }
                    // 本轮相关且尚未完成的文档卡
                    val docCardsToFinalize = st.messages.filterIsInstance<DocCard>().filter {
                        // A card qualifies when it has a pptId, is not COMPLETED, and either
                        // matches the round by message id, round pptId or pending card id, or has
                        // no message id; blank round fields never match.
                        it.doc.pptId.isNotBlank() &&
                            it.doc.status != ArtifactStatus.COMPLETED &&
                            (
                                (st.roundMessageId.isNotBlank() && it.messageId == st.roundMessageId) ||
                                    (st.roundDocPptId.isNotBlank() && it.doc.pptId == st.roundDocPptId) ||
                                    (st.pendingCardId.isNotBlank() && it.cardId == st.pendingCardId) ||
                                    it.messageId.isBlank()
                                )
                    }
                    // Nothing is launched when there is no reply and no qualifying card.
                    if (reply != null || docCardsToFinalize.isNotEmpty()) {
                        if (reply != null) {
                            // Set before the coroutine starts, so the flag is already raised when
                            // onStop returns.
                            s.hasPendingReply = true
                        }
                        // Captured from the state read at stop time; that same state object is
                        // also passed to finalization.
                        val pendingStartedAt = st.pendingStartedAt
                        // finalizeAbortedRound is suspending, so it runs in a launched coroutine
                        // and onStop does not wait for it.
                        unnamed.Coroutines.launch(EmptyCoroutineContext) {
                            s.finalizeAbortedRound(reply, pendingStartedAt, docCardsToFinalize, st)
                        }
                    }
                }
            }
        }
        // Dispatched on every stop, finishing or not, after any finalization has been launched.
        controller?.dispatch(StopObserving)
        super.onStop(owner)
    }
}
