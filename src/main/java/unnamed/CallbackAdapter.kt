/*
 * Implements several unrelated listener interfaces in one class. Each callback casts the stored
 * owner to the type it needs, so an instance works only for the callbacks that match its owner.
 * kind is read only in onApplyWindowInsets. fetchOaid runs a two-step binder exchange with a bound
 * device-id service: a support query, then a string read, then it unbinds the connection kept in
 * the holder and clears its binder reference. The other callbacks hand camera frames, paging,
 * refresh, permission grants, pay logs, splash hold and per-call OkHttp listeners to the owner.
 */
package unnamed

import android.os.Parcel
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.splashscreen.SplashScreen
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.OnPermissionPageCallback
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.splash.SplashActivity
import com.solrodor.kmzs.dialog.DetailReEditDialog
import com.evvilio.pay.XyhPay
import com.evvilio.pay.internal.PayLog
import okhttp3.Call
import okhttp3.EventListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.solrodor.kmzs.business.home.widget.HomeParentPreView

/**
 * kind selects one of the inset behaviours below: 1, 2, 10, or any other value.
 */
class CallbackAdapter(val kind: Int, val owner: Any) :
    OnPermissionPageCallback,
    OnApplyWindowInsetsListener,
    OnLoadMoreListener,
    ImageAnalysis.Analyzer,
    OnRefreshListener,
    SplashScreen.KeepOnScreenCondition,
    PayLog.LogCallback,
    EventListener.Factory {
    /**
     * Reports to the owner's callback either the read id, when the service answers that it is
     * supported, or null. Afterwards it unbinds the connection held in stateStore and clears
     * settings, so a second call on the same holder reports null.
     */
    fun fetchOaid(lj: ComponentHolder) {
        val callback = owner as OaidCallback2
        if (checkOaidSupported(lj)) {
            // A null context throws here, after the support query but before the read; the unbind
            // below would need the context too.
            if (lj.context == null) {
                throw IllegalArgumentException("Context is null, must be new OpenDeviceId first")
            }
            callback.onOaidReceived(readOaid(lj))
        } else {
            callback.onOaidReceived(null)
        }

        // unbindService throws IllegalArgumentException when the connection is not bound, for
        // example on a repeat call; swallowing it means settings is still cleared.
        try {
            lj.context.unbindService(lj.stateStore)
        } catch (e: IllegalArgumentException) {
        }

        lj.settings = null
    }

    /**
     * Returns true only when settings holds a binder proxy and the reply int to transaction 3 is
     * nonzero; a null settings or a RemoteException gives false.
     */
    private fun checkOaidSupported(lj: ComponentHolder): Boolean {
        try {
            val helper = (lj.settings ?: return false) as AidlProxy
            val data: Parcel = Parcel.obtain()
            val reply: Parcel = Parcel.obtain()
            // Both parcels are recycled in finally, so they go back to the pool even when transact
            // or readException throws.
            return try {
                data.writeInterfaceToken(
                    "com.zui.deviceidservice.IDeviceidInterface",
                )
                // Transaction 3 asks the service whether it is supported
                helper.remote.transact(3, data, reply, 0)
                // readException rethrows any exception the remote side wrote into the reply before
                // the result is read.
                reply.readException()
                0 != reply.readInt()
            } finally {
                reply.recycle()
                data.recycle()
            }
        } catch (e: RemoteException) {
            return false
        }
    }

    /**
     * Uses the same parcel exchange as the support check, but with transaction 1 and a string
     * reply. A null settings, a null reply string or a RemoteException gives null, and a
     * RemoteException also prints its stack trace.
     */
    private fun readOaid(lj: ComponentHolder): String? {
        try {
            val aidlProxy = lj.settings
            return if (aidlProxy != null) {
                val data: Parcel = Parcel.obtain()
                val reply: Parcel = Parcel.obtain()
                return try {
                    data.writeInterfaceToken(
                        "com.zui.deviceidservice.IDeviceidInterface",
                    )
                    // Transaction 1 returns the id string
                    (aidlProxy as AidlProxy).remote.transact(1, data, reply, 0)
                    reply.readException()
                    val s = reply.readString()
                    s
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            } else {
                null
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Each frame is closed on every path, which CameraX requires before it delivers the next one.
     * While scanEnabled is true, frames are dropped without decoding, and a decode failure counts
     * as no result. Only a non-blank result is posted to the preview view, so the owner handles it
     * on the main thread.
     */
    override fun analyze(proxy: ImageProxy) {
        val b = owner as ScanActivity2
        if (b.scanEnabled) {
            proxy.close()
            return
        }
        val result =
            runCatching { b.decodeQrCode(proxy) }.getOrNull()
        proxy.close()
        if (!result.isNullOrBlank()) {
            (b.binding.previewView as PreviewView).post(TaskRunnable(5, b, result))
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val page = owner as ViewBindingPage
        // Reading the lazy's value creates the counter on first use; a null extra leaves counter
        // null.
        val counter = (page.extra as Lazy<*>?)?.value as CounterState2?
        if (counter != null) {
            // The page is incremented, and the new value is requested. Nothing happens when there
            // is no state.
            counter.requestPage(++counter.page)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh of the home preview: the host fragment's reload; it ends the refresh
        // header itself (refreshWithDelay) when the load settles.
        (owner as HomeParentPreView).mRefreshListener?.invoke()
    }

    override fun create(call: Call): EventListener {
        // The owner is the listener for every call (okhttp's EventListener.asFactory()).
        return owner as EventListener
    }

    /**
     * Every branch returns compat unchanged; the work is done only on the owner's views.
     */
    override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            1 -> {
                val w = owner as GenVideoFragment2
                val isImeShow = compat.isVisible(WindowInsetsCompat.Type.ime())
                // This is the keyboard height above the system bar: an ime bottom of 900 px with a
                // 120 px bar gives 780. hideRequireArea runs before the visibility check below.
                val imeHeight =
                    if (isImeShow) {
                        w.hideRequireArea()
                        compat.getInsets(WindowInsetsCompat.Type.ime()).bottom -
                            compat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                    } else {
                        0
                    }

                (w.binding.bottomArea.layoutParams as ConstraintLayout.LayoutParams).run {
                    // With the keyboard up, the bottom area sits 49 dp below the keyboard height;
                    // at density 3 that is 780 − 147 = 633 px. With it hidden, the margin takes
                    // the layout params' own height value.
                    bottomMargin = if (isImeShow) imeHeight - 49.run { CoroutineLauncher.dpToPx(this) } else height
                    w.binding.bottomArea.layoutParams = this
                }
                // While the require area is visible, the mask and the opaque background stay on
                // whatever the keyboard state; otherwise both follow the keyboard.
                if (w.binding.selectRequireArea.visibility == View.VISIBLE) {
                    w.binding.bgMask.visibility = View.VISIBLE
                    w.binding.imeTouchArea.setBackgroundResource(
                        R.drawable.bg_gen_pic_bottom_area,
                    )
                    w.binding.inputBlurView.b(false)
                } else {
                    w.binding.bgMask.visibility =
                        if (isImeShow) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    w.binding.imeTouchArea.setBackgroundResource(
                        if (isImeShow) {
                            R.drawable.bg_gen_pic_bottom_area
                        } else {
                            R.drawable.bg_transparent
                        },
                    )

                    w.binding.inputBlurView.b(!isImeShow)
                }
            }
            2 -> {
                val io = owner as DownVoteReasonsSheet
                // The submit button's bottom margin is the keyboard height when the keyboard
                // shows, otherwise a fixed 15 dp, for example 30 px at density 2.
                val bottomMargin =
                    if (compat.isVisible(WindowInsetsCompat.Type.ime())) {
                        compat.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    } else {
                        15.run { CoroutineLauncher.dpToPx(this) }
                    }

                val b = io.binding
                val view = b?.tvSubmit
                if (view != null) {
                    (view.layoutParams as ViewGroup.MarginLayoutParams)
                        .run {
                            this.bottomMargin = bottomMargin
                            view.layoutParams = this
                        }
                }
                val b1 = io.binding
                // A null binding skips both the margin update and the posted layout task.
                val recyclerView = b1?.recyclerView as RecyclerView?
                recyclerView?.post(SheetLayoutRunnable(io, 1))
            }
            // Only the keyboard visibility is passed on; no view is changed here.
            10 -> {
                val dialog = owner as DetailReEditDialog
                val imeVisible = compat.isVisible(WindowInsetsCompat.Type.ime())
                dialog.handleDismiss(imeVisible)
            }
            else -> {
                // Any kind other than 1, 2 and 10 ends up here, so the owner must then be a
                // FeedbackDialog.
                val x = owner as FeedbackDialog
                val navigationBottom =
                    compat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // The bottom padding is the navigation bar plus 24 dp and is applied at once; a 48
                // px bar at density 2 gives 96 px.
                val padding = navigationBottom + 24.run { CoroutineLauncher.dpToPx(this) }

                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.paddingRight,
                    padding,
                )
                // The keyboard height above the system bar is clamped at 0, so 100 − 120 gives 0
                // rather than −20.
                val bottomPadding =
                    if (compat.isVisible(WindowInsetsCompat.Type.ime())) {
                        val imeBottom = compat.getInsets(WindowInsetsCompat.Type.ime()).bottom
                        val navBottom = compat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                        (imeBottom - navBottom).coerceAtLeast(0)
                    } else {
                        0
                    }

                // The posted runnable gets the visibility, the clamped padding and the insets, and
                // runs on the view's thread after this listener has returned.
                view.post(InsetsPaddingRunnable(x, view, compat.isVisible(WindowInsetsCompat.Type.ime()), bottomPadding, compat))
            }
        }

        return compat
    }

    override fun onGranted() {
        (owner as ClawWorkbenchFragment).loadMessages()
    }

    override fun onLog(
        l: String,
        m: String,
        t: String,
    ) {
        // Passes the three strings through in order, with the owner as the target callback.
        XyhPay.notifyLog(owner as XyhPay.LogCallback, l, m, t)
    }

    /**
     * The splash stays on screen while firstLaunch is true; the check is polled before each frame,
     * so clearing the flag releases it.
     */
    override fun shouldKeepOnScreen(): Boolean {
        return (owner as SplashActivity).firstLaunch.get()
    }
}
