/*
 * Implements many click and result callbacks with one Function1 class. invoke(Any?) switches on
 * caseId and casts receiver, payload and callback to the types that case needs. It then either
 * acts directly or forwards View cases to the invoke(View) overload. A case id with no branch in
 * the reached when does nothing, and a slot holding the wrong type throws ClassCastException at
 * the cast.
 */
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
import kotlinx.coroutines.launch

// Shared callback whose behaviour is selected by [caseId]. The cases no file builds that need
// members no file holds are in UiEventLambdaUnwired; the coroutine-internal cases in
// UiEventLambdaLibraryCopy.
class UiEventLambda(
    val receiver: Any?,
    val payload: Any?,
    val caseId: Int,
    val callback: Any?
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (caseId) {
            0 -> {
                // Joins name, price, skuType and payload with no separator between name and price;
                // for example, name Pro, price 9.9, skuType 2 and payload m give Pro9.9,2,m, and a
                // null Sku puts the text null in both sku positions.
                val price: String = p1 as String
                val sku: Sku? = receiver as Sku?
                val s1: String = sku?.let { sku2: Sku ->
                    sku2.name + price + ',' + sku2.skuType + ',' + (payload as String?)
                } ?: ("null" + price + ',' + "null" + ',' + (payload as String?))
                (callback as ((String) -> Any?)?)?.invoke(s1)
            }

            2 -> {
                val bean: HomeFileBean = p1 as HomeFileBean
                // Opens the detail screen only while the adapter shows the fold and the row's
                // context is an Activity, passing the whole list along with the tapped file.
                if ((receiver as ClawShareAdapter).showFold) {
                    val context: Context = (payload as ShareRowViewHolder).binding.root.context
                    if (context is Activity) {
                        ClawMediaDetailActivity.openMediaDetail(
                            context,
                            null,
                            callback as List<HomeFileBean>,
                            bean
                        )
                    }
                }
            }

            12 -> {
                // The cast only checks the argument's type; the dialog itself is not used.
                p1 as ConfirmDialog2
                val fragment = receiver as SubPaymentFragment
                // Launching in the fragment's lifecycleScope cancels the refund call if the
                // fragment is destroyed before the call finishes.
                fragment.lifecycleScope.launch {
                    refundSubscription(payload as SubscribeRecord, fragment, callback as Context)
                }
            }

            // Cases 14 and 15 (and the error branch) are in UiEventLambdaLibraryCopy; of the View
            // cases only 4, 5, 8, 10, 11 and 13 are built here, the others are in UiEventLambdaUnwired.
            1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13 -> {
                // The View cast makes this call resolve to the invoke(View) overload instead of
                // recursing here; ids 1, 3, 6, 7 and 9 reach no branch there.
                invoke(p1 as View)
            }

        }
    }

    fun invoke(view: View) {
        when (caseId) {
            // Hides the card and records the message as handled, then opens the detail screen with
            // the message under the msg_detail_push_message key, so PushMessage must be
            // Serializable.
            13 -> {
                (receiver as CardView).isVisible = false
                val message = callback as PushMessage
                (payload as PushMessageStore).handledMessages.add(message)
                val context: Context = view.context
                val bundle = Bundle()
                bundle.putSerializable("msg_detail_push_message", message)
                val intent = Intent(context, MsgDetailActivity::class.java).putExtras(bundle)
                ContextCompat.startActivity(context, intent, null)
            }

            4 -> {
                val adapter = receiver as HomeRecommendAdapter
                // Uses the holder's absolute position as read at click time, not at bind time.
                adapter.onItemClick(
                    (payload as HomeRecommendViewHolder).absoluteAdapterPosition,
                    callback as HomePreChildObj
                )
            }

            5 -> {
                val w = (receiver as HomeSectionAdapter).onVideoLongPress
                // The long-press listener is optional; when none is set, the press is ignored.
                if (w != null) {
                    w(
                        (payload as HistoryChildItem).sessionId,
                        (callback as HistoryUiRound).messageId
                    )
                }
            }

            8 -> {
                val shortcut: Shortcut = receiver as Shortcut
                // Selection toggles only for selectable shortcuts, and the row's selectView
                // mirrors the new state; the adapter's item click fires in either case.
                if (shortcut.selectEnable) {
                    shortcut.isSelected = !shortcut.isSelected
                    (payload as BindingViewHolder<ItemCarryVideoTypeBinding>).binding.selectView.isSelected = shortcut.isSelected
                }
                val f1 = (callback as ShortcutMoreAdapter).onItemClick
                if (f1 != null) {
                    f1(shortcut)
                }
            }

            10 -> {
                val popup = receiver as ListPopupWindow
                val holder = payload as PopupChipViewHolder
                // Tapping the chip that is already selected does nothing. Otherwise the old item
                // is cleared before selectedIndex moves; for example, with 1 selected and a tap on
                // 3, item 1 is unset and redrawn, the index becomes 3, item 3 is set and redrawn,
                // and the listener gets 3.
                if (popup.selectedIndex != holder.absoluteAdapterPosition) {
                    val adapter = callback as PopupInfoAdapter
                    (adapter.itemList[popup.selectedIndex] as PopupInfoBean).isSelect = false
                    adapter.notifyItemChanged(popup.selectedIndex)
                    popup.selectedIndex = holder.absoluteAdapterPosition
                    (adapter.itemList[popup.selectedIndex] as PopupInfoBean).isSelect = true
                    adapter.notifyItemChanged(popup.selectedIndex)
                    adapter.itemClickListener(popup.selectedIndex)
                }
            }

            11 -> {
                val pt = receiver as AssetListAdapter
                if (pt.isSelectMode) {
                    val a = AssetSelectionManager.selections
                    val assetId = (payload as UserAssetItemDTO).assetId
                    // Selections are kept per adapter type, and an empty set is created on first
                    // use.
                    val set = AssetSelectionManager.selections.getOrPut(
                        pt.type
                    ) { mutableSetOf() }
                    // add returns false when the id is already present, so a second tap removes it
                    // and the asset toggles.
                    if (!set.add(assetId)) {
                        set.remove(assetId)
                    }
                    pt.notifyItemChanged((callback as BindingViewHolder8).bindingAdapterPosition)
                    pt.onSelectionChanged.invoke()
                } else {
                    val nt = callback as BindingViewHolder8
                    val e1 = nt.binding.ivCover
                    val parent = nt.itemView.parent as? RecyclerView
                    // Clears the transition name from every visible cover so that only the tapped
                    // one carries shared_image_transition, because shared elements need unique
                    // names within the view hierarchy.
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

        }
    }

}
