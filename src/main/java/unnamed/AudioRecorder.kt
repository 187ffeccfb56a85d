package unnamed

import android.media.AudioRecord
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The shared microphone reader of the voice input: [recordTask] (MultiTaskRunnable type 1) reads
 * PCM from [audioRecord] on its own thread while [recording] is set and feeds SparkChainManager.
 */
class AudioRecorder {

    /** Told when the microphone cannot be opened. */
    interface Listener {
        fun onRecordInitFailed()
    }

    @JvmField
    var recording: AtomicBoolean = AtomicBoolean()

    var isRecording: AtomicBoolean
        get() = recording
        set(value) {
            recording = value
        }

    @JvmField
    var recordTask: Runnable? = null

    @JvmField
    var bufferSize: Int = 0

    @JvmField
    var audioRecord: AudioRecord? = null

    @JvmField
    var listener: Listener? = null

    private var thread: Thread? = null

    /**
     * Starts the read loop once; the loop releases its AudioRecord when it ends, so a later start
     * opens a new one with the same settings (mic, 16 kHz, mono, PCM 16-bit).
     */
    @Synchronized
    fun startRecording() {
        if (recording.getAndSet(true)) return
        if (audioRecord == null) {
            audioRecord = AudioRecord(1, 16000, 16, 2, bufferSize)
        }
        thread = Thread(recordTask, "AudioRecorder").also { it.start() }
    }

    fun onInitFailed() {
        LogHelper.e("AudioRecorder", "录音初始化失败")
        recording.set(false)
        listener?.onRecordInitFailed()
    }

    /** Ends the read loop (it stops and releases the AudioRecord) and drops the shared instance. */
    @Synchronized
    fun release() {
        recording.set(false)
        thread = null
        synchronized(AudioRecorder::class.java) {
            if (instance === this) instance = null
        }
    }

    companion object {
        @JvmField
        var instance: AudioRecorder? = null
    }
}
