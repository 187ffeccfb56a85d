/*
 * Hosts the chat screen through a HomeChatController task and an activity-scoped ModeViewModel,
 * and exposes chatId through describe and keyword through getSearchKeyword.
 */
package com.solrodor.kmzs.business.home

import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider

import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.Describable
import unnamed.HomeChatController
import unnamed.ModeViewModel
import unnamed.SearchKeywordProvider
import unnamed.StringUtils

class HomeChatActivity : BaseViewBindingActivity(), Describable, SearchKeywordProvider {

    var chatId = ""

    /**
     * The history sheet's search keyword; empty when the list is not filtered.
     */
    var keyword = ""


    override fun getTask(): BaseViewBindingActivity2 {
        return HomeChatController()
    }

    override fun getViewModel(): ModeViewModel {
        // ViewModelProvider returns the same instance on every call while the activity lives, and
        // fragments that use viewModels with this activity as owner get that instance too.
        return ViewModelProvider(this).get(ModeViewModel::class.java)
    }

    override fun describe(): String {
        return chatId
    }

    override fun getSearchKeyword(): String = keyword

    /**
     * Hides the soft keyboard (ime insets) for this window and clears focus before the normal
     * finish runs.
     */
    override fun finish() {
        val window = window
        StringUtils.getInsetsController(window, window, "getInsetsController(...)").hide(WindowInsetsCompat.Type.ime())
        currentFocus?.clearFocus()
        super.finish()
    }
}
