/*
 * Hosts a ViewPager2 inflated from a layout and tunes its inner RecyclerView so that neighbouring
 * pages peek in, with zoom and margin transforms. Touch interception decides when the outer parent
 * may take a horizontal drag. On the first page a rightward drag, and on the page at index
 * pageItems.size - 1 a leftward drag, set DraggerLayout.B and let the parent intercept. Nested
 * scrolling is accepted only when the horizontal axis is involved, and it is tracked by a helper
 * built lazily. After a configuration change, a ConfigLayoutListener is added to the view tree.
 */
package com.solrodor.kmzs.business.home.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.DraggerLayout
import unnamed.ChatPageChangeCallback
import unnamed.ChatViewPagerBinding
import unnamed.ConfigLayoutListener
import unnamed.CoroutineLauncher
import androidx.viewpager2.widget.MarginPageTransformer
import unnamed.ZoomOutPageTransformer

/**
 * ## 多页滑动控件
 */
class ChatViewPagerView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr),
    NestedScrollingParent3 {
    /**
     * Holds the inflated root and its pager; mViewBinding is only another name for it.
     */
    val binding: ChatViewPagerBinding
    val mViewBinding: ChatViewPagerBinding get() = binding

    var mChangeStateListener: ((Int) -> Unit)? = null

    init {
        // With this view as the root, the layout is attached here and this frame is returned, so
        // the lookup below searches its children.
        val view = View.inflate(context, R.layout.layout_home_view_pager, this)
        val viewPager2Id = R.id.viewPager2
        // A layout without this id fails construction with an exception naming the resource.
        val pager = ViewBindings.findChildViewById<ViewPager2>(view, viewPager2Id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(viewPager2Id)
            )
        binding = ChatViewPagerBinding(view, pager)
        //===============设置viewpager2内部RecyclerView的相关属性===============
        val viewPager2 = binding.viewPager2
        // The setup relies on the pager's first child being its RecyclerView; otherwise no
        // padding, transformer or page callback is set.
        val recyclerView = viewPager2.getChildAt(0)
        if (recyclerView is RecyclerView) {
            // One page on each side stays laid out, so the peeking neighbours are already bound.
            viewPager2.offscreenPageLimit = 1
            val horizontalPadding = CoroutineLauncher.dp2px(5)
            recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
            // Padding with clipping off lets neighbouring pages draw into the 5dp side strips.
            recyclerView.clipToPadding = false
            recyclerView.clipChildren = false
            recyclerView.overScrollMode = OVER_SCROLL_NEVER

            //===============通过该方法设置RecyclerView页与页之间的间距===============
            val mPageTransformer = CompositePageTransformer()
            mPageTransformer.addTransformer(ZoomOutPageTransformer())
            // In the composite the zoom runs first and then the 5dp margin shift.
            mPageTransformer.addTransformer(MarginPageTransformer(CoroutineLauncher.dp2px(5)))
            viewPager2.setPageTransformer(mPageTransformer)
            viewPager2.registerOnPageChangeCallback(ChatPageChangeCallback(this))
        }
    }

    /**
     * Raw screen X of the last down; move deltas are taken from it.
     */
    var startX = 0f

    /**
     * Only its size is read here, to find the last page; when empty, size - 1 is -1, which no page
     * matches.
     */
    val pageItems = mutableListOf<Any>()

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // down记录起始X坐标
                    startX = it.rawX
                    // Blocks the parent at first, so the pager gets the gesture before any outer
                    // drag.
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaX = it.rawX - startX
                    // Middle pages match no branch, so the block from the down stays. With one
                    // page, index 0 matches first, so a leftward drag keeps the parent blocked.
                    when (binding.viewPager2.currentItem) {
                        0 -> {
                            // Positive delta means the finger moved right, past the first page.
                            if (deltaX > 0) {
                                DraggerLayout.B = true
                                parent.requestDisallowInterceptTouchEvent(false)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(true)
                            }
                        }

                        pageItems.size - 1 -> {
                            // Example: with 3 items on page 2, a delta of -30 lets the parent take
                            // the drag.
                            if (deltaX < 0) {
                                DraggerLayout.B = true
                                parent.requestDisallowInterceptTouchEvent(false)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(true)
                            }
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // Lifting the finger hands interception back to the parent for the next
                    // gesture.
                    parent.requestDisallowInterceptTouchEvent(false)
                }

                MotionEvent.ACTION_CANCEL -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // The frame itself normally intercepts nothing; it only changes what the parent may do.
        return super.onInterceptTouchEvent(event)
    }

    // 用于处理屏幕旋转的问题
    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
        // The listener fires at the next layout pass, after views are measured for the new
        // configuration.
        viewTreeObserver.addOnGlobalLayoutListener(ConfigLayoutListener(this@ChatViewPagerView))
    }

    //<editor-fold desc="嵌套滑动相关 NestedScrollingParent3">
    private val parentHelperLazy = lazy {
        NestedScrollingParentHelper(this@ChatViewPagerView)
    }

    /**
     * The helper is created on first use by a nested-scroll callback.
     */
    private val mParentHelper by parentHelperLazy

    /**
     * A purely vertical nested scroll is declined, so this view is not its parent.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // 仅处理水平方向滑动事件
        return (axes and ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        // The helper records the accepted axes until onStopNestedScroll clears them.
        mParentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {}

    /**
     * Forwards to the seven-argument version with a fresh two-slot consumed array.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        // 转发到带 consumed 参数的版本
        onNestedScroll(
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            IntArray(2)
        )
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {

    }

    override fun onStopNestedScroll(target: View, type: Int) {
        mParentHelper.onStopNestedScroll(target, type)
    }

    //</editor-fold>
}
