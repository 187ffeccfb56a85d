/*
 * Wraps a SmartRefreshLayout that holds rvPreview and binds both through EmptyStateBinding.
 * Pull-to-refresh is wired through CallbackAdapter and end-of-scroll detection through
 * ScrollEndTouchListener, each given this view. The class exposes the list, lets callers install
 * an adapter, which also decides whether refresh is allowed, and lets them close a running
 * refresh.
 */
package com.solrodor.kmzs.business.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.CallbackAdapter
import unnamed.EmptyStateBinding
import unnamed.HomeSectionAdapter
import unnamed.ScrollEndTouchListener

class HomeParentPreView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var mRefreshListener: (() -> Unit)? = null
    var mScrollEndListener: (() -> Unit)? = null

    private val binding: EmptyStateBinding

    init {
        // The view is inflated without attaching and then added by hand. The layout's root must be
        // a SmartRefreshLayout, or the cast below throws ClassCastException.
        val view = LayoutInflater.from(context).inflate(R.layout.frag_home_pre_layout, this, false)
        addView(view)
        val rvPreviewId = R.id.rvPreview
        // If rvPreview is missing, construction fails at once with a NullPointerException that
        // names the resource.
        val rvPreview = ViewBindings.findChildViewById<RecyclerView>(view, rvPreviewId)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(rvPreviewId)
            )
        val refreshLayout = view as SmartRefreshLayout
        binding = EmptyStateBinding(refreshLayout, rvPreview, refreshLayout, 3)
        // Refresh starts enabled and load-more stays off. setAdapter can later turn refresh off.
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(CallbackAdapter(4, this))

        // The slop is handed to the item touch listener so it can tell a drag from a tap.
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        rvPreview.addOnItemTouchListener(ScrollEndTouchListener(touchSlop, this))
    }

    fun refreshWithDelay() {
        val refreshLayout = binding.refreshLayout as SmartRefreshLayout
        // 距上次打开不足 300ms 时，延迟到满 300ms 再结束 (finishRefresh() waits out the rest of 300 ms
        // since the header opened).
        refreshLayout.finishRefresh()
    }

    fun getAdapter(): RecyclerView.Adapter<*>? = (binding.recyclerView as RecyclerView).adapter

    fun getRecyclerView(): RecyclerView {
        return binding.recyclerView as RecyclerView
    }

    /**
     * 设置适配器（适配 HomeSectionAdapter）
     */
    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        // Only a HomeSectionAdapter keeps pull-to-refresh enabled. Installing any other adapter
        // disables it.
        binding.refreshLayout.setEnableRefresh(adapter is HomeSectionAdapter)
        (binding.recyclerView as RecyclerView).let { recyclerView ->
            recyclerView.itemAnimator = null
            recyclerView.adapter = adapter
        }
    }
}
