package unnamed

import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.solrodor.kmzs.bean.AiChoiceBean
import com.solrodor.kmzs.business.product.point.PointChargeFragment
import com.talmevan.kitcommon.log.LogHelper

// Moved out of SwitchObserver: kinds 0, 3, 6 and the last branch (7, PointChargeFragment), which
// no file constructs; they need VideoDetailPlayer, PreviewRaw, VideoDetailFragment2, the model choice holder's members and
// PointChargeFragment.binding.integralView, which no file holds. Kept here unchanged, out of the build.
object SwitchObserverUnwired {

    fun onChanged(switchKind: Int, host: Any, value: Any?) {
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
