/*
 * Host fragment whose content is a HistoryFragment. It has no ViewModel, because createViewModel()
 * returns null.
 */
package com.solrodor.kmzs.business.main.histroy

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseBindingFragment
import unnamed.HistoryFragment

class RecentConversationFrag : BaseFragment() {
    override fun createContent(): BaseBindingFragment {
        return HistoryFragment()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }

}
