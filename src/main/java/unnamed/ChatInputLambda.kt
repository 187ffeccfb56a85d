/*
 * Dispatches one chat-screen action per instance, chosen by the fixed caseIndex and applied to the
 * shared AgentSessionFragment2 in owner. invoke(Any?) is the entry point and casts its argument by
 * case: a Boolean for case 0, a View for cases 1 to 7, and a Number for every other case. Views go
 * on to invoke(View) and numbers to applyIndex, and both branch on caseIndex again. Cases read and
 * replace state kept on owner, such as the animator, the dialog, the selection model and the
 * launchers, so instances built for the same owner act on the same objects.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.business.camera.CameraActivity
import com.solrodor.kmzs.eventbus.EventMsg

class ChatInputLambda(@JvmField val owner: AgentSessionFragment2, @JvmField val caseIndex: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                // A non-Boolean argument throws ClassCastException here.
                val inputEnabled = p1 as Boolean
                val binding = owner
                if (inputEnabled) {
                    if (binding.viewBinding().toBottom.visibility == View.VISIBLE) {
                        // The running animator is cancelled before a new one is stored, so two
                        // scale animations never drive toBottom at once; the visibility check
                        // keeps a repeated value from restarting the animation.
                        binding.rotateAnimator?.cancel()
                        binding.rotateAnimator =
                            ViewAnimations.animateScale(binding.viewBinding().toBottom, false)
                    }
                } else {
                    // When input is disabled, toBottom is scaled in with true, but only if it is
                    // not already visible.
                    if (binding.viewBinding().toBottom.visibility != View.VISIBLE) {
                        binding.rotateAnimator?.cancel()
                        binding.rotateAnimator =
                            ViewAnimations.animateScale(binding.viewBinding().toBottom, true)
                    }
                }
            }

            // For these cases p1 must be a View; the View overload then picks the action by
            // caseIndex, and case 7 falls into its else branch.
            1, 2, 3, 4, 5, 6, 7 -> invoke(p1 as View)

            // Case 8 and any index outside 0 to 8 take the number's Int value; the else branch of
            // applyIndex handles everything but 8.
            8 -> applyIndex((p1 as Number).toInt())

            else -> applyIndex((p1 as Number).toInt())
        }
    }

    fun invoke(view: View) {
        val binding = owner
        when (caseIndex) {
                1 -> {
                    binding.fragment().activity?.finish()
                }

                2 -> {
                    // When the holder or its session manager is null, the tap does nothing.
                    val sessionManager = (binding.asrSessionHolder as AsrSessionHolder?)?.sessionManager
                    if (sessionManager != null) {
                        // A conversation id of 0 only shows a toast and leaves the session
                        // untouched.
                        if (sessionManager.currentConversation.id == 0L) {
                            ToastUtil.show(R.string.string_newest_chat)
                        } else {
                            // After the reset the whole list is redrawn and the chat state
                            // refreshed before the keyboard is shown and focus moved to the input
                            // field.
                            sessionManager.resetConversation()

                            binding.adapter?.notifyDataSetChanged()
                            binding.updateChatState()
                            val activity = binding.fragment().activity
                            if (activity != null) {
                                val window = activity.window
                                UserSessionManagerHelper.show(
                                    window,
                                    window,
                                    "getInsetsController(...)"
                                ).show(WindowInsetsCompat.Type.ime())
                                binding.viewBinding().inputEdit.requestFocus()
                            }
                        }
                    }
                }

                3 -> {
                    // With no context nothing happens; otherwise the dialog is created once and
                    // the same instance is shown on later taps.
                    binding.fragment().context?.let {
                        if (binding.dialog == null) {
                            binding.dialog = AppInfoDialog(it)
                        }
                        binding.dialog?.show()
                    }
                }

                4 -> AgentSessionFragment2.onToolClick(view, binding)
                5 -> {
                    Analytics.track("voice_button_click", null, 0, 6)
                    binding.prepareVoice()
                    // isAttached is set before the permission request, so the flag is already true
                    // when either callback runs.
                    binding.isAttached.set(true)
                    val p: MutableList<PermissionItem> =
                            mutableListOf(PermissionItem("android.permission.RECORD_AUDIO"))
                    try {
                        // isComposing is raised only when the microphone permission is not yet
                        // granted; an exception from the check is swallowed so the request below
                        // is still made.
                        if (!XXPermissions.isGrantedPermissions(binding.fragment().requireContext(), "android.permission.RECORD_AUDIO")) {
                            binding.isComposing = true
                        }
                    } catch (_: Exception) {
                    }
                    // Callbacks are passed with codes 0 and 2 next to the voice denial handler;
                    // the request runs whether or not the permission is already granted.
                    PermissionRequester.request(
                        binding.fragment(), p, PermissionCallback(binding, 0),
                        PermissionCallback(binding, 2), DeniedCallback.voiceDenied
                    )
                }

                6 -> {
                    // While a reply job is active the send button acts as stop: the job is
                    // cancelled, the loading bar hidden and the disabled send icon shown.
                    if ((binding.asrSessionHolder as AsrSessionHolder?)?.sessionManager?.currentJob?.isActive == true) {
                        (binding.asrSessionHolder as AsrSessionHolder?)?.sessionManager?.currentJob?.cancel(null)
                        (binding.viewBinding().chatloading as ProgressBar).visibility = View.GONE
                        (binding.viewBinding().sendButton as AppCompatImageView).setImageDrawable(
                            StringResolver.getDrawable(
                                R.drawable.ic_send_disable
                            )
                        )
                    } else {
                        // The text is trimmed only to test for blank input; a blank or missing
                        // text just opens the soft keyboard.
                        val text = binding.viewBinding().inputEdit.text?.toString()?.trim()?.toString() ?: ""
                        if (text.isNotBlank()) {
                            Analytics.trackEvent("dialogue_send_click", null, 6)
                            // Logged-out users get a login event with code 15 posted on the event
                            // bus instead of a send.
                            if (!UserSessionManager.isLoggedIn()) {
                                EventBus.getDefault()
                                    .post(EventMsg(15, LoginEvent("dialogue")))
                            } else {
                                // The preference is read with the "dialogue" key and a default of
                                // false; when it is not allowed the tap sends nothing.
                                if (AppPrefs.isAllowed(
                                        binding.fragment().requireContext(),
                                        "dialogue", false
                                    )
                                ) {
                                    // The untrimmed field text is sent, so leading and trailing
                                    // spaces reach sendMessage.
                                    AgentSessionFragment2.sendMessage(binding, binding.viewBinding().inputEdit.text.toString())
                                }
                            }
                        } else {
                            val activity = binding.fragment().activity
                            if (activity != null) {
                                val window = activity.window
                                UserSessionManagerHelper.show(
                                    window,
                                    window,
                                    "getInsetsController(...)"
                                ).show(WindowInsetsCompat.Type.ime())
                            }
                        }
                    }
                }

                else -> {
                    (binding.viewBinding().recyclerView as RecyclerView).stopScroll()
                    // Scrolling is stopped first so an ongoing fling does not keep moving the
                    // list; the layout manager is then pinned to the bottom and asked to lay out
                    // again.
                    binding.layoutManager?.let { layoutManager ->
                        layoutManager.isBottomPinned = true
                        layoutManager.requestLayout()
                    }
                }
            }
    }

    fun applyIndex(p1: Int) {
        val binding = owner
        when (caseIndex) {
            8 -> {
                // Index 0 shows the file chooser icon and hides the selected-files area; any other
                // index swaps the two.
                var isEditMode = p1 == 0
                binding.viewBinding().ivChoiceFile.visibility = if (isEditMode) View.VISIBLE else View.GONE
                binding.viewBinding().selectFilesArea.visibility = if (!isEditMode) View.VISIBLE else View.GONE
            }

            else -> {
                // Index 1 picks images, 2 opens the camera and 3 picks documents; any other value
                // does nothing.
                if (p1 == 1) {
                    binding.selectionModel()?.maxCount = 20
                    val p: MutableList<PermissionItem> =
                        mutableListOf(
                            PermissionItem("android.permission.READ_MEDIA_IMAGES")
                        )

                    // The partial-selection media permission is added only above API 33, so API 34
                    // and later request both.
                    if (Build.VERSION.SDK_INT > 33) {
                        p.add(PermissionItem("android.permission.READ_MEDIA_VISUAL_USER_SELECTED"))
                    }
                    PermissionRequester.request(
                        binding.fragment(), p, PermissionCallback(binding, 3),
                        PermissionCallback(binding, 5), DeniedCallback.imageDenied
                    )

                } else if (p1 == 2) {
                    binding.selectionModel()?.maxCount = 20
                    // When documentLauncher is null, maxCount is still set to 20 but no camera is
                    // opened.
                    binding.documentLauncher?.let {
                        val camera =
                            Intent(
                                binding.fragment().requireContext(),
                                CameraActivity::class.java
                            )
                        // The camera is offered only the room left under the limit of 20: with 3
                        // files already selected, key_count is 17.
                        val count = 20 - (binding.selectionModel()?.selectedFiles?.size ?: 0)
                        camera.putExtra("key_target_type", 1)
                        camera.putExtra("key_source", "")
                        camera.putExtra("key_count", count)
                        it.launch(camera)
                    }
                } else if (p1 == 3) {
                    // Documents have a lower limit of 5, and the launcher receives only the MIME
                    // types listed below.
                    binding.selectionModel()?.maxCount = 5

                    binding.activityLauncher?.launch(
                        arrayOf<String>(
                            // PPT, Word, Excel (Office 2007+)
                            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",

                            // 旧版 Office
                            "application/vnd.ms-powerpoint",
                            "application/vnd.ms-excel",

                            // 电子书 / Word / PDF
                            "application/epub+zip",
                            "application/msword",
                            "application/pdf",

                            // 文本类
                            "text/markdown",
                            "text/plain",

                            // 音频
                            "audio/mpeg",
                            "audio/wav",

                            // 网页
                            "text/html",

                            // CSV 数据
                            "text/csv"
                        )
                    )
                }
            }
        }
    }
}
