package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.StatusBar

// The mode selects which value or action of the detail page this function supplies.
internal class ImageDetailLambda(
    private val owner: ImageDetailPageBase,
    private val mode: Int,
) : Function0<Any?> {
    /**
     * Each mode returns a different type (Long, Unit, String, Int, an adapter, a descriptor, a
     * dialog or a nullable String), so callers must cast to what their mode yields. Any mode not
     * listed, including negatives, falls to the share action.
     */
    override fun invoke(): Any? {
        when (mode) {
            // A missing extra yields 0L, not null.
            0 -> return owner.activity.intent.getLongExtra("key_asset_id", 0L)
            1 -> {
                owner.onPreviewReady()
                return Unit
            }
            2 -> {
                // Only a missing extra falls back to "image"; any string that is present is
                // returned as it is.
                val form = owner.activity.intent.getStringExtra("key_form")
                return form ?: "image"
            }
            // Modes 3, 4 and 6 share positionOrCount, which switches on mode again to pick a
            // value.
            3 -> return positionOrCount()
            4 -> return positionOrCount()
            // The adapter starts at the owner's initial position and shows image or video thumbnails by
            // the page's media type; its item clicks go through a mode-12 DetailClickLambda with the
            // item's position.
            5 -> return ImageThumbnailAdapter(owner.entries, owner.initialPosition, owner.mediaType) { item ->
                DetailClickLambda(owner, 12).invoke(owner.entries.indexOf(item))
            }
            6 -> return positionOrCount()
            8 -> {
                // A new dialog is built on every call and returned unshown.
                val dialog = LoadingDialog2(owner.activity)
                dialog.setMessage("")
                return dialog
            }
            9 -> {
                val source = owner.activity.intent.getStringExtra("key_report_source")
                // Missing, empty or whitespace-only sources all become null, so callers test a
                // single absent case.
                return if (source.isNullOrBlank()) null else source
            }
            10 -> {
                // Mode 10 is the callback that the share branch passes to
                // requireStoragePermission. It does the same work as mode 1.
                owner.onPreviewReady()
                return Unit
            }
            else -> {
                // The share click is tracked before the permission request, so it is counted
                // whatever the request's outcome.
                ImageDetailPageBase.reportShare(owner)
                owner.requireStoragePermission { ImageDetailLambda(owner, 10).invoke() }
                return Unit
            }
        }
    }

    /**
     * Unknown extras default to 0. The count covers only entries with mIsShow set. For example,
     * flags true, false, true give 2.
     */
    private fun positionOrCount(): Int = when (mode) {
        3 -> owner.activity.getIntent().getIntExtra("key_parent_pos", 0)
        4 -> owner.activity.getIntent().getIntExtra("key_pos", 0)
        else -> owner.chatContent.getGenImageEntries().count { it.mIsShow }
    }
}
