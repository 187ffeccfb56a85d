/*
 * Outline screen that shows OutlineFragment, backed by the SlidesDocViewModel it shares with every
 * other screen of its activity that asks the activity-scoped provider.
 */
package com.solrodor.kmzs.business.slides.ui.outline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseBindingFragment
import unnamed.SlidesDocViewModel
import unnamed.OutlineFragment

class SlidesOutlineFragment : BaseFragment() {

    override fun createViewModel(): ViewModel =
        ViewModelProvider(requireActivity()).get(SlidesDocViewModel::class.java)

    override fun createContent(): BaseBindingFragment = OutlineFragment()
}
