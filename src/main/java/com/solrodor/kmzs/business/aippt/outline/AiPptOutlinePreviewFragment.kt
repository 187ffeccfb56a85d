package com.solrodor.kmzs.business.aippt.outline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.AiPptViewModel
import unnamed.BaseFragmentBinder
import unnamed.AiPptOutlinePreviewFragment as AiPptOutlinePreviewBinder

/** The outline preview of nav_aippt (aiPptPreviewFragment): its body is the outline preview binder. */
class AiPptOutlinePreviewFragment : BaseFragment() {

    override fun createContent(): BaseFragmentBinder = AiPptOutlinePreviewBinder()

    /** Activity-scoped: the chat's AiPptViewModel, whose rows an outline saved here updates. */
    override fun createViewModel(): ViewModel =
        ViewModelProvider(requireActivity())[AiPptViewModel::class.java]
}
