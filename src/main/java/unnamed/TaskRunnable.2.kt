/*
 * Runs one of several jobs chosen by kind, with owner, task and taskArg carrying that job's inputs
 * as untyped values that each branch casts back. Kind 0 handles a media service connection, kind 1
 * starts an activity and signals failure to a waiting thread, and kind 2 shows a certificate
 * warning dialog. Kind 3 posts an encrypted JSON event over HTTP, kinds 4 and 5 replay lifecycle
 * callbacks up to a recorded state, and any other kind loads dex patches and starts an anti-fraud
 * class through reflection.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import com.bytedance.ads.convert.BDConvert
import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.android.gms.common.api.internal.zzd
import org.json.JSONObject
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Field
import java.net.HttpURLConnection
import java.net.URL

class TaskRunnable : Runnable {
    /**
     * Selects the branch in run. Values 0 to 5 have their own branches, and every other value goes
     * to the patch-loading branch.
     */
    val kind: Int
    /**
     * These three values are cast to whatever the chosen branch expects, so a mismatch with kind
     * only surfaces as a ClassCastException when run executes.
     */
    val task: Any?
    val taskArg: Any?
    val owner: Any?

    constructor(owner: Any?, task: Any?, taskType: Int, taskArg: Any?) {
        this.kind = taskType
        this.owner = owner
        this.task = task
        this.taskArg = taskArg
    }

    /**
     * Fixes kind to 3 and stores the event name, JSON body and log tag where branch 3 casts them
     * back from.
     */
    constructor(eventName: String, body: JSONObject, tag: String) {
        this.kind = 3
        this.owner = tag
        this.task = eventName
        this.taskArg = body
    }

    override fun run() {
        when (kind) {
            0 -> {
                if (!AppData.isDebugMode) {
                    (owner as ConnectionState).checkCurrent("onServiceConnected")
                    throw NullPointerException()
                }
                Log.d(
                    "MediaBrowserCompat",
                    "MediaServiceConnection.onServiceConnected name=" + (task as ComponentName?) +
                        " binder=" + (taskArg as IBinder?)
                )
                BrowserChecks.verify((owner as ConnectionState).browser)
                throw NullPointerException()
            }
            1 -> {
                try {
                    // Prefers the launcher's activity. Without one it logs ErrActNull2 and starts
                    // the intent from the business context's Context, and if that Context is null
                    // nothing is started.
                    val activity = (owner as SchemeLauncher).activity
                    if (activity != null) {
                        activity.startActivity(task as Intent?)
                    } else {
                        PayHelper.logWithTag((owner as SchemeLauncher).bizContext, "biz", "ErrActNull2", "")
                        (owner as SchemeLauncher).bizContext.context?.startActivity(task as Intent?)
                    }
                } catch (e: Throwable) {
                    PayHelper.logThrowable((owner as SchemeLauncher).bizContext, "biz", "ErrActEx2", e)
                    val launcher = owner as SchemeLauncher
                    ActivityErrorReporter.report(launcher.activity, launcher.bizContext, "startActivityEx")
                    // The lock on taskArg is required for notify. schemeResult is written inside
                    // the lock and before notify, so the thread woken from waiting on taskArg sees
                    // "scheme_failed". taskArg must be non-null, or !! throws.
                    synchronized(taskArg!!) {
                        try {
                            (owner as SchemeLauncher).schemeResult = "scheme_failed"
                            (taskArg as java.lang.Object).notify()
                        } catch (e2: Throwable) {
                            PayHelper.logThrowable((owner as SchemeLauncher).bizContext, "biz", "BSAResultEx", e2)
                        }
                    }
                }
            }
            2 -> {
                val activity = task as Activity
                val listener = DialogButtonListener(this)
                val builder = AlertDialog.Builder(activity as Context)
                TextUtils.isEmpty(null)
                // The literal is non-empty, so the negative button is always set, with a listener
                // that holds this runnable.
                if (!TextUtils.isEmpty("确定")) {
                    builder.setNegativeButton("确定", listener)
                }
                builder.setTitle("安全警告")
                builder.setMessage("安全连接证书校验无效，将无法保证访问数据的安全性，请安装支付宝后重试。")
                val create = builder.create()
                // Touching outside cannot dismiss the dialog, and key presses go to
                // DialogKeyListener.
                create.setCanceledOnTouchOutside(false)
                create.setOnKeyListener(DialogKeyListener())
                // A failure to show the dialog is caught here, so the error is turned into a
                // stack-trace string and does not propagate out of run.
                try {
                    create.show()
                } catch (e: Throwable) {
                    run {
                        val stringWriter = StringWriter()
                        e.printStackTrace(PrintWriter(stringWriter))
                        stringWriter.toString()
                    }
                }
            }
            3 -> {
                val eventName = task as String
                val body = taskArg as JSONObject
                val tag = owner as String
                // Measures time since BDConvert.initTime. For example, init at 1000 and now at
                // 1450 logs "start request cost: 450ms", and only when config.b is true.
                val currentTimeMillis = System.currentTimeMillis()
                val convert = BDConvert
                val startLog = StringBuilder()
                startLog.append("start request cost: ")
                startLog.append(currentTimeMillis - convert.initTime)
                startLog.append("ms")
                run {
                    if (convert.config.b) {
                        Log.d(tag, startLog.toString())
                    }
                }
                var httpURLConnection: HttpURLConnection? = null
                var outputStream: OutputStream? = null
                var inputStream: InputStream? = null
                try {
                    var failure: Exception? = null
                    try {
                        // Both timeouts are 5000 ms. doOutput is set before connect so the body
                        // can be written, and the body sent is the output of
                        // EncryptUtils.doInClient.
                        val connection = URL("https://analytics.oceanengine.com/sdk/app/").openConnection() as HttpURLConnection
                        httpURLConnection = connection
                        connection.requestMethod = "POST"
                        connection.useCaches = false
                        connection.connectTimeout = 5000
                        connection.readTimeout = 5000
                        connection.setRequestProperty("enable-encrypt", "1")
                        connection.setRequestProperty("Content-Type", "application/json")
                        connection.doOutput = true
                        connection.doInput = true
                        connection.connect()
                        val output = connection.outputStream
                        outputStream = output
                        // Encrypts body using tag, then writes the result's string form as UTF-8
                        // bytes and closes the output before the response is read.
                        EncryptUtils.doInClient(body, tag).toString().toByteArray(Charsets.UTF_8).let { output.write(it) }
                        output.close()
                        val input = connection.inputStream
                        inputStream = input
                        // Parsing the reply as JSON means a reply that is not JSON throws and is
                        // treated as a failure by the catch below.
                        String(input.readBytes(), Charsets.UTF_8).let { JSONObject(it) }
                        input.close()
                        // The response code and the X-Tt-Logid header are read after the body and
                        // logged together, separated by a tab, e.g. "post: response: 200" followed
                        // by a tab and the header value.
                        val responseCode = connection.responseCode
                        connection.getHeaderField("X-Tt-Logid")
                        val responseLog = StringBuilder()
                        responseLog.append("post: response: ")
                        responseLog.append(responseCode)
                        responseLog.append("\t")
                        responseLog.append(connection.getHeaderField("X-Tt-Logid"))
                        run {
                            if (convert.config.b) {
                                Log.d(tag, responseLog.toString())
                            }
                        }
                        if (responseCode != 200) { convert.config }
                        else { convert.config }
                    } catch (e: Exception) {
                        // Any Exception from connecting, writing, reading or parsing is kept so
                        // the block below can log it. Other Throwables reach the outer catch
                        // instead.
                        failure = e
                    }
                    // errorLog joins its parts with no separator, so a failure message "timeout"
                    // is logged as "request errortimeout".
                    if (failure != null) {
                        try {
                            httpURLConnection?.getHeaderField("X-Tt-Logid")
                        } catch (ignored: Exception) {
                        }
                        BDConvert.config
                        val errorLog = StringBuilder()
                        errorLog.append("request error")
                        errorLog.append(failure.message)
                        run {
                            if (BDConvert.config.b) {
                                Log.d(tag, errorLog.toString())
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // On a Throwable the connection and both streams are released before
                    // rethrowing, which is the same cleanup the normal path performs after the
                    // try.
                    httpURLConnection?.disconnect()
                    outputStream?.close()
                    inputStream?.close()
                    throw e
                }
                httpURLConnection?.disconnect()
                outputStream?.close()
                inputStream?.close()
            }
            4 -> {
                // Replays callbacks in order for each stage the state has reached. Above 0 it
                // calls c with the saved bundle under key taskArg, or null when nothing was saved.
                // At 2 or more it adds f, at 3 or more d, and at 4 or more g. For example, state 3
                // calls c, f and d but not g.
                val state = owner as FragmentLifecycleState
                val callback = task
                if (state.lifecycleState > 0) {
                    val saved = state.savedInstanceState
                    (callback as LifecycleCallback).c(saved?.getBundle(taskArg as String?))
                }
                if (state.lifecycleState >= 2) {
                    (callback as LifecycleCallback).f()
                }
                if (state.lifecycleState >= 3) {
                    (callback as LifecycleCallback).d()
                }
                if (state.lifecycleState >= 4) {
                    (callback as LifecycleCallback).g()
                }
            }
            5 -> {
                // Uses the same replay as kind 4, but the level comes from d and the saved bundle
                // from e of a zzd owner.
                val state = owner as zzd
                val callback = task
                if (state.d > 0) {
                    val saved = state.e
                    (callback as LifecycleCallback).c(saved?.getBundle(taskArg as String?))
                }
                if (state.d >= 2) {
                    (callback as LifecycleCallback).f()
                }
                if (state.d >= 3) {
                    (callback as LifecycleCallback).d()
                }
                if (state.d >= 4) {
                    (callback as LifecycleCallback).g()
                }
            }
            else -> {
                run {
                    val antiFraudManager: AntiFraudManager = owner as AntiFraudManager
                    try {
                        // prepare runs first, and any failure in it skips straight to the error
                        // log.
                        AntiFraudManager.prepare(antiFraudManager)
                        // Collects .dex files under filesDir/patch that are not already in
                        // loadedPatches. A file ending in patchB.dex is taken only when
                        // allowPatchB is set. For example, with allowPatchB false, a.dex and
                        // x_patchB.dex yield only a.dex's path. If the directory does not exist,
                        // list returns null and the loop throws into the catch below.
                        val patchDir = File(AntiFraudManager.context.filesDir, "patch")
                        val names = patchDir.list()
                        val patchPaths = ArrayList<String>()
                        for (name in names) {
                            val patchFile = File(patchDir, name)
                            if (name.endsWith(".dex")) {
                                if (!HotfixLoader.loadedPatches.contains(patchFile.absolutePath) && (!name.endsWith("patchB.dex") || antiFraudManager.allowPatchB)) {
                                    patchPaths.add(patchFile.absolutePath)
                                }
                            }
                        }
                        // install is called only when there are new paths, so patches that are
                        // already loaded are never passed again.
                        if (!patchPaths.isEmpty()) {
                            HotfixLoader.install(AntiFraudManager.context.classLoader, patchPaths, AntiFraudManager.context.cacheDir)
                        }
                        val loaded = HotfixLoader.loadedPatches
                        Log.d("AntiFraud", "exist hotfix: $loaded")
                        Log.d("AntiFraud", "hotfix: $patchPaths")
                        Log.d("AntiFraud", "exist hotfix: $loaded")
                        // With patch B allowed, load whichever of A and B reports the higher version.
                        val internalClass: Class<*> = if (antiFraudManager.allowPatchB) {
                            // Both versions start at -1, and one try covers both reads. If A's
                            // read throws, both stay -1; if only B's read fails, e.g. A=3, then B
                            // stays -1. Either way, and also on a tie, A is chosen.
                            var versionA = -1
                            var versionB = -1
                            try {
                                versionA = readVersion("com.verify.antifraud_A.AntiFraudInternal")
                                versionB = readVersion("com.verify.antifraud_B.AntiFraudInternal")
                            } catch (e: Throwable) {
                                Log.e("AntiFraud", "failed to get version:", e)
                            }
                            val versionLog = StringBuilder()
                            versionLog.append("AntiFraud versions: A=")
                            versionLog.append(versionA)
                            versionLog.append(", B=")
                            versionLog.append(versionB)
                            Log.d("AntiFraud", versionLog.toString())
                            if (versionB > versionA) {
                                Class.forName("com.verify.antifraud_B.AntiFraudInternal")
                            } else {
                                Class.forName("com.verify.antifraud_A.AntiFraudInternal")
                            }
                        } else {
                            Class.forName("com.verify.antifraud_A.AntiFraudInternal")
                        }
                        // The chosen class and its get_instance result are stored on
                        // AntiFraudManager before init is called reflectively with the context and
                        // the two strings from task and taskArg.
                        AntiFraudManager.internalClass = internalClass
                        val instance = ReflectionHelper(internalClass).call("get_instance").value
                        AntiFraudManager.internalInstance = instance
                        ReflectionHelper(instance).call("init", AntiFraudManager.context, task as String?, taskArg as String?)
                    } catch (th: Throwable) {
                        Log.e("AntiFraud", "initInternal error", th)
                    }
                    // Placed after the catch, so initialized becomes true even when loading or
                    // init failed.
                    antiFraudManager.initialized = true
                }
            }
        }
    }

    // ── local helper ─────────────────────────────────────────────────────────

    // Reads the static VERSION field, falling back to declared fields up the class hierarchy.
    private fun readVersion(className: String): Int {
        // getField finds only public fields, including inherited ones. On NoSuchFieldException the
        // loop checks declared fields from this class upward, making each found field accessible.
        // When superclass becomes null it throws ReflectiveException wrapping the first lookup's
        // exception.
        val cls = Class.forName(className)
        val value: Any? = try {
            val field: Field = try {
                cls.getField("VERSION")
            } catch (e: NoSuchFieldException) {
                var cursor: Class<*> = cls
                var found: Field? = null
                while (found == null) {
                    try {
                        found = ReflectionHelper.makeAccessible(cursor.getDeclaredField("VERSION")) as Field
                    } catch (e2: NoSuchFieldException) {
                        cursor = cursor.superclass ?: throw ReflectiveException(e)
                    }
                }
                found!!
            }
            // The Class is passed as the receiver, which Field.get ignores for a static field.
            field.get(cls)
        } catch (e: Exception) {
            throw ReflectiveException(cls.name, e)
        }
        // The field's value must be a String of decimal digits. For example, "12" returns 12, a
        // non-numeric or null value throws NumberFormatException, and a non-String throws
        // ClassCastException, both reaching the caller.
        return Integer.parseInt(value as String?)
    }
}
