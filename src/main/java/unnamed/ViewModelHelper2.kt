/*
 * Gets VideoScriptViewModel instances in two ways: from a weak per-channel registry, or scoped to
 * the nav_carry_video navigation graph.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.solrodor.kmzs.R
import java.lang.ref.WeakReference

object ViewModelHelper2 {
    fun findViewModelByChannel(channel: CarryChannel): VideoScriptViewModel? {
        // Returns null when the channel has no entry or its view model has already been
        // garbage-collected.
        return (VideoScriptViewModel.pendingCleanups.get(channel) as WeakReference<VideoScriptViewModel?>?)?.get()
    }

    fun getNavViewModel(fragment: Fragment): VideoScriptViewModel {
        return ViewModelProvider(
            NavHostFragment.findNavController(fragment).getViewModelStoreOwner(R.id.nav_carry_video)
        ).get(
            VideoScriptViewModel::class.java
        )
    }
}
