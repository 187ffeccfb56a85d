/*
 * Shows one of two dialogs chosen by mode: mode 0 inflates the customer service layout, any other
 * mode the feedback layout, which fills the screen. onCreate inflates the layout, looks up each
 * required child, builds the matching binding, stores it in viewBinding, sets it as content and
 * then calls bindListeners. bindListeners casts viewBinding back to the binding for the same mode
 * and attaches click listeners. Mode is fixed at construction, so the binding type and the
 * listener setup always agree; a missing child view stops onCreate with an exception naming it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class ServiceDialog : Dialog {

    /**
     * Equals the mode that selects the customer service layout.
     */
    companion object { const val DEFAULT_MODE = 0 }

    /**
     * Set by onCreate; reading it earlier, as by calling bindListeners before the dialog is
     * created, throws because the lateinit is still unset.
     */
    lateinit var viewBinding: ViewBinding
    /**
     * 0 selects the customer service layout; every other value selects the feedback layout in both
     * onCreate and bindListeners.
     */
    private var mode = 0

    // Any type other than 1 falls back to the customer service layout
    constructor(context: Context, type: Int) : this(context, R.style.AppDialog, if (type != 1) 0 else 1)

    /**
     * Stores type unchanged, so through this constructor any nonzero value, not only 1, means the
     * feedback layout. Tapping outside the dialog cancels it.
     */
    constructor(context: Context, themeResId: Int, type: Int) : super(context, themeResId) {
        this.mode = type
        setCanceledOnTouchOutside(true)
    }

    /**
     * Casts viewBinding to the binding built for this mode, so it must run after onCreate has set
     * it. In mode 0 the close icon gets a DialogActionListener built with 0 and the call text one
     * built with 1; otherwise the container and header get ServiceDialogClickListeners built with
     * 0 and 1.
     */
    fun bindListeners() {
        when (mode) {
            0 -> {
                val binding = viewBinding as ItemBinding
                (binding.ivClose as ImageView).setOnClickListener(DialogActionListener(this, 0))
                val binding2 = viewBinding as ItemBinding
                binding2.tvCall.setOnClickListener(DialogActionListener(this, 1))
            }
            else -> {
                val b = viewBinding as WebUrlItemBinding
                (b.container as ImageView).setOnClickListener(ServiceDialogClickListener(this, 0))
                val b2 = viewBinding as WebUrlItemBinding
                (b2.header as TextView).setOnClickListener(ServiceDialogClickListener(this, 1))
            }
        }
    }

    /**
     * Both branches call super first, inflate without a parent, resolve each child by ID in a
     * fixed order and throw a NullPointerException naming the first ID that is absent, so the
     * layout must contain every one of them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        when (mode) {
            0 -> {
                super.onCreate(savedInstanceState)
                // With no parent, the root's own XML layout params are not applied; the root must
                // be a FrameLayout for the cast below.
                val inflate = layoutInflater.inflate(R.layout.dialog_customer_service, null as ViewGroup?, false)
                val btnCustomerSubmit = ViewBindings.findChildViewById<ImageView>(inflate, R.id.iv_close)
                if (btnCustomerSubmit != null) {
                    val btnCustomerCancel = ViewBindings.findChildViewById<TextView>(inflate, R.id.tv_call)
                    if (btnCustomerCancel != null) {
                        val etCustomerPhone = ViewBindings.findChildViewById<TextView>(inflate, R.id.tv_title)
                        if (etCustomerPhone != null) {
                            val binding = ItemBinding(
                                inflate as FrameLayout,
                                btnCustomerSubmit,
                                btnCustomerCancel,
                                etCustomerPhone,
                                4
                            )
                            this.viewBinding = binding
                            setContentView(binding.root)
                            // Listeners are attached only after viewBinding is set and the content
                            // is shown; return skips the throws below.
                            bindListeners()
                            return
                        }
                        // Reached only when the title view is missing; the close icon and call
                        // text were already found.
                        throw NullPointerException("Missing required view with ID: " +
                            inflate.resources.getResourceName(R.id.tv_title)
                        )
                    } else {
                        throw NullPointerException("Missing required view with ID: " +
                            inflate.resources.getResourceName(R.id.tv_call)
                        )
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: " +
                        inflate.resources.getResourceName(R.id.iv_close)
                    )
                }
            }
            else -> {
                super.onCreate(savedInstanceState)
                val layoutInflater = layoutInflater
                // The root of this layout must be a ConstraintLayout, since the binding below
                // casts it.
                val contentView = layoutInflater.inflate(R.layout.dialog_feedback, null as ViewGroup?, false)
                val clContent = ViewBindings.findChildViewById<ConstraintLayout>(contentView, R.id.cl_content)
                if (clContent != null) {
                    val ivClose = ViewBindings.findChildViewById<ImageView>(contentView, R.id.iv_close)
                    if (ivClose != null) {
                        val tvCopyEmail = ViewBindings.findChildViewById<TextView>(contentView, R.id.tv_copy_email)
                        if (tvCopyEmail != null) {
                            val tvDesc = ViewBindings.findChildViewById<TextView>(contentView, R.id.tv_desc)
                            if (tvDesc != null) {
                                val tvEmail = ViewBindings.findChildViewById<TextView>(contentView, R.id.tv_email)
                                if (tvEmail != null) {
                                    val tvTitle = ViewBindings.findChildViewById<TextView>(contentView, R.id.tv_title)
                                    if (tvTitle != null) {
                                        val binding = WebUrlItemBinding(
                                            contentView as ConstraintLayout,
                                            clContent, ivClose, tvCopyEmail, tvDesc,
                                            tvEmail, tvTitle, 6
                                        )
                                        this.viewBinding = binding
                                        setContentView(binding.root)
                                        // Only the feedback dialog's window fills the screen. The
                                        // customer service layout keeps the theme's window size.
                                        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                        bindListeners()
                                        return
                                    }
                                    throw NullPointerException("Missing required view with ID: " +
                                        contentView.resources.getResourceName(R.id.tv_title)
                                    )
                                } else {
                                    throw NullPointerException("Missing required view with ID: " +
                                        contentView.resources.getResourceName(R.id.tv_email)
                                    )
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: " +
                                    contentView.resources.getResourceName(R.id.tv_desc)
                                )
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: " +
                                contentView.resources.getResourceName(R.id.tv_copy_email)
                            )
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: " +
                            contentView.resources.getResourceName(R.id.iv_close)
                        )
                    }
                } else {
                    // This is the first lookup in the branch, so a layout without cl_content fails
                    // here before any other check.
                    throw NullPointerException("Missing required view with ID: " +
                        contentView.resources.getResourceName(R.id.cl_content)
                    )
                }
            }
        }
    }
}
