package com.solrodor.kmzs.business.slides.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseFragmentBinder
import unnamed.SlidesChatFragment as SlidesChatBinder
import unnamed.SlidesDocViewModel

/** The slides chat page, the start destination of nav_slides: its body is the chat binder. */
class SlidesChatFragment : BaseFragment() {

    override fun createContent(): BaseFragmentBinder = SlidesChatBinder()

    /** Activity-scoped, so the doc and outline pages share the chat's SlidesDocViewModel. */
    override fun createViewModel(): ViewModel =
        ViewModelProvider(requireActivity())[SlidesDocViewModel::class.java]
}
