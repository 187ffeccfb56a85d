/*
 * Handles values collected from flows on behalf of a HomePreFragment, and kind picks how each
 * value is read. With kind 0 each value is a ChatActionEvent: it may update the model selection,
 * opens HomeChatActivity with the action in a bundle after clearing the shared ChatSessionState,
 * and then resets the navigator's replay cache. Any other kind reads values as LoadState2 and
 * switches the model panel between a spinning loading icon, a hidden state frame and a retry icon.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.flow.FlowCollector

class CacheTask(val host: HomePreFragment, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A null event returns at once, so nothing is opened and the replay cache is not
                // reset.
                val event = value as ChatActionEvent? ?: return
                LogHelper.d(host.simpleClassName, event.toString())
                // A model in the event becomes the whole selection, as a one-item list.
                event.aiModel?.let { host.historyModel.updateSelectedModels(mutableListOf(it), false) }
                val bundle = bundleOf(
                    "extra_is_anim" to true,
                    "extra_action_type" to event.actionType
                )
                try {
                    bundle.putString("function_module", event.functionModel)
                    bundle.putParcelable("functionBean", (event.bean))
                    // With no attached context the activity is not started, but the replay cache
                    // below is still reset.
                    host.fragment.context?.let { ctx ->
                        ChatSessionState.lastSessionId = null
                        ChatSessionState.lastTitle = ""
                        ChatSessionState.pendingChat = null
                        ContextCompat.startActivity(
                            ctx,
                            Intent(ctx, HomeChatActivity::class.java).putExtra(
                                "extra_home_chat_args",
                                bundle
                            ),
                            null
                        )
                    }
                } catch (_: Exception) {
                }
                // This also runs when the launch threw, so later collectors of the replayed flow
                // do not receive the same event again.
                HomeFeatureNavigator.eventFlow.resetReplayCache()
            }

            else -> {
                val state = value as LoadState2?
                val binding = host.binding ?: return
                when (state) {
                    LoadState2.LOADING -> {
                        binding.llSingleModel.visibility = View.GONE
                        binding.llMultiModel.visibility = View.GONE
                        binding.flModelState.visibility = View.VISIBLE
                        binding.ivLoading.visibility = View.VISIBLE
                        binding.ivRetryLoad.visibility = View.GONE
                        // Repeated LOADING states keep the running rotation rather than restarting
                        // it from 0 degrees.
                        if (binding.ivLoading.animation == null) {
                            binding.ivLoading.startAnimation(
                                RotateAnimation(
                                    0f,
                                    360f,
                                    Animation.RELATIVE_TO_SELF,
                                    .5f,
                                    Animation.RELATIVE_TO_SELF,
                                    .5f
                                ).apply {
                                    // One full turn about the view's center takes 800 ms and
                                    // repeats until SUCCESS or FAILED clears it.
                                    duration = 800
                                    repeatCount = Animation.INFINITE
                                    interpolator = LinearInterpolator()
                                }
                            )
                        }
                    }

                    LoadState2.SUCCESS -> {
                        // The single and multi model rows hidden by LOADING are not shown again
                        // here.
                        binding.flModelState.visibility = View.GONE
                        binding.ivLoading.clearAnimation()
                    }

                    LoadState2.FAILED -> {
                        binding.llSingleModel.visibility = View.GONE
                        binding.llMultiModel.visibility = View.GONE
                        binding.flModelState.visibility = View.VISIBLE
                        binding.ivLoading.visibility = View.GONE
                        binding.ivLoading.clearAnimation()
                        binding.ivRetryLoad.visibility = View.VISIBLE
                    }

                    else -> {}
                }
            }
        }
    }
}
