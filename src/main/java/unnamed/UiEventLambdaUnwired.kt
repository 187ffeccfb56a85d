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

// Moved out of UiEventLambda: cases 1, 3, 6, 7 and 9 of invoke(View), which no file constructs;
// they need members no file holds (GenMediaAdapter internals, the adapters' onItemClick in that
// order). Kept
// here unchanged, out of the build.
object UiEventLambdaUnwired {

    fun invoke(receiver: Any?, payload: Any?, caseId: Int, callback: Any?, p1: Any?) {
        when (caseId) {
        }
    }

    fun invoke(receiver: Any?, payload: Any?, caseId: Int, callback: Any?, view: View) {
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
                    (payload as AiImageToolViewHolder).absoluteAdapterPosition,
                    callback as HomePreChildObj
                )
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

            9 -> {
                val adapter = receiver as HomeFunctionAdapter
                adapter.onItemClick(
                    (payload as HomeFunctionViewHolder).absoluteAdapterPosition,
                    callback as HomePreChildObj
                )
            }

        }
    }
}
