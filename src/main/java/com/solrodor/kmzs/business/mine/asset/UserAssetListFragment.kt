package com.solrodor.kmzs.business.mine.asset

import androidx.lifecycle.ViewModel

import com.talmevan.kitcommon.base.BaseFragment

import unnamed.BaseBindingFragment
import unnamed.ChatSessionFactory
import unnamed.UserAssetListFragment2

class UserAssetListFragment : BaseFragment() {

    /**
     * Built on first access and then reused, so createBinding and getAssetAdapter always return
     * the same instance.
     */
    val adapterLazy = lazy(ChatSessionFactory.instance)

    fun getAssetAdapter(): UserAssetListFragment2 {
        return adapterLazy.value
    }

    companion object {
        const val defaultPage = 0
    }

    override fun createBinding(): BaseBindingFragment {
        return getAssetAdapter()
    }

    override fun createViewModel(): ViewModel? {
        return null
    }
}
