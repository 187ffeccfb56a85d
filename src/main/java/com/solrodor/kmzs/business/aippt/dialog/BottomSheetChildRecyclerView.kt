package com.solrodor.kmzs.business.aippt.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

/**
 * 用于解决 BottomSheetDialogFragment 的滑动冲突：
 *
 * BottomSheet 的拖拽手势与 RecyclerView 的纵向滚动存在冲突。
 * 当列表已滚动到顶部且手指向下滑动超过触控阈值时，手势交由 BottomSheet 拦截并控制面板拖拽；
 * 其余情况下手势由 RecyclerView 自身消费。
 */
class BottomSheetChildRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** 系统触控阈值，手指移动超过该距离才视为滑动 */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        // 关闭嵌套滚动，避免子列表意外响应拖拽而影响 BottomSheet 的交互
        isNestedScrollingEnabled = false
    }

    /**
     * 记录按下手指时的初始 Y 坐标。
     *
     * 在 [dispatchTouchEvent] 的 [MotionEvent.ACTION_MOVE] 中，对比当前手指 Y 坐标与该初始值，
     * 判断用户是否正在向下滑动（当前 Y > 初始 Y）。
     */
    internal var touchStartY: Float = 0f

    /**
     * 根据手势控制父布局（BottomSheet）是否可以拦截触摸事件。
     *
     *  - ACTION_DOWN：记录 touchStartY，申请父布局不拦截事件。
     *  - ACTION_MOVE：若手指向下移动超过 touchSlop 且列表已无法再向上滚动（canScrollVertically(-1)==false），
     *                 则允许父布局拦截，从而触发 BottomSheet 的拖拽；否则继续禁止父布局拦截。
     *  - ACTION_UP/CANCEL：允许父布局重新拦截事件。
     *
     * @param ev 原始触摸事件对象。
     * @return   super.dispatchTouchEvent 的处理结果。
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // rawY is in screen coordinates, so the distance from the down point stays correct even
        // when the sheet moves this view under the finger.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 记录初始 Y，供 ACTION_MOVE 计算移动方向与距离
                touchStartY = ev.rawY
                // 默认交由本列表处理，向 BottomSheet 申请不拦截后续事件
                parent?.requestDisallowInterceptTouchEvent(true)
                // DOWN returns here, so the event reaches the superclass once and the final return
                // is skipped.
                return super.dispatchTouchEvent(ev)
            }
            // diff is measured from the DOWN point, not from the last MOVE. With a touchSlop of 24
            // px, a DOWN at y=500 and a MOVE at y=530, diff is 30. If the list is at its top, the
            // parent may take over.
            MotionEvent.ACTION_MOVE -> {
                // 计算当前触摸点 Y 与初始触摸点 Y 的差值（diff>0 表示手指下移，diff<0 表示上移）
                val diff = ev.rawY - touchStartY
                // 手指下移距离超过触控阈值且列表已无法再向上滚动时，交由父布局拦截
                val intercept = diff > touchSlop && !canScrollVertically(-1)
                // intercept==true 时允许父布局拦截（BottomSheet 拖拽），
                // intercept==false 时禁止父布局拦截（列表内部滚动）
                parent?.requestDisallowInterceptTouchEvent(!intercept)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 事件序列结束，解除父布局拦截禁令，恢复正常的 BottomSheet 拖拽能力
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // The disallow flag is read by the parent on its next intercept check, so a change made
        // here applies from the following event.
        return super.dispatchTouchEvent(ev)
    }
}
