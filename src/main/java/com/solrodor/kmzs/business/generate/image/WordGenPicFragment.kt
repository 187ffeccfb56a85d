/*
 * A fragment that keeps no shared or own view model and builds its content from a new DelayedHost
 * binder through the base fragment.
 */
package com.solrodor.kmzs.business.generate.image

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.BaseFragmentBinder
import unnamed.DelayedHost

class WordGenPicFragment : BaseFragment() {
    override fun createSharedViewModel(): ViewModel? = null

    override fun createViewModel(): ViewModel? = null

    override fun createContent(): BaseFragmentBinder = DelayedHost()

}
