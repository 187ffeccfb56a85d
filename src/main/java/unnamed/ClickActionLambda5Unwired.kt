package unnamed

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import com.solrodor.kmzs.bean.HomePreChildObj

// Moved out of ClickActionLambda5.invoke: the modes that no file constructs (3, 5) and that name
// members no file holds (ClawMediaDetailLauncher, BindingViewHolder7.binding.ivImage,
// ImageBannerAdapter); kept here unchanged, out of the build.
object ClickActionLambda5Unwired {

    class Action(private val mode: Int, private val index: Int, private val source: Any, private val target: Any) {
        fun invoke(view: View) {
                when (mode) {
                    3 -> {
                        val adapter = source as FileListAdapter2
                        // Clicks are ignored unless showRetry is set.
                        if (adapter.showRetry) {
                            val holder = target as BindingViewHolder7
                            // A non-Activity context makes the click a silent no-op rather than a
                            // crash.
                            val activity = holder.itemView.context as? Activity
                            if (activity != null) {
                                val owner = holder.adapter
                                // getOrNull absorbs an index left stale after the file list
                                // shrank.
                                val bean = owner.files.getOrNull(index)
                                if (bean != null) {
                                    val binding = holder.binding
                                    // Every item uses this fixed name, so it is set on the clicked
                                    // image just before launch.
                                    ViewCompat.setTransitionName(binding.ivImage, "shared_image_transition")
                                    ClawMediaDetailLauncher.start(activity, binding.ivImage, owner.files, bean)
                                }
                            }
                        }
                    }
                    5 -> {
                        val adapter = source as ImageBannerAdapter
                        val position = index
                        adapter.onItemClick(position, target as HomePreChildObj)
                    }
                }
        }
    }
}
