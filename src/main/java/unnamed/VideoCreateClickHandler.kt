/*
 * One handler class serves many callbacks of the video-creation fragment, and the constructor's
 * type code chooses the behaviour. invoke(Any?) is the entry point: it casts the argument for that
 * type. It routes view clicks to invoke(View) and string picks to invoke(String), and handles the
 * voice view, duration pick and chat-list events itself. The argument must match the type, or the
 * cast throws ClassCastException.
 */
package unnamed

import android.view.View
import androidx.lifecycle.viewModelScope
import com.callaren.phonelogin.data.AppUserInfo
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import java.math.BigDecimal
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class VideoCreateClickHandler(
    val fragment: GenVideoFragment2,
    val type: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    public override fun invoke(n: Any?) {
        when (type) {
            in 1..15 -> {
                // The cast picks the View overload at compile time, so this does not re-enter
                // invoke(Any?). Type 15 lands in that overload's else branch.
                this.invoke(n as View)
            }

            0 -> {
                val voiceAsrView: VoiceAsrView = n as VoiceAsrView
                this.fragment.binding.voiceAsrContainer.addView(voiceAsrView  as View)
            }

            16 -> {
                val num: Number = n as Number
                val i: Int = num.toInt()
                this.fragment.videoConfigViewModel
                // The duration is written to the config first. Both labels then show it, and the
                // audio switch and point cost are refreshed after the change.
                VideoConfigViewModel.updateConfig(VideoConfigMatcher) { duration = i }
                this.fragment.binding.tvDuration.setText(
                    ChatUtils.getFormattedString(
                        R.string.str_video_duration_format,
                        *arrayOf(i)
                    )
                )
                this.fragment.binding.tvSelectDuration.setText(
                    ChatUtils.getFormattedString(
                        R.string.str_select_video_duration,
                        *arrayOf(i)
                    )
                )
                this.fragment.updateAudioSwitch()
                this.fragment.updateCostPoint()
            }

            18, 17 -> {
                val str: String = n as String
                // Type 17 carries an aspect ratio and type 18 a resolution; invoke(String) tells
                // them apart.
                this.invoke(str)
            }

            else -> {
                val event: ChatListEvent = n as ChatListEvent
                if (event is ChatListRefresh) {
                    this.fragment.updateWelcomeState(false)
                    this.fragment.chatAdapter.notifyDataSetChanged()
                    this.fragment.scrollToTop()
                    // After a full refresh the list scrolls to the top, and a task with code 18 is
                    // posted to the list 100 ms later.
                    this.fragment.binding.chatList.postDelayed(ViewActionTask(18, this.fragment), 100)
                    // Only contents still processing are passed to ContentsSaveLambda.
                    this.fragment.accountTaskScope
                        .launch(
                            block = ContentsSaveLambda(
                                this.fragment,
                                this.fragment.sessionManager.chatContents.filter { content: GenVideoChatContent -> content.isProcessing() }
                            )
                        )
                } else if (event is ChatListInserted) {
                    // For start 5 and count 2, rows 5 and 6 are announced. The processing contents
                    // from index 5 to the end go to the save task.
                    this.fragment.chatAdapter.notifyItemRangeInserted(event.start, event.count)
                    this.fragment.accountTaskScope.launch(
                        block = ContentsSaveLambda(
                            this.fragment,
                            this.fragment.sessionManager.chatContents.drop(event.start)
                                .filter { content: GenVideoChatContent -> content.isProcessing() }
                        )
                    )
                } else if (event is ChatListRemoved) {
                    this.fragment.deleteChatItem(event.item)
                }
                // Each handled event other than ChatListIdle is replaced by a fresh ChatListIdle;
                // an Idle event leaves the value alone.
                if (event !is ChatListIdle) {
                    this.fragment.sessionManager.listEvent.setValue(ChatListIdle())
                }
            }
        }
    }

    fun invoke(view: View) {
        when (this.type) {
            14 -> {
                this.fragment.toggleRequireArea(this.fragment.binding.tvSelectRatio)
                return
            }

            13 -> {
                this.fragment.toggleRequireArea(this.fragment.binding.tvSelectResolution)
                return
            }

            12 -> {
                this.fragment.toggleRequireArea(this.fragment.binding.tvSelectDuration)
                return
            }

            11 -> {
                this.fragment.toggleRequireArea(this.fragment.binding.tvSelectOption)
                return
            }

            10 -> {
                this.fragment.toggleRequireArea(null)
                return
            }

            9 -> {
                val arrowView: View = this.fragment.binding.ivArrow
                // Rotation is read as a whole angle. At 0 or 360 a 180-degree turn runs over 300
                // ms, while at 180 the arrow stays put. The model dialog opens in every case.
                if (BigDecimal(arrowView.getRotation().toString()).toInt() % 360 == 0) {
                    arrowView.animate().rotationBy(180f).setDuration(300).start()
                }
                GenVideoFragment2.showModelDialog(this.fragment)
                return
            }

            7, 8 -> {
                this.fragment.binding.ivArrow.performClick()
                return
            }

            6 -> {
                // Types 3 to 6 differ only in the mode string given to resetAfterSubmit.
                GenVideoFragment2.resetAfterSubmit(this.fragment, "start_end2v")
                return
            }

            5 -> {
                GenVideoFragment2.resetAfterSubmit(this.fragment, "ref2v")
                return
            }

            4 -> {
                GenVideoFragment2.resetAfterSubmit(this.fragment, "i2v")
                return
            }

            3 -> {
                GenVideoFragment2.resetAfterSubmit(this.fragment, "t2v")
                return
            }

            2 -> {
                this.fragment.scrollToTop()
                // The scroll-to-bottom box is hidden only when the bottom notice has not been
                // shown.
                if (!this.fragment.bottomNoticeShown) {
                    this.fragment.binding.scrollToBottomBox.setVisibility(View.GONE)
                    return
                }
                return
            }

            1 -> {
                // A logged-in VIP opens point purchase. A non-VIP, missing user info or a
                // logged-out user gets the subscribe prompt. Any exception in the logged-in path
                // is caught and ignored.
                if (UserSessionManager.isLoggedIn()) {
                    try {
                        val appUserInfo: AppUserInfo? = UserSessionManager.getUserInfo()
                        if (appUserInfo != null && appUserInfo.isVip()) {
                            PointChargeActivity.start(this.fragment.fragment.requireContext(), "AIvideo_points")
                        } else {
                            PremiumGuard.tryShowSubscribe(this.fragment.fragment.requireContext(), "points_icon")
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    PremiumGuard.tryShowSubscribe(this.fragment.fragment.requireContext(), "points_icon")
                }
                return
            }

            else -> {
                val viewModel = this.fragment.videoConfigViewModel
                // Runs in the ViewModel's scope, so the load is bound to the ViewModel's lifetime.
                viewModel.viewModelScope.launch { viewModel.loadModels() }
            }
        }
    }

    fun invoke(str: String) {
        // Type 17 saves a ratio; any other type, reached only as 18 from invoke(Any?), treats the
        // string as a resolution.
        if (this.type != 17) {
            this.fragment.videoConfigViewModel
            VideoConfigViewModel.updateConfig(SelectVideoConfig) { resolution = str }
            this.fragment.binding.tvResolution.setText(str)
            this.fragment.binding.tvSelectResolution.setText(
                ChatUtils.getFormattedString(
                    R.string.str_select_video_resolution,
                    str
                )
            )
            // The durations offered for the new resolution are updated before the audio switch and
            // cost are refreshed.
            this.fragment.updateDurationsForResolution(str)
            this.fragment.updateAudioSwitch()
            this.fragment.updateCostPoint()
            return
        }
        val store = VideoGenPrefs.getInstance()
        // The ratio is stored in preferences under "video_ratio" rather than through updateConfig,
        // and the label from aspectRatioLabel is what both views show.
        store.putString2("video_ratio", str)
        val ratioLabel = VideoModel.aspectRatioLabel(str)
        this.fragment.binding.tvRatio.setText(ratioLabel)
        this.fragment.binding
            .tvSelectRatio.setText(
                ChatUtils.getFormattedString(
                    R.string.str_select_image_ratio,
                    *arrayOf(ratioLabel as Any)
                )
            )
    }
}
