/*
 * Hosts the standalone slides screen: HostActivity takes the binder and view model from the
 * overrides below.
 */
package com.solrodor.kmzs.business.slides.ui.host

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.ActivityBinder
import unnamed.HostActivity
import unnamed.SlidesDocViewModel
import unnamed.SlidesHostBinder

/**
 * PPT 独立页宿主 Activity。
 */
class SlidesHostActivity : HostActivity() {

    override fun getBinder(): ActivityBinder = SlidesHostBinder()

    /**
     * Activity-scoped, so fragments calling ViewModelProvider(requireActivity()) share this
     * instance.
     */
    override fun getViewModel(): ViewModel =
        ViewModelProvider(this).get(SlidesDocViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
