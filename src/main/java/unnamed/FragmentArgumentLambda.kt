/*
 * Lambda that reads one value from the host fragment's arguments: kind 0 reads the position, and
 * any other kind reads the video item.
 */
package unnamed

import android.os.Build
import com.solrodor.kmzs.bean.GenImageEntry

class FragmentArgumentLambda(
    private val fragment: VideoDetailFragment2,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Missing arguments or a missing key both give -1.
        0 -> fragment.requireHostFragment().arguments?.getInt("arg_position", -1) ?: -1
        else -> if (Build.VERSION.SDK_INT > 33) {
            fragment.requireHostFragment().arguments?.let { BundleParcelCompat.readVideoItem(it) as GenImageEntry? }
        } else {
            fragment.requireHostFragment().arguments?.getParcelable<GenImageEntry>("arg_video_item")
        }
    }
}
