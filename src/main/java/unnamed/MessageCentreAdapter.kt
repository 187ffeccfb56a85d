/*
 * Lists push messages in a RecyclerView using one message layout. getItemViewType finds a
 * PushMessageStore for each item, first by exact class in typeFactories and then through
 * assignableTypeFactories. It caches that store in layoutsByType and returns the layout id,
 * throwing NoSuchPropertyException when no store is found. onCreateViewHolder inflates the binding
 * for a type that has a cached store. onBindViewHolder uses that store to set the red point, fills
 * the time and text, and attaches a debounced click, and bound holders stay in attachedHolders
 * until recycled.
 */
package unnamed

import android.util.NoSuchPropertyException
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.tools.pay.entity.PushMessage

class MessageCentreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //注册类型
    val typeFactories = LinkedHashMap<Class<*>, (Any, Int) -> PushMessageStore?>()
    /**
     * Searched in insertion order with isAssignableFrom, so the first entry covering a supertype
     * wins.
     */
    var assignableTypeFactories: LinkedHashMap<Class<*>, (Any, Int) -> PushMessageStore?>? = null
    /**
     * Every item uses the same layout id key, so this entry holds the store from the latest
     * getItemViewType call.
     */
    val layoutsByType = SparseArray<PushMessageStore>()
    //已绑定的holder
    val attachedHolders = mutableSetOf<MessageCentreViewHolder>()

    var items: List<Any>? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val item = items!![position]
        val itemClass: Class<*> = item.javaClass
        val factory = typeFactories[itemClass]
        val layoutStore = factory?.invoke(item, position) ?: run {
            //尝试在其父类中找factory
            var store: PushMessageStore? = null
            assignableTypeFactories?.let { factories ->
                for ((clz, assignableFactory) in factories) {
                    if (clz.isAssignableFrom(itemClass)) {
                        store = assignableFactory(item, position)!!
                        break
                    }
                }
            }
            store
        }
        layoutStore ?: throw NoSuchPropertyException("please add item model type : " + "addType<" + item.javaClass.name + ">(R.layout.item)")
        layoutsByType.put(R.layout.item_msg_centre_layout, layoutStore)
        return R.layout.item_msg_centre_layout
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h= holder as MessageCentreViewHolder
        attachedHolders.add(h)
        // The holder is recorded before these checks, so early returns still leave it in
        // attachedHolders.
        if (position==RecyclerView.NO_POSITION) return
        if (items==null) return
        val item = items!![position]
        h.tag =item
        val layoutStore = layoutsByType.get(h.itemViewType) ?: return
        val msg=item as PushMessage
        //是否有红点（new）
        val cv_red_point = h.findViewBy<CardView>(R.id.item_msg_cv_red_point)
        // The red point shows only for a message that is unread and not in the store's items.
        layoutStore.items.contains(item).let {

            if(it||item.isRead){
                cv_red_point.visibility=View.GONE
            }else{
                cv_red_point.visibility=View.VISIBLE
            }
        }
        h.findViewBy<TextView>(R.id.item_msg_tv_time).text=msg.noticeTime
        h.findViewBy<TextView>(R.id.item_msg_tv_msg).text=msg.msg

        // 设置单次点击
        // A tap hides the point, records the message as handled and opens its detail page
        // (UiEventLambda case 13), which marks it read.
        ReportUtils.setDebouncedClickListener(h.itemView, UiEventLambda(cv_red_point, layoutStore, 13, msg))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = if (layoutsByType[viewType] != null) {
            ItemMsgCentreLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        } else {
            null
        }
        return MessageCentreViewHolder(binding!!)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as MessageCentreViewHolder
        super.onViewAttachedToWindow(viewHolder)
    }
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as MessageCentreViewHolder
        super.onViewDetachedFromWindow(viewHolder)
    }
    /**
     * Recycled holders are dropped from the tracked set, the only place entries leave it.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as MessageCentreViewHolder
        super.onViewRecycled(viewHolder)
        attachedHolders.remove(viewHolder)
    }

}
