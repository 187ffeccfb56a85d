/*
 * Shows chat detail through one lazily built ChatDetailFragment2, and gives the base class the
 * activity-scoped ModeViewModel, so it uses the same instance as anything else that asks the
 * activity for it.
 */
package com.solrodor.kmzs.business.home

import androidx.fragment.app.viewModels

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.ChatDetailFragment2
import unnamed.ModeViewModel

class ChatDetailFragment : BaseFragment() {

    private val modeViewModel: ModeViewModel by viewModels(ownerProducer = { this.requireActivity() })

    private val content: ChatDetailFragment2 by lazy { ChatDetailFragment2() }

    override fun createContent(): ChatDetailFragment2 {
        return content
    }

    override fun createViewModel(): ModeViewModel {
        return modeViewModel
    }

}
