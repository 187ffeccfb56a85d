/*
 * Click handler that acts only for kind 0, on a media page in a pager: it binds the view model's
 * shared player to the page's PlayerView, then either pauses the item that is already playing or
 * loading, or starts loading the page's file. The untyped invoke casts its argument to View and
 * forwards it, so any other argument type throws.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.claw.ClawMediaDetailActivity
import java.time.LocalTime
import kotlin.jvm.internal.Lambda

class ClawClickHandler(
    val kind: Int,
    val target: Any?,
    val source: Any?
) : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            this.invoke(p1 as View)
        }
        3 -> {
            this.invoke(p1 as View)
        }
        else -> {
            this.invoke(p1 as View)
        }
    }

    fun invoke(view: View) {
        when (kind) {
            0 -> {
                val holder = target as ClawMediaPageHolder
                val position = holder.bindingAdapterPosition
                // A holder that is being removed or is not yet bound has no position, so the click
                // is ignored.
                if (position == RecyclerView.NO_POSITION) return
                val adapter = source as ClawMediaPagerAdapter
                val binding = holder.binding
                val playerView = binding.playerView as PlayerView
                val vm = adapter.callbacks.host.getViewModel()
                if (playerView.player !== vm.player) {
                    playerView.player = vm.player
                }
                val item = adapter.callbacks.host.beans.getOrNull(position) as HomeFileBean? ?: return
                // A locally cached copy wins over the remote presigned URL, and the chosen path or
                // URL is also the value compared with the view model's ids below.
                val url = ClawFileCache.existingLocalFile(item)?.absolutePath
                    ?: item.presignUrl.orEmpty().trim()
                if (url.isBlank()) {
                    vm._events.tryEmit(
                        ClawMediaPlayEvent.PlayError(R.string.str_claw_media_play_failed),
                    )
                    return
                }
                if (vm.state.value.currentIndex != position) {
                    // The episode switch happens before the active check, so the view model
                    // already treats this page as current.
                    vm.selectEpisode(position)
                }
                // For example, a click on page 2 whose URL equals currentId while the player is
                // playing pauses it, and a click on a page whose URL matches neither id loads it.
                val active = vm.requestedId == url || vm.currentId == url
                if (active && (vm.player.isPlaying || vm.loading)) {
                    vm.paused = true
                    vm.loading = false
                    vm.pendingPlay = false
                    vm.player.pause()
                    // Retry until the state flow accepts the copy without the loading flag
                    while (true) {
                        val value = vm._state.value
                        if (vm._state.compareAndSet(value, value.copy(loading = false))) break
                    }
                    vm.updateProgress()
                    return
                }
                vm.paused = false
                vm.playbackEnded = false
                vm.load(url)
            }
            // Kinds 1 to 3 and the rest are in ClawClickHandlerUnwired: no file constructs them.
        }
    }
}
