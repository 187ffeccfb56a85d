/*
 * Wraps several unrelated UI and device tasks in one Runnable. An integer kind selects the work,
 * and two untyped slots, target and payload, carry the objects that work needs. run goes straight
 * to dispatch, which casts both slots to the types its branch expects, so each kind must be paired
 * with matching objects or a ClassCastException is thrown when the task runs. The branches bind a
 * camera preview and frame analyzer for QR scanning, handle a decoded scan result, size and place
 * floating-window views, refill a chat input, scroll a chat list, read a device advertising
 * identifier through one of several channels, and forward a report's success or failure. Nothing
 * is kept between runs; all state lives in the objects passed in.
 */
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
 * kind picks the branch in dispatch, and target and payload are read only through casts there, so
 * their runtime types must fit the chosen kind. Kinds 4 to 11 have their own branches; any other
 * value, including 0 to 3, falls to the final error-report branch.
 */
class TaskRunnable(val kind: Int, val target: Any?, val payload: Any?) : Runnable {

    /**
     * dispatch does no thread switching, so the task runs entirely on whatever thread it is posted
     * to. The view branches need the main thread, and the channels that wait for a service binder
     * need some other thread.
     */
    override fun run() {
        dispatch()
    }

    /** 对应闭包方法，通过 kind 分发 */
    private fun dispatch() {
        // Each branch begins by casting target and payload, and nothing checks those casts against
        // kind, so a mismatch surfaces as a ClassCastException from inside this when.
        when (kind) {
            4 -> {
                // target is the future of the camera provider. get blocks until the future
                // completes and rethrows its failure, so running this branch before completion
                // blocks the calling thread.
                val future = target as java.util.concurrent.Future<*>
                val scanActivity2 = payload as ScanActivity2
                val cameraProvider = future.get() as ProcessCameraProvider
                scanActivity2.cameraProvider = cameraProvider
                // The Preview use case draws camera frames into the activity's PreviewView
                // surface.
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider((scanActivity2.binding.previewView as PreviewView).surfaceProvider)
                // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, so
                // each analysis sees the newest frame instead of a growing backlog.
                val analyzer = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
                // executor is asserted non-null, so the activity must create it before this task
                // runs or the !! throws.
                analyzer.setAnalyzer(scanActivity2.executor!!, CallbackAdapter(5, scanActivity2))
                runCatching {
                    // unbindAll clears use cases from any earlier bind, so the back camera ends up
                    // bound only to this preview and analyzer. runCatching swallows any failure
                    // from either call, so nothing is thrown from here.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(scanActivity2.hostActivity(), CameraSelector.DEFAULT_BACK_CAMERA, preview, analyzer)
                }
            }
            5 -> {
                // target is the scan screen and payload the decoded QR text.
                val scanActivity = target as ScanActivity2
                val value = payload as String
                // scanEnabled acts as a one-shot latch: the first result sets it and is handled,
                // and later results are skipped while it stays true. It is set even when the
                // parsed result matches none of the three cases below.
                if (!scanActivity.scanEnabled) {
                    scanActivity.scanEnabled = true
                    // Login and ExternalWeb are matched by type because they carry data (ticket
                    // and url), while ExpiredQr is compared by equality. Any other result does
                    // nothing further here.
                    val parsed = ScanResultParser.parse(value)
                    if (parsed is Login) {
                        Analytics.trackEventWithDefaults(
                            "scan_login_scan_result",
                            mutableMapOf("scan_source" to "app_scanner", "result" to "success"), 0, 4
                        )
                        // The ticket taken from the login QR is what both the logged-in and the
                        // logged-out paths carry forward.
                        val ticket = parsed.ticket
                        // Without a session, the ticket is stored on the activity and a tip dialog
                        // offers to log in. With a session, the confirm screen opens directly.
                        if (!UserSessionManager.isLoggedIn()) {
                            scanActivity.loginTicket = ticket
                            Analytics.trackEventWithDefaults(
                                "scan_login_unlogin_popup_show",
                                MapBuilder.of("app_scanner", "scanSource", "scan_source", "app_scanner"), 0, 4
                            )
                            val mainActivity2 = scanActivity.hostActivity()
                            val strCommonTipTitle = R.string.str_common_tip_title
                            val strScanNotLoginTip = R.string.str_scan_not_login_tip
                            val strScanLoginNow = R.string.str_scan_login_now
                            val strScanIKnow = R.string.str_scan_i_know
                            // The dismiss action is built with 1 here and with 0 in the
                            // external-web branch.
                            val dismissAction = ScanDialogCancelAction(scanActivity, 1)
                            WebNavigator.showConfirmDialog(
                                mainActivity2, strCommonTipTitle, strScanNotLoginTip, strScanLoginNow,
                                strScanIKnow, ScanLoginPopupClickLambda, dismissAction
                            )
                        } else {
                            val mainActivity3 = scanActivity.hostActivity()
                            // The confirm screen receives the ticket and scan source under these
                            // extra keys, so its reader must use the same keys.
                            val intent3 = Intent(mainActivity3, ScanLoginConfirmActivity::class.java).apply {
                                putExtra("extra_ticket", ticket)
                                putExtra("extra_scan_source", "app_scanner")
                            }
                            ContextCompat.startActivity(mainActivity3, intent3, null)
                            // The scanner finishes right after starting the confirm screen, so it
                            // is not left on the back stack.
                            scanActivity.hostActivity().finish()
                        }
                    } else if (parsed is ExternalWeb) {
                        // Both failure branches report the same event with result fail and
                        // fail_reason invalid_qr. The literal is not blank, so the reason is
                        // always added.
                        val params = mutableMapOf("scan_source" to "app_scanner", "result" to "fail")
                        if (!"invalid_qr".isBlank()) {
                            params["fail_reason"] = "invalid_qr"
                        }
                        Analytics.trackEventWithDefaults("scan_login_scan_result", params, 0, 4)
                        // url reaches ClickActionLambda4 only when the continue button is chosen;
                        // cancel goes to ScanDialogCancelAction built with 0.
                        val url = parsed.url
                        WebNavigator.showConfirmDialog(
                            scanActivity.hostActivity(), R.string.str_common_tip_title, R.string.str_scan_external_web_tip,
                            R.string.str_scan_external_web_continue, R.string.str_asset_cancel,
                            { ClickActionLambda4(5, scanActivity, url)() }, ScanDialogCancelAction(scanActivity, 0)
                        )
                    } else if (parsed == ExpiredQr) {
                        val params = mutableMapOf("scan_source" to "app_scanner", "result" to "fail")
                        if (!"invalid_qr".isBlank()) {
                            params["fail_reason"] = "invalid_qr"
                        }
                        Analytics.trackEventWithDefaults("scan_login_scan_result", params, 0, 4)
                        // An expired code shows a toast and closes the scanner without any dialog.
                        ToastUtils2.show(ChatUtils.getString3(R.string.str_scan_qr_expired))
                        scanActivity.hostActivity().finish()
                    }
                }
            }
            6 -> {
                val service = target as FloatWindowService
                val binding = payload as ActivityEditImageBinding
                // Caps the container at 90 percent of the service's screenHeight. With
                // screenHeight 2000, maxHeight is 1800, so a container laid out at 1900 is set to
                // 1800, while one at 1500 is left alone. The cap only shrinks; nothing here
                // restores a larger height.
                val maxHeight = (service.screenHeight * 0.9f).toInt()
                // height is the laid-out height, so this must run after layout; before layout it
                // is 0 and the cap never applies.
                if ((binding.container as ConstraintLayout).height > maxHeight) {
                    (binding.container as ConstraintLayout).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        height = maxHeight
                    }
                }
            }
            7 -> {
                // The shared flag is set true before the popup is built, so code holding the same
                // reference can see that the long press fired.
                val isLongPressed = target as Ref.BooleanRef
                val service = payload as FloatWindowService
                isLongPressed.element = true
                // Inflating with a null root drops the layout root's own layout params. The
                // popup's size comes from the values passed to PopupWindow instead.
                val contentView = LayoutInflater.from(service.windowContext()).inflate(R.layout.dialog_float_close_confirm, null)
                // -2 is WRAP_CONTENT in both directions, and true makes the popup focusable. The
                // transparent background together with isOutsideTouchable lets a tap outside
                // dismiss it.
                val popupWindow = PopupWindow(contentView, -2, -2, true).also {
                    it.setElevation(CoroutineLauncher.dp(8).toFloat())
                    it.setBackgroundDrawable(ColorDrawable(0))
                    it.isOutsideTouchable = true
                }
                (contentView.findViewById<View>(R.id.tvConfirm) as TextView?)?.setOnClickListener(FloatWindowClickListener(popupWindow, service, 0))
                (contentView.findViewById<View>(R.id.tvCancel) as TextView?)?.setOnClickListener(ClickHandler2(2, popupWindow))
                val ivClose: View? = service.ivClose
                // Without a close icon there is nothing to anchor to, so the popup is built but
                // never shown.
                if (ivClose != null) {
                    // Measuring with UNSPECIFIED yields the popup's natural size before it is
                    // shown, which the offsets below need because an unshown view has no measured
                    // size.
                    contentView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    val popupW = contentView.measuredWidth
                    val popupH = contentView.measuredHeight
                    val anchorLoc = IntArray(2)
                    ivClose.getLocationOnScreen(anchorLoc)
                    // anchorBottom is the close icon's bottom edge in screen coordinates. It is
                    // compared against the display height to see how much room lies below.
                    val anchorBottom = anchorLoc[1] + ivClose.height
                    val screenH = service.resources.displayMetrics.heightPixels
                    val gap = CoroutineLauncher.dp(8)
                    // Show above the anchor when there is not enough room below it
                    val yOffset = if (screenH - anchorBottom - gap >= popupH) { gap } else { -(ivClose.height + popupH + gap) }
                    // The x offset centres the popup under the icon: an icon 48 wide and a popup
                    // 200 wide give (48 - 200) / 2 = -76. For y, showAsDropDown measures from the
                    // icon's bottom edge, so with icon height 48, popup height 300 and gap 24 the
                    // upward offset is -(48 + 300 + 24) = -372. That puts the popup's bottom 24
                    // pixels above the icon's top.
                    popupWindow.showAsDropDown(ivClose, (ivClose.width - popupW) / 2, yOffset)
                }
            }
            8 -> {
                val input = target as CommInputView
                val dialog = payload as DetailReEditDialog
                // Copies the dialog's chatContent into the input view.
                input.fillChatContent(dialog.chatContent)
            }
            9 -> {
                val chatBox = target as RecyclerView
                val session = payload as ChatSession
                // The cast fails unless the list's layout manager is a
                // WeltLastLinearLayoutManager.
                val manager = chatBox.layoutManager as WeltLastLinearLayoutManager
                // stickBottom is turned on for every call. isPendingDisable follows the session:
                // true when it is not streaming, false while a reply is still streaming.
                manager.stickBottom = true
                manager.isPendingDisable = !session.streaming
                // Targets the index of the last message with offset 0; a session holding 3
                // messages targets index 2.
                manager.scrollToPositionWithOffset(session.chatContents.size - 1, 0)
            }
            10 -> {
                // context may be null. Channels that check installation through context!! land in
                // the catch and report null, while the other channels test for null first.
                val context = target as Context?
                val callback = payload as OaidCallback2
                // The channel from OaidChannelSelector decides which mechanism is tried. Each path
                // passes an identifier string or null to onOaidReceived, and most failures are
                // printed and turned into null instead of being thrown.
                when (OaidChannelSelector.current.channel) {
                    0 -> {
                        var installed = false
                        try {
                            // getPackageInfo throws when the package is absent, which leaves
                            // installed false; a result means the service package is present.
                            installed = context!!.packageManager.getPackageInfo("com.asus.msa.SupplementaryDID", 0) != null
                        } catch (_: Exception) {}
                        if (installed && context != null) {
                            // The connection hands over the single binder. takeBinder
                            // waits at most 5 seconds and yields null if the service never
                            // connects. Service connection callbacks arrive on the main thread, so
                            // this wait has to run on another thread to succeed.
                            val conn = BlockingServiceConnection()
                            val intent = Intent("com.asus.msa.action.ACCESS_DID")
                            intent.setClassName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService")
                            var bound = false
                            try {
                                // Flag 1 is BIND_AUTO_CREATE, so binding also starts the remote
                                // service when needed.
                                bound = context.bindService(intent, conn, 1)
                                // takeBinder's result goes straight to transactForString together
                                // with the interface descriptor and a transaction code. The
                                // finally block unbinds whether the call succeeded, failed or was
                                // never bound, and the exception that unbinding throws for an
                                // unregistered connection is swallowed.
                                if (bound) callback.onOaidReceived(transactForString(conn.takeBinder(), "com.asus.msa.SupplementaryDID.IDidAidlInterface", 3))
                                else callback.onOaidReceived(null)
                            } catch (e: Throwable) { e.printStackTrace(); callback.onOaidReceived(null) }
                            finally { try { context.unbindService(conn) } catch (_: Exception) {} }
                        } else {
                            // Reached when the package is missing or context is null.
                            callback.onOaidReceived(null)
                        }
                    }
                    1 -> {
                        var installed = false
                        try {
                            installed = context!!.packageManager.getPackageInfo("com.coolpad.deviceidsupport", 0) != null
                        } catch (_: Exception) {}
                        if (installed && context != null) {
                            // Same bind, wait, transact and unbind sequence as channel 0, here
                            // with an intent that has no action, only an explicit component, and
                            // transaction code 2.
                            val conn = BlockingServiceConnection()
                            val intent = Intent()
                            intent.setClassName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService")
                            var bound = false
                            try {
                                bound = context.bindService(intent, conn, 1)
                                if (bound) callback.onOaidReceived(transactForString(conn.takeBinder(), "com.coolpad.deviceidsupport.IDeviceIdManager", 2))
                                else callback.onOaidReceived(null)
                            } catch (e: Throwable) { e.printStackTrace(); callback.onOaidReceived(null) }
                            finally { try { context.unbindService(conn) } catch (_: Exception) {} }
                        } else {
                            callback.onOaidReceived(null)
                        }
                    }
                    2 -> {
                        // IdSupportChecker must report support before AdvertisingIdReader is
                        // asked. A null reader result means no identifier.
                        if (context == null) callback.onOaidReceived(null)
                        else {
                            try {
                                // Any exception in this block is printed and reported as a null
                                // result.
                                if (!IdSupportChecker(6).isSupported(context)) {
                                    callback.onOaidReceived(null)
                                } else {
                                    val result = AdvertisingIdReader.read(context)
                                    if (result == null) callback.onOaidReceived(null)
                                    else callback.onOaidReceived(result.id)
                                }
                            } catch (e: Exception) { e.printStackTrace(); callback.onOaidReceived(null) }
                        }
                    }
                    3 -> {
                        if (context == null) callback.onOaidReceived(null)
                        else {
                            try {
                                if (!AdvertisingIdClient.isAdvertisingIdAvailable(context)) {
                                    callback.onOaidReceived(null)
                                } else {
                                    val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                                    if (advertisingIdInfo == null) {
                                        callback.onOaidReceived(null)
                                    } else {
                                        advertisingIdInfo.isLimitAdTrackingEnabled
                                        callback.onOaidReceived(advertisingIdInfo.id)
                                    }
                                }
                            } catch (e: Exception) { e.printStackTrace(); callback.onOaidReceived(null) }
                        }
                    }
                    4 -> {
                        if (context == null) callback.onOaidReceived(null)
                        else {
                            // Unlike the other channels, this one is asynchronous. ComponentHolder
                            // gets the context, a CallbackAdapter wrapping the callback in
                            // logSink, and a DeviceIdServiceConnection in stateStore, and that
                            // connection is what gets bound. When binding succeeds nothing is
                            // reported here, so the identifier has to arrive later through those
                            // objects.
                            val client = ComponentHolder()
                            val resultCallback = CallbackAdapter(12, callback)
                            client.context = context
                            client.logSink = resultCallback
                            client.stateStore = DeviceIdServiceConnection(1, client)
                            val intent = Intent()
                            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService")
                            // After a failed bind, unbinding is still attempted, with its
                            // exception ignored, before null is reported.
                            if (!client.context.bindService(intent, client.stateStore, 1)) {
                                try { client.context.unbindService(client.stateStore) } catch (_: Exception) {}
                                callback.onOaidReceived(null)
                            }
                        }
                    }
                    5 -> {
                        if (context == null) callback.onOaidReceived(null)
                        else {
                            var available = false
                            try {
                                // The identifier comes from a content provider, so its authority
                                // must resolve before any query.
                                available = context.packageManager.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null
                            } catch (_: Exception) {}
                            if (available) {
                                val uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
                                try {
                                    // The query puts "oaid" in the selectionArgs slot and reads
                                    // the value column of the first row. A null cursor makes !!
                                    // throw, and an empty cursor or a missing column makes
                                    // getString throw; the catch turns each of these into null,
                                    // and use closes the cursor either way.
                                    val cursor = context.contentResolver.query(uri, null, null, arrayOf("oaid"), null)
                                    cursor!!.use {
                                        it.moveToFirst()
                                        callback.onOaidReceived(it.getString(it.getColumnIndex("value")))
                                    }
                                } catch (e: Exception) { e.printStackTrace(); callback.onOaidReceived(null) }
                            } else {
                                callback.onOaidReceived(null)
                            }
                        }
                    }
                    6 -> {
                        var installed = false
                        try {
                            installed = context!!.packageManager.getPackageInfo("com.mdid.msa", 0) != null
                        } catch (_: Exception) {}
                        if (installed && context != null) {
                            try {
                                // The vendor service is started as a foreground service with this
                                // app's package name before binding. A failure to start is
                                // printed, but binding is still attempted.
                                val startIntent = Intent("com.bun.msa.action.start.service")
                                startIntent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaKlService")
                                startIntent.putExtra("com.bun.msa.param.pkgname", context.packageName)
                                context.startForegroundService(startIntent)
                            } catch (e: Exception) { e.printStackTrace() }
                            // From here the flow matches channel 0: bind, wait for the binder,
                            // transact with code 1, and unbind in finally.
                            val conn = BlockingServiceConnection()
                            val intent = Intent("com.bun.msa.action.bindto.service")
                            intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService")
                            intent.putExtra("com.bun.msa.param.pkgname", context.packageName)
                            var bound = false
                            try {
                                bound = context.bindService(intent, conn, 1)
                                if (bound) callback.onOaidReceived(transactForString(conn.takeBinder(), "com.bun.lib.MsaIdInterface", 1))
                                else callback.onOaidReceived(null)
                            } catch (e: Throwable) { e.printStackTrace(); callback.onOaidReceived(null) }
                            finally { try { context.unbindService(conn) } catch (_: Exception) {} }
                        } else {
                            callback.onOaidReceived(null)
                        }
                    }
                    7 -> {
                        // Below Android Q this channel reports null without trying.
                        if (context == null) callback.onOaidReceived(null)
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            var oaid: String? = null
                            try {
                                val uri = Uri.parse("content://cn.nubia.identity/identity")
                                // A missing provider client or a null bundle is raised as an
                                // exception, so the catch below treats it like any other failure
                                // and oaid stays null.
                                val client = context.contentResolver.acquireContentProviderClient(uri) ?: throw NullPointerException("ContentProviderClient is null")
                                // The client is closed in finally even when call throws.
                                val bundle = try { client.call("getOAID", null, null) } finally { client.close() }
                                if (bundle == null) throw NullPointerException("OAID query failed: bundle is null")
                                // Only code 0 counts as success. A missing code defaults to -1, so
                                // a bundle without one yields null.
                                if (bundle.getInt("code", -1) == 0) {
                                    oaid = bundle.getString("id")
                                }
                            } catch (e: Exception) { e.printStackTrace() }
                            // This single call after the try delivers both a successful read and
                            // every caught failure.
                            callback.onOaidReceived(oaid)
                        } else {
                            callback.onOaidReceived(null)
                        }
                    }
                    8 -> {
                        if (context == null) callback.onOaidReceived(null)
                        else {
                            try {
                                // The application context is used for both the support check and
                                // the read.
                                val checker = OaidSupportChecker.DEFAULT
                                if (!checker.isSupported(context.applicationContext)) {
                                    callback.onOaidReceived(null)
                                } else {
                                    callback.onOaidReceived(checker.getOaid(context.applicationContext))
                                }
                            } catch (e: Exception) { e.printStackTrace(); callback.onOaidReceived(null) }
                        }
                    }
                    9 -> {
                        var installed = false
                        try {
                            installed = context!!.packageManager.getPackageInfo("com.qiku.id", 0) != null
                        } catch (_: Exception) {}
                        if (installed && context != null) {
                            val conn = BlockingServiceConnection()
                            // This channel binds by action plus package instead of an explicit
                            // class name.
                            val intent = Intent("qiku.service.action.id")
                            intent.setPackage("com.qiku.id")
                            var bound = false
                            try {
                                bound = context.bindService(intent, conn, 1)
                                if (bound) callback.onOaidReceived(transactForString(conn.takeBinder(), "com.qiku.id.IOAIDInterface", 3))
                                else callback.onOaidReceived(null)
                            } catch (e: Throwable) { e.printStackTrace(); callback.onOaidReceived(null) }
                            finally { try { context.unbindService(conn) } catch (_: Exception) {} }
                        } else {
                            callback.onOaidReceived(null)
                        }
                    }
                    10 -> {
                        var installed = false
                        // Installation is checked only on Android Q and above. Below that,
                        // installed stays false and null is reported.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                installed = context!!.packageManager.getPackageInfo("com.samsung.android.deviceidservice", 0) != null
                            } catch (_: Exception) {}
                        }
                        if (installed && context != null) {
                            val conn = BlockingServiceConnection()
                            val intent = Intent()
                            intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService")
                            var bound = false
                            try {
                                bound = context.bindService(intent, conn, 1)
                                if (bound) callback.onOaidReceived(transactForString(conn.takeBinder(), "com.samsung.android.deviceidservice.IDeviceIdService", 1))
                                else callback.onOaidReceived(null)
                            } catch (e: Throwable) { e.printStackTrace(); callback.onOaidReceived(null) }
                            finally { try { context.unbindService(conn) } catch (_: Exception) {} }
                        } else {
                            callback.onOaidReceived(null)
                        }
                    }
                    11 -> {
                        if (context == null) callback.onOaidReceived(null)
                        else {
                            try {
                                // getInstance is called before the static supported flag is read,
                                // and the instance it returns is not kept.
                                MsaSupportChecker.getInstance(context)
                                if (!MsaSupportChecker.supported) {
                                    callback.onOaidReceived(null)
                                } else {
                                    callback.onOaidReceived(MsaSupportChecker.readOaid(context))
                                }
                            } catch (e: Exception) { e.printStackTrace(); callback.onOaidReceived(null) }
                        }
                    }
                    else -> {
                        if (context == null) callback.onOaidReceived(null)
                        else {
                            try {
                                // The provider is used only when both its class and its instance
                                // were found. A null method also yields null.
                                val instance = if (ReflectiveIdentifier.providerClass != null) ReflectiveIdentifier.providerInstance else null
                                if (instance != null) {
                                    var oaid: String? = null
                                    val method = ReflectiveIdentifier.getOaidMethod
                                    if (method != null) {
                                        try {
                                            // A non-String result throws ClassCastException inside
                                            // this try and is logged like an invocation failure,
                                            // leaving oaid null.
                                            val result = method.invoke(instance, context)
                                            if (result != null) {
                                                oaid = result as String
                                            }
                                        } catch (e: Exception) {
                                            Log.e("IdentifierManager", "invoke exception!", e)
                                        }
                                    }
                                    callback.onOaidReceived(oaid)
                                } else {
                                    callback.onOaidReceived(null)
                                }
                            } catch (e: Exception) { e.printStackTrace(); callback.onOaidReceived(null) }
                        }
                    }
                }
            }
            11 -> {
                // Kind 11 hands the JSON result to the reporter's success handler.
                val reporter = target as AppLogReporter
                val origin = payload as JSONObject
                reporter.onSuccess(origin)
            }
            else -> {
                // Reached for every kind not handled above, not just one value. The reporter's
                // arg3 must hold a ReportCallback or the cast throws.
                val reporter = target as AppLogReporter
                val origin = payload as Exception
                val outer = reporter.arg3 as ReportCallback
                // Failures are delivered with code 0 and the exception's message, empty when it has
                // none.
                outer.onError(0, origin.message.orEmpty())
            }
        }
    }
}
