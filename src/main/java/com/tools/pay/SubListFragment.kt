package com.tools.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

/**
 * The subscription-info page's record tab: the user's paid orders, reloaded after each refund.
 */
class SubListFragment : Fragment() {
    private var adapter: SubscribeAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        val subscribeAdapter = SubscribeAdapter(requireActivity() as AppCompatActivity, lifecycleScope) { load() }
        adapter = subscribeAdapter
        list.adapter = subscribeAdapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    private fun load() {
        viewLifecycleOwner.lifecycleScope.launch {
            val records = PaySdk.querySubscribeRecord().filterNotNull()
            val subscribeAdapter = adapter ?: return@launch
            subscribeAdapter.records.clear()
            subscribeAdapter.records.addAll(records)
            subscribeAdapter.notifyDataSetChanged()
        }
    }
}
