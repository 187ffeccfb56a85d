package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.solrodor.kmzs.bean.AiChoiceBean
import com.solrodor.kmzs.bean.PkgConfigExternalInfo
import com.solrodor.kmzs.business.product.manager.SubPaymentFragment
import com.solrodor.kmzs.business.product.point.PointChargeFragment
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.entity.PkgConfig

/**
 * One observer serves several screens. switchKind picks the branch, and host must be that branch's
 * type or the cast throws ClassCastException.
 */
class SwitchObserver(val switchKind: Int, val host: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (switchKind) {
            0 -> {
                val gate = host as VideoDetailPlayer
                val item = value as PreviewRaw?
                if (item != null) {
                    // Locking on gate makes the check and set of isNotifying atomic across
                    // threads.
                    synchronized(gate) {
                        // skip re-entrant notifications while one is in progress
                        if (!gate.isNotifying && gate.isPending) {
                            gate.isNotifying = true
                            // With clearAfterNotify, one pending change produces exactly one
                            // onChange call.
                            if (gate.clearAfterNotify) gate.isPending = false
                            val token = gate.token
                            // Taking token's monitor waits until any thread currently holding it
                            // releases it.
                            if (token != null) synchronized(token) {}
                            gate.listener?.onChange()
                            gate.isNotifying = false
                        }
                    }
                } else {
                    gate.listener
                }
            }
            1 -> {
                val panel = host as IntegralPanel
                val v = value as Int?
                if (v != null) {
                    val integralNum = ClawPptHelper.getBalanceState().integralNum()
                    if (UserSessionManager.isLoggedIn()) {
                        // Logged-out users always see 0, whatever the stored balance.
                        panel.binding.balanceText.text = IntegralFormatter.format(integralNum)
                    } else {
                        panel.binding.balanceText.text = "0"
                    }
                }
                panel.binding.balanceText.addOnLayoutChangeListener(LayoutChangeListener(0, panel))
            }
            2 -> {
                val home = host as DelayedHost
                val v = value as Int?
                LogHelper.e(home.logTag(), "mainUserObserver:${UserSessionManager.isLoggedIn()}")
                if (v != null) home.refreshUserState()
            }
            3 -> {
                val videoDetail = host as VideoDetailFragment2
                val v = value as Int?
                val position = videoDetail.position
                // Only the page whose position equals the emitted value plays. Every other page
                // pauses and rewinds to 0.
                if (v != null && v == position) {
                    if (videoDetail.player != null) {
                        videoDetail.hideVideoSurface()
                        videoDetail.setPlaybackActive(true)
                        val p = videoDetail.player
                        // A Media3 player in STATE_IDLE must be prepared before play has any
                        // effect.
                        if (p != null && p.playbackState == Player.STATE_IDLE) videoDetail.player?.prepare()
                        videoDetail.player?.seekTo(0)
                        videoDetail.player?.play()
                        (videoDetail.binding?.playerView as PlayerView?)?.keepScreenOn = true
                        (videoDetail.binding?.playerView as PlayerView?)?.let { pv ->
                            videoDetail.hasPlaybackStarted = true
                            pv.post(TaggedRunnable(28, videoDetail, pv))
                        }
                    } else {
                        // This records that autoplay was requested while no player existed.
                        videoDetail.pendingAutoPlay = true
                    }
                } else {
                    videoDetail.setPlaybackActive(false)
                    videoDetail.player?.let { p ->
                        p.pause()
                        videoDetail.player?.seekTo(0)
                        (videoDetail.binding?.playerView as PlayerView?)?.keepScreenOn = false
                    }
                    videoDetail.hideVideoSurface()
                    // The view model's play state is only touched once prepared.
                    if (videoDetail.isPrepared) videoDetail.getViewModel().playState.update(false)
                }
            }
            4 -> {
                val genVideoDialog = host as GenVideoFragment2
                val it = value as Int?
                if (it != null) genVideoDialog.updateIntegralView()
            }
            5 -> {
                val fragment = host as HomeFragment2
                val it = value as Int?
                LogHelper.e(fragment.logTag(), "homeUserObserver:$it,isLogin:${UserSessionManager.isLoggedIn()}")
                if (it != null) fragment.loadChatHistory(false)
            }
            6 -> {
                val dialogFragment = host as ModelChoiceFragment
                val it = value as AiChoiceBean?
                if (it != null) {
                    val adapter = dialogFragment.modelAdapter
                    // Bound holders are updated in place. A holder with no adapter position (-1)
                    // would throw on models[position], so each failure is skipped and the rest
                    // still refresh.
                    for (holder in adapter.boundHolders) {
                        try {
                            when (holder) {
                                is ItemViewHolder3 -> {
                                    val position = holder.absoluteAdapterPosition
                                    val bean = adapter.models[position].aiModelBean
                                    val isSelected = holder.adapter.choiceBean.getMChoiceModels().contains(bean)
                                    holder.binding.selectIndicator.setSelected(isSelected)
                                }
                                is GroupViewHolder -> holder.refreshGroup()
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            8 -> {
                val activity = host as PointRecordActivity2
                val it = value as Int?
                LogHelper.e(activity.logTag(), "query-user:$it")
                if (it != null) {
                    val integralNum = ClawPptHelper.getBalanceState().integralNum()
                    LogHelper.e(activity.logTag(), "integralNum:$integralNum")
                    (activity.binding?.referImages as AppCompatTextView?)?.text = integralNum
                }
            }
            9 -> {
                val fragment = host as SubPaymentFragment
                val it = value as PkgConfig?
                SubscribeFragment.pkgConfig = it
                if (it != null) {
                    val ext = it.ext ?: ""
                    if (ext.isNotBlank()) {
                        val info = JsonHelper.parse(PkgConfigExternalInfo::class.java, ext)
                        if (info != null) {
                            // The hint shows if the config enables it or no session is pending. A
                            // blank ext or a null parse leaves the previous flag.
                            fragment.refundHintEnabled = info.meRefuShow || !UserSessionManager.pending
                        }
                    }
                }
                (fragment.mAdapter as? PaymentRecordAdapter)?.let {
                    // The adapter mirrors the hint flag, and the full rebind applies it to every
                    // row.
                    it.firstLoad = fragment.refundHintEnabled
                    it.notifyDataSetChanged()
                }
                (fragment.binding?.refundTip as AppCompatTextView?)?.visibility =
                    if (fragment.refundHintEnabled && (fragment.mAdapter?.itemCount ?: 0) > 0) View.VISIBLE else View.GONE
            }
            else -> {
                // Any other switchKind, including 7, lands here and needs a PointChargeFragment
                // host.
                val fragment = host as PointChargeFragment
                val it = value as Int?
                LogHelper.e("PointChargeFragment", "query-user:$it")
                if (it != null) {
                    val integralNum = ClawPptHelper.getBalanceState().integralNum()
                    LogHelper.e("PointChargeFragment", "integralNum:$integralNum")
                    fragment.binding?.integralView?.text = integralNum
                }
            }
        }
    }
}
