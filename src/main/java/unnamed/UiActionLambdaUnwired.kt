package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AgentGatherDetail
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.UserAssetItemDTO
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.business.agent.AgentSessionActivity
import com.solrodor.kmzs.business.carryvideo.preview.CarryVideoPlayerActivity
import com.solrodor.kmzs.business.claw.history.ClawHistoryBottomSheet
import com.solrodor.kmzs.business.generate.image.detail.ImageDetailActivity
import com.solrodor.kmzs.business.product.point.PointInsufficientDialog
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.renewal.frag.AutoRenewalFrag
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.entity.SubscribeInfo
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

/** Branches of [UiActionLambda] for types that no file constructs (0-4, 6-9); they need members no file holds. */
class UiActionLambdaUnwired(
    val type: Int,
    val receiver: Any?
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    // Opens the chosen home entry from the full list, then closes the hosting activity.
    fun dispatchAndFinish(position: Int, bean: HomePreChildObj) {
        // Type 8 expects a FlowOwner and passes false as the first flag; any other type expects a
        // FragmentHost and passes true. Any exception, including a wrong receiver class, is
        // swallowed, and the activity then stays open.
        when (type) {
            8 -> try {
                val owner = receiver as FlowOwner
                owner.navigator?.dispatchFeature(false, false, bean, null, "all_list", position)
                owner.fragment().activity?.finish()
            } catch (ignored: Exception) {
            }
            else -> try {
                val host = receiver as FragmentHost
                host.navigator?.dispatchFeature(true, false, bean, null, "all_list", position)
                host.fragment().activity?.finish()
            } catch (ignored: Exception) {
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?, b: Any?): Any? {
        when (type) {
            0 -> {
                val price = a as SubscribeInfo
                (b as Number).toInt()
                val frag = receiver as AutoRenewalFrag
                // Full opacity is restored before the dialog is hidden and the price data is
                // parsed.
                frag.mBinding?.clRoot?.alpha = 1.0f
                frag.hideDialog()
                frag.parseData(price)
            }
            1 -> {
                val entry = a as TaskItem2
                val isOutline = b as Boolean
                val frag = receiver as AiPptChatFragment
                // Taps are ignored while the view model reports a run in progress.
                if (frag.viewModel.isRunning()) return Unit
                // A zero or negative configured cost falls back to 5 points.
                val points = if (entry.model.pointCost > 0) entry.model.pointCost else 5L
                if (isOutline) {
                    // A missing or unparsable balance counts as 0. A fractional balance is
                    // truncated, for example "12.7" becomes 12.
                    val remaining = ClawPptHelper.getBalanceState().integral
                        .toBigDecimalOrNull()?.toLong() ?: 0L
                    PointInsufficientDialog.newInstance(
                        points, remaining, "dialogue"
                    ).also { d -> d.confirmAction = PaymentRunnable(frag, entry, 1) }
                        .show(frag.fragment().childFragmentManager, "PointInsufficientDialog")
                } else {
                    // A detached fragment has no context, so nothing is shown.
                    frag.fragment().context?.let { ctx ->
                        PremiumGuard.tryShowSubscribe(ctx, "dialogue")
                    }
                }
            }
            2 -> {
                val code = (a as Number).toInt()
                val msg = b as String
                val frag = receiver as CarryVideoConfirmFragment
                // Code 9112 is handled in a coroutine tied to the view lifecycle and is cancelled
                // if the view is destroyed first.
                if (code == 9112) {
                    frag.fragment().viewLifecycleOwner.lifecycleScope.launch {
                        frag.handleCode9112()
                    }
                } else {
                    // A blank message is replaced by a lookup. Non-positive codes map to 1000, for
                    // example code 0 or -3 looks up 1000.
                    val resolved = if (msg.isBlank()) {
                        SlidesExportManager.errorMessage(
                            if (code > 0) code else 1000,
                            HomeFileHelper.CARRY_VIDEO
                        )
                    } else {
                        msg
                    }
                    ToastUtil.showPriorityMessage(resolved)
                }
            }
            3 -> {
                val view = a as View
                val conversationId = b as String
                val sheet = receiver as ClawHistoryBottomSheet
                // Window coordinates are used because showAtLocation positions relative to the
                // window.
                val location = IntArray(2)
                view.getLocationInWindow(location)
                val popup: PopupWindow = DeletePopupWindow(
                    view.context,
                    { sheet.deleteConversation(conversationId) },
                    null
                )
                val x = dpToPx(20)
                val y = location[1] + view.height
                // Gravity 51 is TOP|LEFT (48|3), so x and y are measured from the window's
                // top-left. y = row top + row height places the popup directly under the row.
                popup.showAtLocation(view, 51, x, y)
            }
            4 -> {
                val bitmap = a as Bitmap
                (b as Number).toInt()
                val page = receiver as MermaidDetailDebugFragment
                // A null binding makes this a no-op.
                val imageView = page.binding?.ivImage as AppCompatImageView?
                imageView?.setImageBitmap(bitmap)
            }
            6 -> {
                val position = (a as Number).toInt()
                val view = b as AppCompatImageView
                val adapter = receiver as VideoModelListAdapter
                // position must be a valid index into models, otherwise this throws.
                val videoModel = adapter.models[position] as VideoModel
                val icon = videoModel.icon

                // SVG icons are requested as PictureDrawable with SvgSoftwareLayerSetter attached.
                // Other icons load as Drawable. Both casts assume withProviderIcon returns a
                // builder of the same type.
                if (UrlUtils.isSvg(icon)) {
                    val requestBuilder = Glide.with(view.context)
                        .`as`(PictureDrawable::class.java)
                        .load(videoModel.icon)
                    val provider = videoModel.provider
                    (ProviderIconHelper.withProviderIcon(provider, "provider", provider, requestBuilder)
                            as RequestBuilder<PictureDrawable>)
                        .listener(SvgSoftwareLayerSetter(1))
                        .into(view)
                } else {
                    val requestBuilder = Glide.with(view.context)
                        .load(videoModel.icon)
                    val provider = videoModel.provider
                    (ProviderIconHelper.withProviderIcon(provider, "provider", provider, requestBuilder)
                            as RequestBuilder<Drawable>)
                        .into(view)
                }
            }
            7 -> {
                val message = a as ChatMessage2
                (b as Number).toInt()
                val indicator = receiver as ChatIndicator
                // scrollToPositionWithOffset on the layout manager does not stop a running fling
                // itself, and an unstopped fling could carry the list past the target.
                indicator.indicatorView?.stopScroll()

                // An id that is not in indexById gives -1, which skips the jump; the delayed
                // update is still rescheduled.
                val position = indicator.indexById[message.taskId] ?: -1
                if (position != -1) {
                    (indicator.indicatorView?.layoutManager as? LinearLayoutManager)?.let {
                        // A negative paddingTop offset pulls the row up into the padding area. For
                        // example, paddingTop 16 gives offset -16, so the row's top meets the
                        // view's top edge.
                        it.scrollToPositionWithOffset(
                            position,
                            -(indicator.indicatorView?.paddingTop ?: 0)
                        )
                    }
                }

                // Removing before posting keeps at most one pending update, so the update runs
                // delayMillis after the last call rather than once per call.
                indicator.handler.removeCallbacks(indicator.updateRunnable)
                indicator.handler.postDelayed(indicator.updateRunnable, indicator.delayMillis)
            }
            8 -> {
                // Types 8 and 9 share this path; dispatchAndFinish picks the receiver class and
                // flag by type.
                dispatchAndFinish((a as Number).toInt(), b as HomePreChildObj)
            }
            9 -> {
                dispatchAndFinish((a as Number).toInt(), b as HomePreChildObj)
            }
        }
        return Unit
    }
}
