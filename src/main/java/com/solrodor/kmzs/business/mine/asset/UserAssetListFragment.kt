package com.solrodor.kmzs.business.mine.asset

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.AssetType
import unnamed.BaseBindingFragment
import unnamed.ChatSessionFactory
import unnamed.UserAssetListFragment2

class UserAssetListFragment : BaseFragment() {

    /**
     * Built on first access and then reused, so createBinding and getAssetAdapter always return
     * the same instance.
     */
    val adapterLazy = lazy(ChatSessionFactory)

    fun getAssetAdapter(): UserAssetListFragment2 {
        return adapterLazy.value
    }

    companion object {
        const val defaultPage = 0

        /**
         * A list page for [type]: "type" holds the type as JSON (its quoted name, what the list
         * decodes), "arg_edit_mode" the edit flag, "filter" the filter's JSON when one is given.
         */
        @JvmStatic
        fun newInstance(type: AssetType, editMode: Boolean, filterJson: String?): UserAssetListFragment =
            UserAssetListFragment().apply {
                arguments = bundleOf("type" to "\"${type.name}\"", "arg_edit_mode" to editMode).apply {
                    if (filterJson != null) putString("filter", filterJson)
                }
            }
    }

    override fun createContent(): BaseBindingFragment {
        return getAssetAdapter()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }
}
