/*
 * Hosts the model choice screen inside the base fragment, pairing a new ModelChoiceFragment as
 * content with the chat home view model it shares with its activity.
 */
package com.solrodor.kmzs.business.home.dialog

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.BaseBindingFragment
import unnamed.ChatHomeViewModel
import unnamed.ModelChoiceFragment

class ChoiceModelFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so every fragment of that activity gets the same instance.
     */
    private val chatHomeViewModel: ChatHomeViewModel by activityViewModels()

    override fun createContent(): BaseBindingFragment {
        return ModelChoiceFragment()
    }

    override fun createViewModel(): ViewModel? {
        return chatHomeViewModel
    }

}
