/*
 * Shows a bottom sheet whose layout is checked for five required child views, which are then
 * wrapped in an ActivityEditImageBinding kept in a nullable field. onCreateView fills that field,
 * onViewCreated reads it to attach PromptDialogClickListener instances to two of its views, and
 * onDestroyView clears it.
 */
package com.solrodor.kmzs.business.aippt.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.R
import unnamed.ActivityEditImageBinding
import unnamed.PromptDialogClickListener

class AiPptCreatePromptDialog : BottomSheetDialogFragment() {

    /**
     * Non-null only from a successful onCreateView until onDestroyView.
     */
    var binding: ActivityEditImageBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.dialog_aippt_create_prompt, container, false)
        // Tracks the id being looked up so a missing view can be reported by name
        var id = R.id.btn_create_cancel
        // Each lookup runs only if the previous one found its view, so id ends on the first
        // missing one; if et_prompt is absent, id is R.id.et_prompt when the throw is reached.
        val btnCreateCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
        if (btnCreateCancel != null) {
            id = R.id.btn_create_confirm
            val btnCreateConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (btnCreateConfirm != null) {
                id = R.id.et_prompt
                val etPrompt = ViewBindings.findChildViewById<AppCompatEditText>(view, id)
                if (etPrompt != null) {
                    id = R.id.ll_actions
                    val llActions = ViewBindings.findChildViewById<LinearLayout>(view, id)
                    if (llActions != null) {
                        id = R.id.tv_create_title
                        val tvCreateTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvCreateTitle != null) {
                            // The cast requires the layout root to be a ConstraintLayout; any
                            // other root throws ClassCastException here.
                            val created = ActivityEditImageBinding(
                                view as ConstraintLayout,
                                btnCreateCancel,
                                btnCreateConfirm,
                                etPrompt,
                                llActions,
                                tvCreateTitle
                            )
                            binding = created
                            return created.root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed views while the fragment instance may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if binding is null. The two listeners differ only by the integer passed
        // with this, 0 here and 1 below.
        binding!!.tvCreateCancel.setOnClickListener(PromptDialogClickListener(this, 0))
        binding!!.tvCreateConfirm.setOnClickListener(PromptDialogClickListener(this, 1))
    }

    companion object {

        const val DEFAULT_MODE = 0

    }

}
