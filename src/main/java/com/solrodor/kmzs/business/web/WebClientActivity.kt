package com.solrodor.kmzs.business.web

import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.WebPageObserver

class WebClientActivity: BaseViewBindingActivity() {
    companion object{
        const val DEFAULT_MODE=0
    }
    override fun getTask(): BaseViewBindingActivity2 {
        // Hosts WebPageObserver built with argument 1; the activity supplies no ViewModel.
        return WebPageObserver(1)
    }

    override fun getViewModel(): ViewModel? {
        return null
    }

}
