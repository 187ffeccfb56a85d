/*
 * Tracks which RecyclerView items come on screen so subclasses can report impressions. Items are
 * found two ways: a scan of the visible range when the page is already visible at construction,
 * and a child-attach listener for items that appear later. Both paths turn a ViewHolder into a
 * RecommendEntity with buildEntity, filter it with isValidImpression and store it through
 * putEntity, keyed by entity id. When a stored item detaches, it gets an end time and
 * impressionRunnable is scheduled on the main handler 800 ms later. The entities map is the state
 * these callbacks share with that task.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.OnChildAttachStateChangeListener
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talmevan.kitcommon.base.BaseFragment
import com.talmevan.kitcommon.log.LogHelper

/**
 * @function recyclerView曝光事件辅助类
 * @usage 该辅助包中实现了对recyclerView曝光上报的事件计算工作，使用时在对应的类中进行相应的数据转换即可，请进行继承
 */
abstract class AbsListImpressionHelper(
    val recyclerView: RecyclerView?,
    fragment: BaseFragment
) :
    PageVisibilityObserver,
    OnChildAttachStateChangeListener {

    /**
     * Keeps this helper from being added as the attach listener twice on the same RecyclerView.
     */
    var listenerAttached = false

    /**
     * Keyed by entity id, each value holds the entity with its absolute and binding adapter
     * positions; a repeated id replaces the earlier entry.
     */
    val entities: MutableMap<String, Triple<RecommendEntity, Int, Int>> = mutableMapOf()

    /**
     * Both tasks are built with this helper; impressionRunnable is the one posted after a detach.
     */
    val impressionRunnable: ImpressionFlushTask

    val delayedRunnable: ImpressionFlushTask

    init {
        impressionRunnable = ImpressionFlushTask(this, 0)
        delayedRunnable = ImpressionFlushTask(this, 1)
        val hostFragment = fragment as? ActivityViewHost
        if (hostFragment != null) {
            val controller = hostFragment.getVisibilityController()
            // The contains check stops a repeated construction from adding this observer twice.
            if (!controller.observers.contains(this)) {
                controller.observers.add(this)
            }
            // Attach callbacks fire only for children attached after the listener is added, so
            // items already on screen are picked up by the scan below.
            if (controller.pageState == VisibilityState.VISIBLE) {
                if (recyclerView != null) {
                    if (!listenerAttached) {
                        listenerAttached = true
                        recyclerView.addOnChildAttachStateChangeListener(this)
                    }
                }
                checkVisibleItems(recyclerView)
            }
        }
    }

    /**
     * Returning null skips the holder. It is also called on detach to rebuild the entity whose id
     * serves as the map key.
     */
    abstract fun buildEntity(
        viewHolder: ViewHolder,
        bindingAdapterPosition: Int
    ): RecommendEntity?

    abstract fun isValidImpression(entity: RecommendEntity): Boolean

    /**
     * Called after every stored put, including a repeat of an id already in the map.
     */
    abstract fun onImpressionRecorded(
        entity: RecommendEntity,
        bindingAdapterPosition: Int
    )

    abstract fun onImpressionEnd(entity: RecommendEntity)

    fun putEntity(
        entity: RecommendEntity,
        absoluteAdapterPosition: Int,
        bindingAdapterPosition: Int
    ) {
        // The timestamp is set before the id check, so an entity with an empty id is stamped but
        // neither stored nor reported.
        entity.impressionTime = System.currentTimeMillis()
        val id: String = entity.id
        if (TextUtils.isEmpty(id)) {
            return
        }
        entities.put(
            id, Triple(
                entity,
                absoluteAdapterPosition,
                bindingAdapterPosition
            )
        )
        onImpressionRecorded(entity, bindingAdapterPosition)
        LogHelper.i(
            "AbsListImprEventHelper",
            "putEntity() bindingAdapterPosition = " + bindingAdapterPosition + " , entity = " + entity
        )
    }

    fun checkVisibleItems(view: RecyclerView?) {
        if (view == null) return // 如果传入的recyclerView为null，直接返回不进行后面逻辑的处理
        val lm: LayoutManager? = view.layoutManager ?: return
        var startPosition: Int
        var endPosition: Int
        if (lm is LinearLayoutManager) {
            startPosition = lm.findFirstVisibleItemPosition()
            endPosition = lm.findLastVisibleItemPosition()
        } else if (lm is GridLayoutManager) {
            startPosition = lm.findFirstVisibleItemPosition()
            endPosition = lm.findLastVisibleItemPosition()
        } else if (lm is StaggeredGridLayoutManager) {
            // Example with two spans: starts [4,5] and ends [9,10] give the range 4..10, running
            // from the first span's first item to the last span's last item.
            val spanCount: Int = lm.getSpanCount()
            val startPositions = IntArray(spanCount)
            val endPositions = IntArray(spanCount)
            lm.findFirstVisibleItemPositions(startPositions) // 最前面展示出来的item的position
            lm.findLastVisibleItemPositions(endPositions) // 最后面展示出来的item的position
            startPosition = startPositions.get(0) // 由于是瀑布流布局，默认取左列瀑布流第一个item的position
            endPosition =
                endPositions.get(endPositions.size - 1) // 由于是瀑布流布局，默认取右列瀑布流最后一个item的position
        } else {
            startPosition = RecyclerView.NO_POSITION
            endPosition = RecyclerView.NO_POSITION
        }
        if (startPosition == RecyclerView.NO_POSITION || endPosition == RecyclerView.NO_POSITION) return // 如果可见的item position为NO_POSITION，直接返回
        // Positions in the range with no laid-out holder are skipped. For example, first 3 and
        // last 7 checks five positions and stores only the valid ones.
        for (i in startPosition..endPosition) {
            val viewHolder: ViewHolder = view.findViewHolderForAdapterPosition(i) ?: continue
            val bindingAdapterPosition: Int = viewHolder.getBindingAdapterPosition()
            val absoluteAdapterPosition: Int = viewHolder.getAbsoluteAdapterPosition()
            // A holder whose position is pending after an adapter change reports -1 and is
            // skipped.
            if (bindingAdapterPosition < 0 || absoluteAdapterPosition < 0 || viewHolder.getBindingAdapter() == null) continue
            val entity: RecommendEntity =
                buildEntity(viewHolder, bindingAdapterPosition) ?: continue
            if (isValidImpression(entity)) {
                putEntity(entity, absoluteAdapterPosition, bindingAdapterPosition)
            }
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        if (recyclerView == null) return // 如果recyclerView为null，直接返回不进行后面逻辑的处理
        val viewHolder: ViewHolder =
            recyclerView.findContainingViewHolder(view) ?: return

        var bindingAdapterPosition: Int = -1 // 默认初始bindingAdapterPosition为无效position
        // Any exception here leaves the -1 default, and the check below then returns early.
        try {
            bindingAdapterPosition = viewHolder.getBindingAdapterPosition()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val absoluteAdapterPosition: Int = viewHolder.getAbsoluteAdapterPosition()
        if (bindingAdapterPosition < 0 || absoluteAdapterPosition < 0 || viewHolder.getBindingAdapter() == null) return // 如果bindingAdapterPosition为无效的position，直接返回
        val entity: RecommendEntity = buildEntity(viewHolder, bindingAdapterPosition) ?: return
        if (isValidImpression(entity)) {
            putEntity(entity, absoluteAdapterPosition, bindingAdapterPosition)
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        if (recyclerView == null) return // 如果recyclerView为null，直接返回不进行后面逻辑的处理
        val viewHolder: ViewHolder = recyclerView.findContainingViewHolder(view) ?: return
        val bindingAdapterPosition: Int = viewHolder.getBindingAdapterPosition()
        val absoluteAdapterPosition: Int = viewHolder.getAbsoluteAdapterPosition()
        if (bindingAdapterPosition < 0 || absoluteAdapterPosition < 0 || viewHolder.getBindingAdapter() == null) return
        val entity: RecommendEntity =
            buildEntity(viewHolder, bindingAdapterPosition) ?: return
        LogHelper.i(
            "AbsListImprEventHelper",
            "onChildViewDetachedFromWindow() bindingAdapterPosition = " + bindingAdapterPosition + " ,entity = " + entity
        )
        // The lookup uses the id of a freshly built entity, and the end time goes on the stored
        // instance. Items that were never stored, because they were invalid or had an empty id,
        // schedule nothing.
        val triple = entities[entity.id]
        if (triple != null) {
            triple.first.endTime = System.currentTimeMillis()
            // Removing the task before posting it keeps one pending run. Several detaches within
            // 800 ms therefore lead to a single run, 800 ms after the last detach.
            MainHandlerHolder.mainHandler.removeCallbacks(impressionRunnable)
            MainHandlerHolder.mainHandler.postDelayed(
                impressionRunnable,
                800L
            )
        }
    }
}
