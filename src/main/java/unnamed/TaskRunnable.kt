package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AttachIndicatorInfo
import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.solrodor.kmzs.business.home.widget.ChatViewPagerView
import com.solrodor.kmzs.business.scan.login.ScanLoginConfirmActivity
import com.solrodor.kmzs.business.solvequestion.FloatWindowService
import com.solrodor.kmzs.dialog.DetailReEditDialog
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.widget.CommInputView
import com.solrodor.kmzs.widget.WeltLastLinearLayoutManager
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Runnable whose behaviour is chosen by kind. The types of target and payload depend on kind, and
 * each branch casts them unchecked, so a mismatched pair throws ClassCastException when run()
 * executes, not at construction.
 */
class TaskRunnable(val kind: Int, val target: Any?, val payload: Any?) : Runnable {

    override fun run() {
        dispatch()
    }

    /** 对应闭包方法，通过 kind 分发 */
    private fun dispatch() {
        // Unknown kinds fall into the final else branch, so any kind above 11 is treated as an
        // error report.
        when (kind) {
            0 -> {
                val fragment = target as IndicatorOneFragment
                val viewBinding = payload as ActionPayload
                val animatorSet = fragment.animatorSet
                // animatorSet belongs to the fragment and is reused. Cancelling a run still in
                // progress keeps it from overlapping the entrance sequence built below.
                if (animatorSet.isRunning) {
                    animatorSet.cancel()
                }
                val location = IntArray(2)
                viewBinding.topView.getLocationInWindow(location)
                val topView = viewBinding.topView
                // Moves the view so its right edge sits at the window's left edge. For example,
                // width 300 at x = 40 gives -340, so the view slides in from fully off-screen.
                val translationValue = (-topView.width - location[0]).toFloat()
                // Set before start so the view does not appear at its final spot during the 150 ms
                // start delay.
                topView.translationX = translationValue
                val topAnimSet = AnimatorSet()
                val topAnimator = ObjectAnimator.ofFloat(topView, "translationX", translationValue, 0f)
                val topAlphaAnimator = ObjectAnimator.ofFloat(topView, "alpha", 0f, 1f)
                topAnimSet.duration = 250
                topAnimSet.play(topAnimator).with(topAlphaAnimator)
                val rightSet = AnimatorSet()
                val widthPixels = Resources.getSystem().displayMetrics.widthPixels
                val rightLocation = IntArray(2)
                val rightView: View = viewBinding.rightContainer as ConstraintLayout
                rightView.getLocationInWindow(rightLocation)
                // Pushes the view's left edge to the screen's right edge. For example, 1080 px
                // wide with x = 700 gives 380.
                val rightTranslation = (widthPixels - rightLocation[0]).toFloat()
                rightView.translationX = rightTranslation
                val rightAnimator = ObjectAnimator.ofFloat(rightView, "translationX", rightTranslation, 0f)
                val rightAlphaAnimator = ObjectAnimator.ofFloat(rightView, "alpha", 0f, 1f)
                rightSet.duration = 250
                rightSet.playTogether(rightAnimator, rightAlphaAnimator)
                // The chain runs top, then right, then left, then bottom. With four 250 ms steps
                // after a 150 ms delay, it ends about 1150 ms after start().
                animatorSet.play(topAnimSet).before(rightSet)
                val leftLocation = IntArray(2)
                val leftView: View = viewBinding.leftContainer as ConstraintLayout
                leftView.getLocationInWindow(leftLocation)
                val leftTranslation = (-leftView.width - leftLocation[0]).toFloat()
                leftView.translationX = leftTranslation
                val leftSet = AnimatorSet()
                val leftAnimator = ObjectAnimator.ofFloat(leftView, "translationX", leftTranslation, 0f)
                val leftAlphaAnimator = ObjectAnimator.ofFloat(leftView, "alpha", 0f, 1f)
                leftSet.duration = 250
                leftSet.playTogether(leftAnimator, leftAlphaAnimator)
                animatorSet.play(rightSet).before(leftSet)
                val bottomView = viewBinding.bottomView
                val bottomHeight = bottomView.height
                // Shifts the view down by its own height plus a 20 dp margin, so it starts fully
                // below its resting place.
                val bottomTranslation = (CoroutineLauncher.dp(20) + bottomHeight).toFloat()
                bottomView.translationY = bottomTranslation
                val bottomSet = AnimatorSet()
                val bottomAnimator = ObjectAnimator.ofFloat(bottomView, "translationY", bottomTranslation, 0f)
                val bottomAlphaAnimator = ObjectAnimator.ofFloat(bottomView, "alpha", 0f, 1f)
                bottomSet.duration = 250
                bottomSet.playTogether(bottomAnimator, bottomAlphaAnimator)
                animatorSet.play(leftSet).before(bottomSet)
                animatorSet.startDelay = 150
                animatorSet.start()
            }
            1 -> {
                val fragment = target as HomeFragment2
                val chatContent = payload as ChatContent
                val chatDetailView: View = fragment.viewBinding.chatDetailView as ChatViewPagerView
                val detailVisible = chatDetailView.visibility == View.VISIBLE
                val adapter = fragment.chatAdapter
                if (adapter != null) {
                    LogHelper.e("sealAnim", "step0:$chatContent")
                    // Any early return in this block exits dispatch(), so the EventMsg post below
                    // is skipped as well.
                    val viewModel = fragment.chatViewModel ?: return
                    val coordinator = viewModel.sessionCoordinator ?: return
                    val sessionMap = coordinator.sessionMap ?: return
                    val session = sessionMap[chatContent.prompt] as ChatSession? ?: return
                    LogHelper.e("sealAnim", "step1")
                    val contents = session.chatContents
                    var found: ChatContent? = null
                    for (content in contents) {
                        if (content.taskId == chatContent.taskId) {
                            found = content
                            break
                        }
                    }
                    if (found == null) {
                        return
                    }
                    LogHelper.e("sealAnim", "step2")
                    // Only the newest reply in the session gets the seal animation. An older
                    // taskId stops here even though it was found above.
                    if (contents[contents.size - 1].taskId != chatContent.taskId) {
                        return
                    }
                    var selectIndex = -1
                    // There is no break, so if several models share the same code, the last
                    // matching index wins.
                    for ((index, model) in adapter.aiModels.withIndex()) {
                        if (model.code == chatContent.prompt) {
                            selectIndex = index
                        }
                    }
                    LogHelper.e("sealAnim", "step3:$selectIndex")
                    if (selectIndex == -1) {
                        return
                    }
                    adapter.notifyItemChanged(selectIndex, Bundle().apply {
                        // The adapter animates only while the detail view is hidden. When the
                        // detail view is visible, the event posted below handles that content
                        // instead.
                        putBoolean("seal_anim", !detailVisible)
                        putBoolean("need_seal_anim", true)
                    })
                }
                if (detailVisible) {
                    EventBusHolder.getDefault().post(EventMsg(8, chatContent))
                }
            }
            2 -> {
                val event = target as ChatUpdateEvent
                val fragment = payload as HomeFragment2
                // Exactly one item starts the suspend action on the host activity's lifecycle
                // scope. Zero or several items post an empty indicator info instead.
                if (event.items.size == 1) {
                    CoroutineLauncher.launch(fragment.hostActivity().lifecycleScope, null, null, SuspendLoginAction(fragment, event, null), 3)
                } else {
                    EventBusHolder.getDefault().post(EventMsg(21, AttachIndicatorInfo(null, null)))
                }
            }
            3 -> {
                val fragment = target as HomeFragment2
                val choiceRecordBean = payload as ChoiceRecordBean
                // The detail view is hidden before locating, so the target message is looked up in
                // the main chat list.
                fragment.hideChatDetail(false)
                ChatHomeViewModel.locateMessage(fragment.chatViewModel, choiceRecordBean.sessionId, choiceRecordBean.messageId, 2)
            }
            4 -> {
                val future = target as CameraProviderFuture
                val scanActivity2 = payload as ScanActivity2
                // get() blocks until the provider is ready, so this should run only after the
                // future has completed, for example as its listener.
                val cameraProvider = future.get() as ProcessCameraProvider
                scanActivity2.cameraProvider = cameraProvider
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider((scanActivity2.binding.previewView as PreviewView).surfaceProvider)
                // KEEP_ONLY_LATEST drops frames while the analyzer is still busy, so at most one
                // frame waits at a time.
                val analyzer = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
                // executor must already be set; a null value throws here before anything is bound.
                analyzer.setAnalyzer(scanActivity2.executor!!, CallbackAdapter(5, scanActivity2))
                runCatching {
                    // Clears earlier bindings so that rebinding the same use cases does not fail.
                    // Any bind error, such as a missing back camera, is swallowed by runCatching.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(scanActivity2.hostActivity(), CameraSelector.DEFAULT_BACK_CAMERA, preview, analyzer)
                }
            }
            5 -> {
                val scanActivity = target as ScanActivity2
                val value = payload as String
                // Acts as a one-shot latch: the first scanned value sets the flag, and later
                // analyzer results are ignored unless something clears it.
                if (!scanActivity.scanEnabled) {
                    scanActivity.scanEnabled = true
                    val parsed = ScanResultParser.parse(value)
                    if (parsed is Login) {
                        Analytics.trackEventWithDefaults(
                            "scan_login_scan_result",
                            mutableMapOf("scan_source" to "app_scanner", "result" to "success"), 0, 4
                        )
                        val ticket = parsed.ticket
                        if (!UserSessionManager.isLoggedIn()) {
                            // The ticket is kept on the activity so the login can continue once
                            // the user signs in from the dialog.
                            scanActivity.loginTicket = ticket
                            Analytics.trackEventWithDefaults(
                                "scan_login_unlogin_popup_show",
                                EventParams.of("app_scanner", "scanSource", "scan_source", "app_scanner"), 0, 4
                            )
                            val mainActivity2 = scanActivity.hostActivity()
                            val strCommonTipTitle = R.string.str_common_tip_title
                            val strScanNotLoginTip = R.string.str_scan_not_login_tip
                            val strScanLoginNow = R.string.str_scan_login_now
                            val strScanIKnow = R.string.str_scan_i_know
                            val dismissAction = PopupDismissAction2(scanActivity, 1)
                            WebNavigator.showConfirmDialog(
                                mainActivity2, strCommonTipTitle, strScanNotLoginTip, strScanLoginNow,
                                strScanIKnow, ScanLoginPopupClickLambda, dismissAction, 32
                            )
                        } else {
                            val mainActivity3 = scanActivity.hostActivity()
                            val intent3 = Intent(mainActivity3, ScanLoginConfirmActivity::class.java).apply {
                                putExtra("extra_ticket", ticket)
                                putExtra("extra_scan_source", "app_scanner")
                            }
                            ContextCompat.startActivity(mainActivity3, intent3, null)
                            // The scanner finishes once the confirm screen is launched, so going
                            // back does not return to the camera.
                            scanActivity.hostActivity().finish()
                        }
                    } else if (parsed is ExternalWeb) {
                        val params = mutableMapOf("scan_source" to "app_scanner", "result" to "fail")
                        if (!"invalid_qr".isBlank()) {
                            params["fail_reason"] = "invalid_qr"
                        }
                        Analytics.trackEventWithDefaults("scan_login_scan_result", params, 0, 4)
                        val url = parsed.url
                        WebNavigator.showConfirmDialog(
                            scanActivity.hostActivity(), R.string.str_common_tip_title, R.string.str_scan_external_web_tip,
                            R.string.str_scan_external_web_continue, R.string.str_asset_cancel,
                            ClickActionLambda4(5, scanActivity, url), PopupDismissAction2(scanActivity, 0), 32
                        )
                    } else if (parsed == ExpiredQr) {
                        val params = mutableMapOf("scan_source" to "app_scanner", "result" to "fail")
                        if (!"invalid_qr".isBlank()) {
                            params["fail_reason"] = "invalid_qr"
                        }
                        Analytics.trackEventWithDefaults("scan_login_scan_result", params, 0, 4)
                        ToastUtils2.show(ChatUtils.getString3(R.string.str_scan_qr_expired))
                        // An expired code ends the scan screen after the toast, so the user must
                        // reopen the scanner to try again.
                        scanActivity.hostActivity().finish()
                    }
                }
            }
            6 -> {
                val service = target as FloatWindowService
                val binding = payload as ActivityEditImageBinding
                // Caps the container at 90% of the screen height. For example, a 2000 px screen
                // limits it to 1800 px.
                val maxHeight = (service.screenHeight * 0.9f).toInt()
                if ((binding.container as ConstraintLayout).height > maxHeight) {
                    (binding.container as ConstraintLayout).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        height = maxHeight
                    }
                }
            }
            7 -> {
                val isLongPressed = target as Ref.BooleanRef
                val service = payload as FloatWindowService
                // The flag is set before the popup is built, so the caller sees the long press as
                // handled even if the anchor is missing and nothing is shown.
                isLongPressed.element = true
                val contentView = LayoutInflater.from(service.windowContext()).inflate(R.layout.dialog_float_close_confirm, null)
                // -2 is WRAP_CONTENT for both width and height. The last argument makes the popup
                // focusable, so it takes key and touch focus.
                val popupWindow = PopupWindow(contentView, -2, -2, true).also {
                    it.setElevation(CoroutineLauncher.dp(8).toFloat())
                    // A background drawable, here transparent, is needed for outside touches to
                    // dismiss the popup.
                    it.setBackgroundDrawable(ColorDrawable(0))
                    it.isOutsideTouchable = true
                }
                (contentView.findViewById<View>(R.id.tvConfirm) as TextView?)?.setOnClickListener(FloatWindowClickListener(popupWindow, service, 0))
                (contentView.findViewById<View>(R.id.tvCancel) as TextView?)?.setOnClickListener(ClickHandler2(2, popupWindow))
                // Without the anchor view, nothing is shown, but the flag above stays set.
                val ivClose: View? = service.ivClose
                if (ivClose != null) {
                    // The popup is not laid out yet, so it is measured with UNSPECIFIED specs to
                    // get its natural size before positioning.
                    contentView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, 0),
                        View.MeasureSpec.makeMeasureSpec(0, 0)
                    )
                    val popupW = contentView.measuredWidth
                    val popupH = contentView.measuredHeight
                    val anchorLoc = IntArray(2)
                    ivClose.getLocationOnScreen(anchorLoc)
                    val anchorBottom = anchorLoc[1] + ivClose.height
                    val screenH = service.resources.displayMetrics.heightPixels
                    val gap = CoroutineLauncher.dp(8)
                    // Show above the anchor when there is not enough room below it
                    val yOffset = if (screenH - anchorBottom - gap >= popupH) { gap } else { -(ivClose.height + popupH + gap) }
                    // The x offset centres the popup on the anchor. For example, a 48 px anchor
                    // and a 200 px popup give -76.
                    popupWindow.showAsDropDown(ivClose, (ivClose.width - popupW) / 2, yOffset)
                }
            }
            8 -> {
                val input = target as CommInputView
                val dialog = payload as DetailReEditDialog
                input.setInputFromChat(dialog.chatContent)
            }
            9 -> {
                val chatBox = target as RecyclerView
                val session = payload as ChatSession
                val manager = chatBox.layoutManager as WeltLastLinearLayoutManager
                manager.stickBottom = true
                // pendingDisable is true once the session has stopped streaming, while stickBottom
                // is always set before the jump to the last item.
                manager.pendingDisable = !session.streaming
                manager.scrollToPositionWithOffset(session.chatContents.size - 1, 0)
            }
            10 -> {
                val context = target as Context?
                val callback = payload as OaidCallback2
                // Each channel must end in exactly one onOaid call where it can. A null result
                // means the identifier could not be read.
                when (OaidChannelSelector.current.channel) {
                    0 -> {
                        var installed = false
                        try {
                            // getPackageInfo throws when the package is missing, and context!!
                            // throws on null. Both are caught and leave installed false.
                            installed = context!!.packageManager.getPackageInfo("com.asus.msa.SupplementaryDID", 0) != null
                        } catch (_: Exception) {}
                        if (installed && context != null) {
                            // Capacity 1 holds the single binder handed to the connection. poll
                            // waits at most 5 seconds and yields null if the service never
                            // connects. Service connection callbacks arrive on the main thread, so
                            // this wait has to run on another thread to succeed.
                            val queue = LinkedBlockingQueue<IBinder>(1)
                            val conn = OaidServiceConnection2(0, queue)
                            val intent = Intent("com.asus.msa.action.ACCESS_DID")
                            intent.setClassName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService")
                            var bound = false
                            try {
                                // Flag 1 is BIND_AUTO_CREATE, which starts the service if it is
                                // not already running.
                                bound = context.bindService(intent, conn, 1)
                                if (bound) callback.onOaid(ParcelUtils.transactForString(queue.poll(5, TimeUnit.SECONDS), "com.asus.msa.SupplementaryDID.IDidAidlInterface", 3))
                                else callback.onOaid(null)
                            } catch (e: Throwable) { e.printStackTrace(); callback.onOaid(null) }
                            finally { if (bound) { try { context.unbindService(conn) } catch (_: Exception) {} } }
                        } else {
                            callback.onOaid(null)
                        }
                    }
                    1 -> {
                        var installed = false
                        try {
                            installed = context!!.packageManager.getPackageInfo("com.coolpad.deviceidsupport", 0) != null
                        } catch (_: Exception) {}
                        if (installed && context != null) {
                            val queue = LinkedBlockingQueue<IBinder>(1)
                            val conn = OaidServiceConnection2(1, queue)
                            val intent = Intent()
                            intent.setClassName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService")
                            var bound = false
                            try {
                                // Flag 1 is BIND_AUTO_CREATE, matching the other binder channels.
                                bound = context.bindService(intent, conn, 1)
                                if (bound) callback.onOaid(ParcelUtils.transactForString(queue.poll(5, TimeUnit.SECONDS), "com.coolpad.deviceidsupport.IDeviceIdManager", 2))
                                else callback.onOaid(null)
                            } catch (e: Throwable) { e.printStackTrace(); callback.onOaid(null) }
                            finally { if (bound) { try { context.unbindService(conn) } catch (_: Exception) {} } }
                        } else {
                            callback.onOaid(null)
                        }
                    }
                    2 -> {
                        if (context == null) callback.onOaid(null)
                        else {
                            try {
                                // Any exception in this block is only printed, so the callback is
                                // not invoked on that path.
                                if (!IdSupportChecker(6).isSupported(context)) {
                                    callback.onOaid(null)
                                } else {
                                    val result = AdvertisingIdReader.read(context)
                                    if (result == null) callback.onOaid(null)
                                    else callback.onOaid(result.id)
                                }
                            } catch (e: Exception) { e.printStackTrace() }
                        }
                    }
                    3 -> {
                        if (context == null) callback.onOaid(null)
                        else {
                            try {
                                if (!AdvertisingIdClient.isAdvertisingIdAvailable(context)) {
                                    callback.onOaid(null)
                                } else {
                                    val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                                    if (advertisingIdInfo == null) {
                                        callback.onOaid(null)
                                    } else {
                                        // The limit-ad-tracking flag is read but does not affect
                                        // the result; the id is delivered either way.
                                        advertisingIdInfo.isLimitAdTrackingEnabled
                                        callback.onOaid(advertisingIdInfo.id)
                                    }
                                }
                            } catch (e: Exception) { e.printStackTrace() }
                        }
                    }
                    4 -> {
                        if (context == null) callback.onOaid(null)
                        else {
                            // This channel is asynchronous: the result arrives through the
                            // callback adapter wired into the client. The only direct call here
                            // reports a failed bind.
                            val client = ZuiIdClient()
                            val resultCallback = CallbackAdapter(12, callback)
                            client.context = context
                            client.callback = resultCallback
                            client.connection = ServiceConnectionAdapter(1, client)
                            val intent = Intent()
                            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService")
                            if (!client.context.bindService(intent, client.connection, 1)) {
                                callback.onOaid(null)
                            }
                        }
                    }
                    5 -> {
                        if (context == null) callback.onOaid(null)
                        else {
                            var available = false
                            try {
                                // The provider is looked up before querying, so a device without
                                // it gets null at once instead of a failed query.
                                available = context.packageManager.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null
                            } catch (_: Exception) {}
                            if (available) {
                                val uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
                                try {
                                    val cursor = context.contentResolver.query(uri, null, null, arrayOf("oaid"), null)
                                    // A null cursor throws on !!, and that is caught below as a
                                    // null result. The first row's "value" column carries the
                                    // identifier.
                                    cursor!!.use {
                                        it.moveToFirst()
                                        callback.onOaid(it.getString(it.getColumnIndex("value")))
                                    }
                                } catch (e: Exception) { e.printStackTrace(); callback.onOaid(null) }
                            } else {
                                callback.onOaid(null)
                            }
                        }
                    }
                    6 -> {
                        var installed = false
                        try {
                            installed = context!!.packageManager.getPackageInfo("com.mdid.msa", 0) != null
                        } catch (_: Exception) {}
                        if (installed && context != null) {
                            // A failure to start the helper service is only printed. The bind
                            // below is attempted either way.
                            try {
                                val startIntent = Intent("com.bun.msa.action.start.service")
                                startIntent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaKlService")
                                startIntent.putExtra("com.bun.msa.param.pkgname", context.packageName)
                                context.startForegroundService(startIntent)
                            } catch (e: Exception) { e.printStackTrace() }
                            val queue = LinkedBlockingQueue<IBinder>(1)
                            val conn = OaidServiceConnection2(2, queue)
                            val intent = Intent("com.bun.msa.action.bindto.service")
                            intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService")
                            intent.putExtra("com.bun.msa.param.pkgname", context.packageName)
                            var bound = false
                            try {
                                bound = context.bindService(intent, conn, 1)
                                if (bound) callback.onOaid(ParcelUtils.transactForString(queue.poll(5, TimeUnit.SECONDS), "com.bun.lib.MsaIdInterface", 1))
                                else callback.onOaid(null)
                            } catch (e: Throwable) { e.printStackTrace(); callback.onOaid(null) }
                            finally { if (bound) { try { context.unbindService(conn) } catch (_: Exception) {} } }
                        } else {
                            callback.onOaid(null)
                        }
                    }
                    7 -> {
                        if (context == null) callback.onOaid(null)
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            var oaid: String? = null
                            try {
                                val uri = Uri.parse("content://cn.nubia.identity/identity")
                                // A missing client or bundle is turned into an exception so that
                                // both paths end in the single onOaid(null) call below.
                                val client = context.contentResolver.acquireContentProviderClient(uri) ?: throw NullPointerException("ContentProviderClient is null")
                                val bundle = client.call("getOAID", null, null)
                                // The client is closed right after the call, before the bundle is
                                // checked, so the bundle's later checks do not touch it.
                                client.close()
                                if (bundle == null) throw NullPointerException("OAID query failed: bundle is null")
                                // The id is taken only when code is 0. A missing code defaults to
                                // -1, which leaves oaid null.
                                if (bundle.getInt("code", -1) == 0) {
                                    oaid = bundle.getString("id")
                                }
                            } catch (e: Exception) { e.printStackTrace() }
                            callback.onOaid(oaid)
                        } else {
                            callback.onOaid(null)
                        }
                    }
                    8 -> {
                        if (context == null) callback.onOaid(null)
                        else {
                            try {
                                val checker = OaidSupportChecker.DEFAULT
                                // The application context is used for both the check and the read,
                                // not the caller's context.
                                if (!checker.isSupported(context.applicationContext)) {
                                    callback.onOaid(null)
                                } else {
                                    callback.onOaid(checker.getOaid(context.applicationContext))
                                }
                            } catch (e: Exception) { e.printStackTrace() }
                        }
                    }
                    9 -> {
                        var installed = false
                        try {
                            installed = context!!.packageManager.getPackageInfo("com.qiku.id", 0) != null
                        } catch (_: Exception) {}
                        if (installed && context != null) {
                            val queue = LinkedBlockingQueue<IBinder>(1)
                            val conn = OaidServiceConnection2(3, queue)
                            val intent = Intent("qiku.service.action.id")
                            intent.setPackage("com.qiku.id")
                            var bound = false
                            try {
                                bound = context.bindService(intent, conn, 1)
                                if (bound) callback.onOaid(ParcelUtils.transactForString(queue.poll(5, TimeUnit.SECONDS), "com.qiku.id.IOAIDInterface", 3))
                                else callback.onOaid(null)
                            } catch (e: Throwable) { e.printStackTrace(); callback.onOaid(null) }
                            finally { if (bound) { try { context.unbindService(conn) } catch (_: Exception) {} } }
                        } else {
                            callback.onOaid(null)
                        }
                    }
                    10 -> {
                        var installed = false
                        // This channel is tried only on Android Q and later. Older versions leave
                        // installed false and report null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                installed = context!!.packageManager.getPackageInfo("com.samsung.android.deviceidservice", 0) != null
                            } catch (_: Exception) {}
                        }
                        if (installed && context != null) {
                            val queue = LinkedBlockingQueue<IBinder>(1)
                            val conn = OaidServiceConnection2(4, queue)
                            val intent = Intent()
                            intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService")
                            var bound = false
                            try {
                                bound = context.bindService(intent, conn, 1)
                                if (bound) callback.onOaid(ParcelUtils.transactForString(queue.poll(5, TimeUnit.SECONDS), "com.samsung.android.deviceidservice.IDeviceIdService", 1))
                                else callback.onOaid(null)
                            } catch (e: Throwable) { e.printStackTrace(); callback.onOaid(null) }
                            finally { if (bound) { try { context.unbindService(conn) } catch (_: Exception) {} } }
                        } else {
                            callback.onOaid(null)
                        }
                    }
                    11 -> {
                        if (context == null) callback.onOaid(null)
                        else {
                            try {
                                // getInstance is called first so that supported holds the result
                                // for this context before it is read.
                                MsaSupportChecker.getInstance(context)
                                if (!MsaSupportChecker.supported) {
                                    callback.onOaid(null)
                                } else {
                                    callback.onOaid(FileDirs.readOaid(context))
                                }
                            } catch (e: Exception) { e.printStackTrace() }
                        }
                    }
                    else -> {
                        if (context == null) callback.onOaid(null)
                        else {
                            try {
                                // If the provider class cannot be loaded, no instance is requested
                                // and null is reported.
                                val instance = if (ReflectiveIdentifier.providerClass != null) ReflectiveIdentifier.providerInstance else null
                                if (instance != null) {
                                    var oaid: String? = null
                                    val method = ReflectiveIdentifier.getOaidMethod
                                    if (method != null) {
                                        try {
                                            val result = method.invoke(instance, context)
                                            if (result != null) {
                                                // A non-null result is cast to String, so any other
                                                // type throws ClassCastException, which is caught by
                                                // the outer handler.
                                                oaid = result as String
                                            }
                                        } catch (e: Exception) {
                                            // An invoke failure is logged, and oaid stays null,
                                            // which is still delivered below.
                                            Log.e("IdentifierManager", "invoke exception!", e)
                                        }
                                    }
                                    callback.onOaid(oaid)
                                } else {
                                    callback.onOaid(null)
                                }
                            } catch (e: Exception) { e.printStackTrace() }
                        }
                    }
                }
            }
            11 -> {
                val reporter = target as AppLogReporter
                val origin = payload as JSONObject
                reporter.handleResponse(origin)
            }
            else -> {
                val reporter = target as AppLogReporter
                val origin = payload as Exception
                val outer = reporter.callback as ResultSink
                // Failures are delivered with code 0 and the exception's message, which may be
                // null.
                outer.deliver(0, origin.message)
            }
        }
    }
}
