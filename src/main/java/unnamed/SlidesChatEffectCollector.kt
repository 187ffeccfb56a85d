/*
 * Collects one of two flows into the chat fragment, chosen by mode. Mode 0 takes pairs of history
 * state and loading flag and finishes an auto submission. Any other mode takes one-shot effects:
 * it shows toasts, navigates to the document screen or opens the subscription prompt. Other effect
 * types are ignored.
 */
package unnamed

import androidx.navigation.fragment.findNavController
import android.os.Bundle
import com.solrodor.kmzs.R
import kotlinx.coroutines.flow.FlowCollector

class SlidesChatEffectCollector(
    val fragment: SlidesChatFragment,
    val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val pair = value as Pair<HistoryState, Boolean>
                val state = pair.first
                val isLoading = pair.second as Boolean

                // Runs once per auto submission: clearing autoSubmitted first means later
                // ResumeToken states leave the input alone.
                if (this.fragment.autoSubmitted && state is ResumeToken) {
                    this.fragment.autoSubmitted = false
                    this.fragment.updateInputState(isLoading)
                    // Scrolls only while loading.
                    if (isLoading) {
                        this.fragment.scrollToBottom()
                    }
                }
            }
            else -> {
                val effect = value as SlidesChatEffect
                if (effect is ToastEvent) {
                    ToastUtils2.showMessage(effect.message)
                } else if (effect is OpenDocEffect) {
                    val navController = this.fragment.hostFragment().findNavController()

                    val destionation = navController.currentDestination
                    // Navigating only while the chat fragment is the current destination keeps a
                    // repeated or late effect from navigating again once another screen is shown.
                    if (destionation != null && destionation.id == R.id.slidesChatFragment) {
                        navController.navigate(R.id.action_chat_to_doc, Bundle().apply {
                            putString("pptId", effect.pptId)
                            putString("entry", effect.entry)
                        })
                    }
                } else if (effect is OpenAiPptEffect) {
                    // Context comes from the host fragment.
                    val context = this.fragment.hostFragment().requireContext()
                    PremiumGuard.tryShowSubscribe(context, "ai_ppt_v2")
                } else if (effect !is SilentEffect && effect !is ChatOpenEvent && effect !is IdleEffect && effect !is PassiveEffect) {
                    // the remaining effects need no handling here
                }
            }
        }
    }
}
