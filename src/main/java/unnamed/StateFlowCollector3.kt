/*
 * Collects flow values into the chat panel and handles them by tag. Tag 0 turns agent status into
 * a submitting flag and shows or dismisses a loading dialog, and tag 1 dismisses loading and goes
 * back on a close event. Any other tag applies a pair of weixin and feishu channel states. The tag
 * 0 branch ends by refreshing the submit button, and the pair branch ends by refreshing the
 * channel.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import kotlinx.coroutines.flow.FlowCollector

class StateFlowCollector3(val binding: ChatPanel, val tag: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (tag) {
            0 -> {
                val isSubmitting = value == AgentStatus.SUBMITTING
                binding.isSubmitting = isSubmitting
                if (!isSubmitting) {
                    binding.dismissLoading()
                } else if (binding.loadingDialog?.isShowing != true) {
                    var context: Context = binding.binding.root.context
                    var activity: Activity? = null
                    // Walk the wrapper chain up to the hosting activity
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        context = context.baseContext
                    }
                    // No dialog is shown when the wrapper chain has no activity, or when that
                    // activity is finishing or destroyed.
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        val dialog = LoadingDialog(activity)
                        dialog.setMessage("")
                        binding.loadingDialog = dialog
                        dialog.show()
                    }
                }
                binding.refreshSubmitButton()
            }
            1 -> {
                if (value is CloseEvent) {
                    binding.dismissLoading()
                    binding.onBack.invoke()
                }
            }
            else -> {
                // The value must be a Pair with the weixin state first and the feishu state
                // second; any other value throws ClassCastException.
                val pair = value as Pair<*, *>
                val weixinState = pair.first as ChannelState
                val feishuState = pair.second as ChannelState
                binding.isWeixinConnected = weixinState.isConnected
                binding.isFeishuConnected = feishuState.isConnected
                val viewModel = binding
                // While editing, the chosen channel is kept; otherwise a selected weixin or feishu
                // channel that has lost its connection falls back to "modlib".
                if (!viewModel.isEditing) {
                    if (viewModel.channel == "weixin" && !viewModel.isWeixinConnected) {
                        viewModel.channel = "modlib"
                    }
                    if (viewModel.channel == "feishu" && !viewModel.isFeishuConnected) {
                        viewModel.channel = "modlib"
                    }
                }
                binding.refreshChannel()
            }
        }
    }
}
