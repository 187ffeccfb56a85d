/*
 * Hosts the slides document screen on BaseFragment: createContent supplies a SlidesDocBinder with
 * pptId and pendingPptId preset, and createViewModel returns the SlidesDocViewModel held by the
 * activity, the same instance SlidesChatSheet reads.
 */
package com.solrodor.kmzs.business.slides.ui.doc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseFragmentBinder
import unnamed.SlidesDocFragment as SlidesDocBinder
import unnamed.SlidesDocViewModel

class SlidesDocFragment : BaseFragment() {

    override fun createContent(): BaseFragmentBinder {
        return SlidesDocBinder().apply {
            pptId = ""
            pendingPptId = ""
        }
    }

    override fun createViewModel(): ViewModel {
        return ViewModelProvider(requireActivity())[SlidesDocViewModel::class.java]
    }
}
