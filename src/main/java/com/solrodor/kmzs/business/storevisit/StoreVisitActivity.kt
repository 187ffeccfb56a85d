/*
 * Activity whose screen content is the StoreVisitFragment returned from getTask; it supplies no
 * view model, returning null instead.
 */
package com.solrodor.kmzs.business.storevisit

import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.StoreVisitFragment

class StoreVisitActivity:BaseViewBindingActivity(){
    companion object{
        const val DEFAULT_MODE=0
    }
    override fun getTask(): BaseViewBindingActivity2 = StoreVisitFragment()

    override fun getViewModel(): ViewModel? =null
}
