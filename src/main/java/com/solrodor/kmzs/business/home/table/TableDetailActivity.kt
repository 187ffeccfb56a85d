/*
 * Hosts a table detail page whose content is a ViewBindingPage built with 1 and returned as the
 * activity's task. There is no view model, and the table is rendered again after every
 * configuration change.
 */
package com.solrodor.kmzs.business.home.table

import android.content.res.Configuration
import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity2
import unnamed.BaseViewBindingActivity
import unnamed.ViewBindingPage

class TableDetailActivity : BaseViewBindingActivity() {
    val adapter: ViewBindingPage = ViewBindingPage(1)
    override fun getTask(): BaseViewBindingActivity2 = adapter

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun getViewModel(): ViewModel? {
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs after the base handling, so the page redraws for the new configuration.
        adapter.renderTable()
    }

}
