/*
 * Supplies one of two objects for ReferenceSourceDialog, chosen by type when invoked. Type 0
 * yields an adapter already filled with the dialog's references. Any other type inflates the web
 * URL dialog layout and binds it by hand, looking up its child views one by one. The result is
 * typed Any, so the caller must cast it to match the type it asked for.
 */
package unnamed

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class DialogViewFactory(
    val fragment: ReferenceSourceDialog,
    val type: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            // The adapter is built with the fragment's current references at the moment invoke
            // runs.
            0 -> ReferenceAdapter(fragment.layoutInflater, fragment.references)

            else -> {
                // Binds the web URL dialog layout by hand
                val view = fragment.layoutInflater.inflate(R.layout.dialog_web_url_layout, null, false)
                // The layout's root must be a LinearLayout, otherwise this cast throws
                // ClassCastException.
                val rootLayout = view as LinearLayout
                // missingId tracks the lookup in progress, so the exception below names the first
                // view not found; e.g. if recyclerView is found but tvWebUrlTitle is not, the
                // message names tvWebUrlTitle.
                var missingId = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                if (recyclerView != null) {
                    missingId = R.id.tvWebUrlTitle
                    val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                    if (titleView != null) {
                        // The root layout is passed twice, as the binding's root and as its first
                        // child argument.
                        return DialogWebUrlLayoutBinding(rootLayout, rootLayout, recyclerView, titleView)
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }
}

/**
 * The dialog's reference list adapter ([ReferenceSourceAdapter]) filled with [references]; a tap
 * opens the source's address, as in [ReferenceSourceDialog].
 */
fun ReferenceAdapter(
    inflater: android.view.LayoutInflater,
    references: List<com.solrodor.kmzs.repository.db.entity.WebReferEntity>
): ReferenceSourceAdapter = ReferenceSourceAdapter {
    // Blank URLs are skipped, so tapping a reference without an address does nothing.
    if (it.url.isNotBlank()) ChatUtils.openUrl(inflater.context, it.url)
}.apply { update(references, false) }
