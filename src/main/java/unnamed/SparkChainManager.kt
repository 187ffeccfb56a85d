package unnamed

import com.iflytek.sparkchain.core.asr.ASR
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The voice input's SparkChain session: the ASR of the running session and its tag, the shared
 * recorder, and the flag that lets the recorder write audio into the ASR.
 */
object SparkChainManager : AudioRecorder.Listener {

    @JvmField
    var asr: ASR? = null

    @JvmField
    var asrTag: String = ""

    /** Result of the SDK setup; 0 means the SDK can open sessions. */
    @JvmField
    var initResultCode: Int = 0

    val isSdkReady: Boolean
        get() = initResultCode == 0

    /** What the recorder takes as the write result when no ASR is open: stops the writing. */
    @JvmField
    var defaultWriteResult: Int = -1

    /** Set while a session is open; FlowCloseAction ends it. */
    @JvmField
    var running: Boolean = false

    var isAsrStarted: Boolean
        get() = running
        set(value) {
            running = value
        }

    /** Audio is written into the ASR while set; a failed write clears it. */
    @JvmField
    val writing: AtomicBoolean = AtomicBoolean(false)

    val isRunning: AtomicBoolean
        get() = writing

    @JvmField
    var recorder: AudioRecorder? = null

    var audioRecorder: AudioRecorder?
        get() = recorder
        set(value) {
            recorder = value
        }

    /** Without a microphone nothing more can be written, so the session's writing ends. */
    override fun onRecordInitFailed() {
        LogHelper.e("SparkChainManager", "record init failed")
        writing.set(false)
    }
}
