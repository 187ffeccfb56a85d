package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.PopupInfoBean
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.bean.UserAssetItemDTO
import com.solrodor.kmzs.business.claw.ClawMediaDetailActivity
import com.solrodor.kmzs.business.product.manager.SubPaymentFragment
import com.solrodor.kmzs.business.set.msg.detail.MsgDetailActivity
import com.tools.pay.entity.PushMessage
import com.tools.pay.entity.Sku
import com.tools.pay.entity.SubscribeRecord
import kotlin.coroutines.CoroutineContext

// Shared callback whose behaviour is selected by [caseId].
class UiEventLambda(
    val receiver: Any?,
    val payload: Any?,
    val caseId: Int,
    val callback: Any?
) : Function1<Any?, Unit> {

    /**
     * Maps to case 15: o becomes receiver, context becomes payload and function becomes callback.
     * Case 15 ends in the error-reporting branch of invoke(Throwable).
     */
    constructor(function: Function1<*, *>, o: Any?, context: CoroutineContext) : this(
        o,
        context,
        15,
        function
    )

    /**
     * Dispatch depends on caseId alone. A p1 of the wrong type for the case throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (caseId) {
            0 -> {
                // Builds "name+price,skuType,payload". For example, name "Pro", price "9.99", type
                // "sub" and payload "m" give "Pro9.99,sub,m". A null sku puts the text "null" in
                // place of name and type.
                val price: String = p1 as String
                val sku: Sku? = receiver as Sku?
                val s1: String = sku?.let { sku2: Sku ->
                    sku2.name + price + ',' + sku2.skuType + ',' + (payload as String?)
                } ?: ("null" + price + ',' + "null" + ',' + (payload as String?))
                (callback as ((String) -> Any?)?)?.invoke(s1)
            }

            // Cases 2, 12, 14 and 15 are handled elsewhere. Case 13 reaches the push-message
            // branch of invoke(View).
            1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13 -> {
                invoke(p1 as View)
            }

            2 -> {
                val bean: HomeFileBean = p1 as HomeFileBean
                // The detail screen opens only when the fold is shown and the row's context is an
                // Activity. Otherwise the click is ignored.
                if ((receiver as ClawShareAdapter).showFold) {
                    val context: Context = (payload as ShareRowViewHolder).rowView.root().context
                    if (context is Activity) {
                        ClawMediaDetailActivity.openMediaDetail(
                            context,
                            null,
                            callback as List<*>,
                            bean
                        )
                    }
                }
            }

            12 -> {
                // The cast only checks the argument type. The dialog is not used further.
                p1 as ConfirmDialog2
                val fragment = receiver as SubPaymentFragment
                // Runs in the fragment's lifecycleScope, so the refund work is cancelled when that
                // lifecycle is destroyed.
                CoroutineLauncher.launch(
                    fragment.lifecycleScope,
                    null,
                    null,
                    RefundSubscriptionCoroutine(
                        payload as SubscribeRecord,
                        fragment,
                        callback as Context,
                        null
                    ),
                    3
                )
            }

            else -> {
                invoke(p1 as Throwable)
            }
        }
    }

    fun invoke(view: View) {
        when (caseId) {
            1 -> {
                val cw1 = receiver as GenMediaAdapter
                // Only items with status 1 open, and only while retry is enabled.
                if (!cw1.retryEnabled || (payload as HomeFileBean).status != 1) return
                val aw1 = callback as ImageViewHolder2
                val position = aw1.bindingAdapterPosition
                // A holder being removed or rebound reports NO_POSITION. Indexing items with it
                // would fail.
                if (position == RecyclerView.NO_POSITION) return
                val binding = aw1.binding
                // The transition name is set before onOpen so the shared-element transition can
                // find this view.
                ViewCompat.setTransitionName(binding.image as ShapeableImageView, "shared_image_transition")
                val image = binding.image as ShapeableImageView
                val items = cw1.items
                cw1.onOpen(
                    image,
                    items.toList(),
                    items[position]
                )
            }

            3 -> {
                val adapter = receiver as AiImageToolsAdapter
                adapter.onItemClick(
                    (payload as BindingViewHolder34).absoluteAdapterPosition,
                    callback as HomePreChildObj
                )
            }

            4 -> {
                val adapter = receiver as HomeRecommendAdapter
                adapter.onItemClick(
                    (payload as BindingViewHolder16).absoluteAdapterPosition,
                    callback as HomePreChildObj
                )
            }

            5 -> {
                // The long-press handler is optional. When it is null the click does nothing.
                val w = (receiver as HomeSectionAdapter).onVideoLongPress
                if (w != null) {
                    w(
                        (payload as HistoryChildItem).sessionId,
                        (callback as HistoryUiRound).messageId
                    )
                }
            }

            6 -> {
                val adapter = receiver as RecommendToolsAdapter
                adapter.onItemClick(
                    (payload as CardViewHolder).absoluteAdapterPosition,
                    callback as HomePreChildObj
                )
            }

            7 -> {
                val shortcut = receiver as Shortcut
                if (shortcut.selectEnable) {
                    // Selection toggles only when selectEnable is set. onItemClick fires either
                    // way.
                    shortcut.isSelected = !shortcut.isSelected
                    (payload as BindingViewHolder37).binding.selectView.isSelected = shortcut.isSelected
                }
                val f1 = (callback as ShortcutAdapter).onItemClick
                if (f1 != null) {
                    f1(shortcut)
                }
            }

            8 -> {
                val shortcut: Shortcut = receiver as Shortcut
                if (shortcut.selectEnable) {
                    shortcut.isSelected = !shortcut.isSelected
                    (payload as BindingViewHolder<ItemCarryVideoTypeBinding>).binding.selectView.isSelected = shortcut.isSelected
                }
                val f1 = (callback as ShortcutMoreAdapter).onItemClick
                if (f1 != null) {
                    f1(shortcut)
                }
            }

            9 -> {
                val adapter = receiver as HomeFunctionAdapter
                adapter.onItemClick(
                    (payload as BindingViewHolder24).absoluteAdapterPosition,
                    callback as HomePreChildObj
                )
            }

            10 -> {
                val popup = receiver as SelectPopupWindow
                val holder = payload as BindingViewHolder4
                // Tapping the already selected row does nothing, and the listener is not called.
                if (popup.selectedIndex != holder.absoluteAdapterPosition) {
                    val adapter = callback as PopupInfoAdapter
                    (adapter.items[popup.selectedIndex] as PopupInfoBean).isSelect = false
                    // The old row must be cleared and refreshed before selectedIndex is
                    // overwritten, or its highlight would stay.
                    adapter.notifyItemChanged(popup.selectedIndex)
                    popup.selectedIndex = holder.absoluteAdapterPosition
                    (adapter.items[popup.selectedIndex] as PopupInfoBean).isSelect = true
                    adapter.notifyItemChanged(popup.selectedIndex)
                    adapter.itemClickListener(popup.selectedIndex)
                }
            }

            11 -> {
                val pt = receiver as AssetListAdapter
                if (pt.isSelectMode) {
                    val a = AssetSelectionManager.selections
                    val assetId = (payload as UserAssetItemDTO).assetId
                    // Selections are kept per adapter type. The first selection of a type creates
                    // its empty set.
                    val set = AssetSelectionManager.selections.getOrPut(
                        pt.type
                    ) { mutableSetOf() }
                    // This is a toggle. add returns false when the id is already present, so the
                    // id is removed instead.
                    if (!set.add(assetId)) {
                        set.remove(assetId)
                    }
                    pt.notifyItemChanged((callback as BindingViewHolder8).bindingAdapterPosition)
                    pt.onSelectionChanged.invoke()
                } else {
                    val nt = callback as BindingViewHolder8
                    val e1 = nt.binding.ivCover
                    val parent = nt.itemView.parent as? RecyclerView
                    // Transition names are cleared on every visible image first, so only the
                    // tapped one carries the shared name.
                    parent?.let { rv: RecyclerView ->
                        for (i in 0 until rv.childCount) {
                            val v: View = rv.getChildAt(i)
                            val vh: RecyclerView.ViewHolder? = rv.getChildViewHolder(v)
                            if (vh is BindingViewHolder8) {
                                ViewCompat.setTransitionName(vh.binding.ivCover, null as String?)
                            }
                        }
                    }
                    ViewCompat.setTransitionName(e1, "shared_image_transition")
                    val dto = payload as UserAssetItemDTO
                    val e2 = nt.binding.ivCover
                    pt.onAssetClick(dto, e2)
                }
            }

            else -> {
                (receiver as CardView).isVisible = false
                // The message is recorded as handled and its card hidden before the detail screen
                // opens.
                val message = callback as PushMessage
                (payload as PushMessageStore).handledMessages.add(message)
                val context: Context = view.context
                val bundle = Bundle()
                bundle.putSerializable("msg_detail_push_message", message)
                val intent = Intent(context, MsgDetailActivity::class.java).putExtras(bundle)
                ContextCompat.startActivity(context, intent, null)
            }
        }
    }

    fun invoke(e: Throwable) {
        when (caseId) {
            14 -> {
                if (receiver !== SentinelHolder.closedMarker) {
                    val onUndelivered = (payload as ChannelOwner).onUndeliveredElement
                    callback.castNullAny()
                    throw NullPointerException()
                }
            }

            else -> {
                // A null result means nothing to report. Only a non-null report is passed on,
                // together with the payload context.
                val r: ErrorReport? = CoroutineLauncher.callCatching(
                    callback as Function1<*, *>,
                    receiver,
                    null
                )
                if (r != null) {
                    ErrorReporter2.handle(payload as CoroutineContext, r)
                }
            }
        }
    }
}
