/*
 * Acts as a no-argument function whose result depends on kind. Kinds 0 and 1 both call
 * ReportDialog.updateSubmitEnabled(owner) and return Unit. Any other kind inflates the image
 * report layout and builds an ImageReportBinding from its views. On that path each required child
 * is looked up by ID, and a missing one throws NullPointerException naming the resource, so a
 * layout edit that drops or renames a view fails when the binding is created. Callers must cast
 * the Any result to the type their kind produces.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class ImageReportBindingFactory(
    private val owner: ReportDialog,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                ReportDialog.updateSubmitEnabled(owner)
                Unit
            }
            1 -> {
                ReportDialog.updateSubmitEnabled(owner)
                Unit
            }
            else -> {
                // The layout is inflated with no parent and without attaching, so the caller
                // decides where the root goes. The root must be a ConstraintLayout, or the cast
                // below throws.
                val root = owner.layoutInflater.inflate(
                    R.layout.dialog_image_report_layout,
                    null,
                    false
                )
                val rowsView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.aRecyclerView)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.aRecyclerView)}"
                    )
                val submitButton = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.btnSubmit)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.btnSubmit)}"
                    )
                val input = ViewBindings.findChildViewById<AppCompatEditText>(root, R.id.etReport)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.etReport)}"
                    )
                // flTop must exist, but it is not kept, because the binding is built without it.
                ViewBindings.findChildViewById<FrameLayout>(root, R.id.flTop)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.flTop)}"
                    )
                val closeButton = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iconClose)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.iconClose)}"
                    )
                val thumbnails = ViewBindings.findChildViewById<RecyclerView>(root, R.id.vRecyclerView)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${root.resources.getResourceName(R.id.vRecyclerView)}"
                    )
                // The argument order must match the constructor: the root, the aRecyclerView list,
                // submit, input, close, then the vRecyclerView list.
                ImageReportBinding(
                    root as ConstraintLayout,
                    rowsView,
                    submitButton,
                    input,
                    closeButton,
                    thumbnails
                )
            }
        }
    }
}
