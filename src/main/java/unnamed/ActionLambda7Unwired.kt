package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.media3.transformer.Transformer
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.module.product.MultProductFragment
import com.base.subscribe.module.product.dialog.AutoRenewalNoticeDialog
import com.bumptech.glide.Glide
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AiModelGroupBean
import com.solrodor.kmzs.bean.AiModelTypeBean
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.business.carryvideo.CarryVideoActivity
import com.solrodor.kmzs.business.generate.video.dialog.SelectVideoModelFragment
import com.solrodor.kmzs.business.home.dialog.HomeRecommendDialog
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.storevisit.StoreVisitActivity
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Lambda
import kotlin.random.Random

/**
 * Cases of ActionLambda7 that no file constructs (0, 1, 2, 3, 4, 6, 10, 11, 12, 13, 15, 16, 17,
 * 24, 27), moved out of it: they need members no file holds, so this file stays out of the build.
 */
class ActionLambda7Unwired(@JvmField val caseId: Int, @JvmField val target: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {

    fun invoke(e: Throwable?) {
        when (caseId) {
            2 -> {
                val callback = PhoneLoginHelper.mPlCallback
                callback?.onLoginFail("one_key_login", "-1", "-1", "net_err")
                // e may be null, in which case "null" is logged as the message.
                LoginLog.log("\u5931\u8d25 = " + e?.message + " ")
                // The failure callback fires first, then the fallback login page opens, then the
                // one-key page quits.
                PlNoteLoginActivity.start(target as Activity, 4)
                val authHelper = PhoneLoginConfig.authHelper
                authHelper?.quitLoginPage()
                return
            }
            4 -> {
                val lock = PendingTaskHolder.lock
                val task = target as PendingTask
                synchronized(lock) {
                    // Only this task is cleared, so a newer task stored meanwhile is kept. The
                    // lock makes the check and reset atomic.
                    if (PendingTaskHolder.current === task) {
                        PendingTaskHolder.current = null
                    }
                }
                return
            }
        }
    }

    fun invoke(view: View) {
        when (caseId) {
            3 -> {
                (target as AgentGatherFragment).onGatherClick(true)
                return
            }
            6 -> {
                val presenter = target as CarryVideoRecordListPresenter
                if (presenter.isStoreVisit()) {
                    val context = presenter.fragment.requireContext()
                    StoreVisitActivity.start(context)
                } else {
                    val context = presenter.fragment.requireContext()
                    AiPptArgsFactory.startCarryVideoDefault(context, presenter.getSourceType(), 12)
                }
                // Both branches finish the host activity after starting the next screen.
                presenter.fragment.requireActivity().finish()
                return
            }
            11 -> {
                // Coin fades in, rises to a random point, then flies to the coin icon
                val page = target as GoldJumpDebugPage
                val host = page.hostActivity
                val coin = ImageView(host)
                coin.setImageResource(R.drawable.icon_gold_img)
                val coinWidth = CoroutineLauncher.dp2px(20)
                val coinHeight = CoroutineLauncher.dp2px(20)
                coin.layoutParams = ViewGroup.LayoutParams(coinWidth, coinHeight)
                coin.alpha = 0.0f
                page.binding.coinLayer.addView(coin)
                // Centering uses the drawable's intrinsic size, not the 20dp layout size. With a
                // 1000x2000 layer and a 60px drawable, start is (470, 970).
                val startX = page.binding.coinLayer.width / 2.0f - coin.drawable.intrinsicWidth / 2.0f
                val startY = page.binding.coinLayer.height / 2.0f - coin.drawable.intrinsicHeight / 2.0f
                val start = PointF(startX, startY)
                val random = Random.Default
                // nextInt's upper bound is exclusive, so mid lies 100..299 px left of start and
                // 200..399 px above it.
                val midX = start.x - random.nextInt(100, 300)
                val midY = start.y - random.nextInt(200, 400)
                val mid = PointF(midX, midY)
                val location = IntArray(2)
                page.binding.coinIcon.getLocationInWindow(location)
                // End centers the coin on coinIcon, using its window location from
                // getLocationInWindow.
                val endX = page.binding.coinIcon.width / 2.0f + location[0] - coin.drawable.intrinsicWidth / 2.0f
                val endY = page.binding.coinIcon.height / 2.0f + location[1] - coin.drawable.intrinsicHeight / 2.0f
                val end = PointF(endX, endY)
                // The first control point is 150..249 px left of start, vertically halfway between
                // start and mid.
                val firstControl = PointF(start.x - random.nextInt(150, 250), (start.y + mid.y) / 2)
                // The second control point is 300 px above mid, which arches the flight upward.
                val secondControl = PointF((mid.x + end.x) / 2, mid.y - 300)
                val fadeIn = ObjectAnimator.ofFloat(coin, "alpha", 0.0f, 1.0f)
                fadeIn.duration = 400L
                val rise = ValueAnimator.ofObject(BezierEvaluator(firstControl), start, mid)
                rise.duration = 800L
                rise.interpolator = DecelerateInterpolator()
                rise.addUpdateListener(CoinAnimationListener(coin, 0))
                val appear = AnimatorSet()
                appear.playTogether(fadeIn, rise)
                val fly = ValueAnimator.ofObject(BezierEvaluator(secondControl), mid, end)
                fly.duration = 1000L
                fly.interpolator = AccelerateInterpolator()
                fly.addUpdateListener(CoinAnimationListener(coin, 1))
                val sequence = AnimatorSet()
                // Appear lasts 800 ms, since the 400 ms fade runs alongside the rise. Fly then
                // takes 1000 ms, 1800 ms in total.
                sequence.play(appear).before(fly)
                // The listener is on the whole sequence, so it sees the end of the fly phase.
                sequence.addListener(RemoveViewListener(page, coin))
                sequence.start()
                return
            }
            13 -> {
                (target as ReferenceImageAdapter).onAddClick.invoke()
                return
            }
            15 -> {
                (target as ConfirmDialog3).dismiss()
                return
            }
            16 -> {
                val dialog = target as TipDialog
                dialog.dismiss()
                dialog.onConfirm?.invoke()
                return
            }
            24 -> {
                val section = target as HomeFileSection
                val onMoreClick = section.onMoreClick
                val files = section.files
                // With no files, type 3 is passed.
                onMoreClick.invoke(view, if (files.isEmpty()) 3 else files.first().type)
                return
            }
        }
    }

    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                (target as AutoRenewalNoticeDialog).dismiss()
                return Unit
            }
            1 -> {
                val intValue = (p1 as Number).toInt()
                val fragment = target as MultProductFragment
                // The page index must lie within bannerInfos, or the lookup throws
                // IndexOutOfBoundsException.
                fragment.viewBinding.tvBannerTitle.setText(fragment.bannerInfos[intValue].title)
                fragment.viewBinding.tvBannerDescribe.setText(fragment.bannerInfos[intValue].describe)
                return Unit
            }
            10 -> {
                val bean = p1 as HomeFileBean
                val adapter = target as HomeFileAdapter
                // The bean is forwarded only while showFold is true; otherwise the call does
                // nothing.
                if (adapter.showFold) {
                    adapter.onOpenOtherFile.invoke(bean)
                }
                return Unit
            }
            12 -> {
                (target as SessionLifecycleObserver).hostActivity.finish()
                return Unit
            }
            17 -> {
                val view = p1 as AppCompatImageView
                val model = target as VideoModel
                val icon = model.icon
                // SVG icons are requested as PictureDrawable with SvgRequestHook; other icons use
                // the default load.
                if (ImageUrls.isSvg(icon)) {
                    val request = Glide.with(view.context).`as`(PictureDrawable::class.java).load(model.icon)
                    val provider = model.provider
                    RequestHelpers.withProvider(provider, "provider", provider, request).G(SvgRequestHook(1)).into(view)
                } else {
                    val request = Glide.with(view.context).load(model.icon)
                    val provider = model.provider
                    RequestHelpers.withProvider(provider, "provider", provider, request).into(view)
                }
                return Unit
            }
        }
        return Unit
    }
}
