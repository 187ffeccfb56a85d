/*
 * Lists the user's subscription records, fetched from PaySdk once per view lifetime and only after
 * the fragment has resumed. The fetch runs in lifecycleScope. A non-null result fills the shared
 * SubscribeRecordAdapter. A null result shows the network-error panel, and tapping it starts the
 * fetch again. onCreateView builds the binding by hand and throws if a required child is missing.
 * onDestroyView clears the binding and resets the load flags, so a recreated view loads again once
 * resumed.
 */
package com.base.subscribe.module.renewal.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.base.subscribe.R
import com.tools.pay.PaySdk

import kotlinx.coroutines.launch

import unnamed.NetErrBinding
import unnamed.OpenRecordBinding
import unnamed.SubscribeRecordAdapter

/**
 * 开通记录
 */
internal class OpenRecordFrag : Fragment() {

    /**
     * 页面是否可见
     */
    private var isPageVisible: Boolean = false

    /**
     * 是否是第一次加载
     */
    private var isFirst: Boolean = true

    /**
     * 页面布局
     */
    private var binding: OpenRecordBinding? = null

    /**
     * 数据适配器
     */
    private val adapter: SubscribeRecordAdapter by lazy {
        // Created lazily so requireContext runs only after attachment. As a fragment field it
        // outlives view recreation, and its records are replaced on each successful fetch.
        SubscribeRecordAdapter(requireContext())
    }

    /**
     * 页面状态变化
     */
    private fun changePageState(isNetErr: Boolean, isEmpty: Boolean, isData: Boolean) {
        // The safe calls make this a no-op once onDestroyView has nulled the binding.
        binding?.recyclerView?.isVisible = isData
        binding?.netErr?.netErrRoot?.isVisible = isNetErr
    }

    /**
     * 设置RecyclerView
     */
    private fun initRecyclerView() {
        binding?.recyclerView?.adapter = adapter
    }

    /**
     * 视图初始化
     */
    private fun initView() {
        // Registers the retry handler on the error binding's root view.
        binding?.netErr?.root?.setOnClickListener { onRetryClick(it) }
    }

    /**
     * 数据懒加载
     */
    private fun lazyData() {
        // Both flags must hold. isFirst stops later resumes from fetching again, because
        // isPageVisible is never reset before onDestroyView.
        if (isPageVisible && isFirst) {
            isFirst = false
            sendNet()
        }
    }

    /**
     * 发送网络查询订阅历史
     */
    private fun sendNet() {
        showDialog()
        // lifecycleScope belongs to the fragment, not its view, so this can finish after the view
        // is gone. The null-safe binding accesses absorb that case.
        lifecycleScope.launch {
            val list = PaySdk.querySubscribeRecord()
            hideDialog()
            // Null counts as a network failure. An empty list gives changePageState(false, true,
            // false), which hides both the list and the error panel.
            if (list != null) {
                changePageState(false, list.isEmpty(), list.isNotEmpty())
                if (list.isNotEmpty()) {
                    // Rows are swapped only for a non-empty result, so an empty result leaves
                    // earlier rows in the adapter behind a hidden RecyclerView. Null entries are
                    // dropped.
                    adapter.records.clear()
                    adapter.records.addAll(list.filterNotNull())
                    adapter.notifyDataSetChanged()
                }
            } else {
                changePageState(true, false, false)
            }
        }
    }

    /**
     * 显示加载中
     */
    private fun showDialog() {
    }

    /**
     * 隐藏加载中
     */
    private fun hideDialog() {
    }

    /**
     * 重试按钮点击
     */
    fun onRetryClick(retryView: View) {
        // Hides both the error panel and the list while the new request runs.
        changePageState(false, false, false)
        sendNet();
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching. missingId and netErrMissingId always hold the ID looked up
        // last, so each exception names the view that was absent. ivNetErr, tvNetErrInfo and
        // tvNetErrTitle are only checked for presence.
        val view = inflater.inflate(R.layout.fragment_open_record_layout, container, false)
        var missingId = R.id.include_net_err
        val netErrView = ViewBindings.findChildViewById<View>(view, missingId)
        if (netErrView != null) {
            var netErrMissingId = R.id.ivNetErr
            if (ViewBindings.findChildViewById<AppCompatImageView>(netErrView, netErrMissingId) != null) {
                // Assumes the included error layout's root is a ConstraintLayout; any other type
                // throws ClassCastException.
                val netErrRoot = netErrView as ConstraintLayout
                netErrMissingId = R.id.tvNetErrInfo
                if (ViewBindings.findChildViewById<AppCompatTextView>(netErrView, netErrMissingId) != null) {
                    netErrMissingId = R.id.tvNetErrRetry
                    val retryButton = ViewBindings.findChildViewById<AppCompatTextView>(netErrView, netErrMissingId)
                    if (retryButton != null) {
                        netErrMissingId = R.id.tvNetErrTitle
                        if (ViewBindings.findChildViewById<AppCompatTextView>(netErrView, netErrMissingId) != null) {
                            val netErr = NetErrBinding(retryButton, netErrRoot)
                            missingId = R.id.recyclerView
                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                            if (recyclerView != null) {
                                val root = view as ConstraintLayout
                                binding = OpenRecordBinding(root, netErr, recyclerView)
                                return root
                            }
                            throw NullPointerException(
                                "Missing required view with ID: " + view.resources.getResourceName(missingId)
                            )
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + netErrView.resources.getResourceName(netErrMissingId)
            )
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Resetting isFirst and isPageVisible here makes the next view fetch again once onResume marks
     * it visible.
     */
    override fun onDestroyView() {
        binding = null
        hideDialog()
        isFirst = true
        isPageVisible = false
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        isPageVisible = true
        lazyData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isPageVisible is normally still false at this point, so the fetch is started by
        // onResume, after the adapter has been attached below.
        lazyData()
        initRecyclerView()
        initView()
    }
}
