package com.solrodor.kmzs.business.home.mermaid

import androidx.lifecycle.ViewModel

import unnamed.BaseActivityBinder
import unnamed.BaseViewBindingActivity
import unnamed.MermaidDetailFragment

/**
 * Content comes from MermaidDetailFragment; no view model is created.
 */
class MermaidDetailActivity : BaseViewBindingActivity() {
    override fun createBinder(): BaseActivityBinder = MermaidDetailFragment()

    override fun createViewModel(): ViewModel? = null

    companion object
}
