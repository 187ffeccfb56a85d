/*
 * Creates dialog content for ReferenceBottomSheetDialog by type: 0 returns a LinkListAdapter over
 * the dialog's refs, and any other value inflates dialog_claw_web_url and binds its views.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class ViewFactory(private val dialog: ReferenceBottomSheetDialog, private val type: Int) : Function0<Any> {
        override fun invoke(): Any {
            val layoutInflater = dialog.layoutInflater
            when (type) {
                0 -> {
                    return LinkListAdapter(layoutInflater, dialog.refs)
                }
                else -> {
                    // Inflated with no parent and without attaching it.
                    val view: View = layoutInflater.inflate(R.layout.dialog_claw_web_url, null as ViewGroup?, false)
                    // id always holds the view being looked up, so the exception names the first
                    // missing one, e.g. recyclerView when ivClose exists but recyclerView does
                    // not.
                    var id = R.id.ivClose
                    val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (ivClose != null) {
                        val root = view as LinearLayout
                        id = R.id.recyclerView
                        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                        if (recyclerView != null) {
                            id = R.id.tvTitle
                            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (tvTitle != null) {
                                // The LinearLayout root is passed twice, as the root and again as
                                // the third argument.
                                return DialogClawWebUrlBinding(root, ivClose, root, recyclerView, tvTitle)
                            }
                        }
                    }
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
                }
            }
        }
    }
