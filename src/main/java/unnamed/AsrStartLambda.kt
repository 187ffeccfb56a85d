package unnamed

import android.media.AudioRecord
import com.iflytek.sparkchain.core.asr.ASR
import com.solrodor.kmzs.bean.VoiceResultBean
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class AsrStartLambda(private val manager: SparkChainManager) : suspend (ProducerScope<VoiceResultBean>) -> Unit {
    override suspend operator fun invoke(collector: ProducerScope<VoiceResultBean>) {
        val asr =
            if (SparkChainManager.isSdkReady) ASR() else null
        SparkChainManager.asr = asr
        val am = SparkAsrCallbacks(collector)
        asr?.registerCallbacks(am)
        // The timestamp tag is passed to start, giving each session its own tag.
        SparkChainManager.asrTag = System.currentTimeMillis().toString()
        SparkChainManager.asr?.apply {
            language("zh_cn")
            domain("iat")
            accent("mandarin")
            vinfo(true)
            dwa("wpgs")
            vadEos(5000)
        }
        // With no ASR instance the stored init result code is used instead, so any non-zero code
        // reaches the collector as a VoiceResultBean with empty text.
        val result = SparkChainManager.asr?.start(SparkChainManager.asrTag) ?: SparkChainManager.initResultCode
        if (result != 0) {
            LogHelper.e("SparkChainManager", "asr open fail:$result")
            val bean = VoiceResultBean(result, "")
            collector.trySend(bean)
        } else {
            LogHelper.e("SparkChainManager", "asr open suc")
            SparkChainManager.isAsrStarted = true
            SparkChainManager.isRunning.set(true)
            // Create the shared recorder once (mic, 16 kHz, mono, PCM 16-bit)
            if (AudioRecorder.instance == null) {
                // Checked again under the lock so concurrent starts create only one shared
                // recorder.
                synchronized(AudioRecorder::class.java) {
                    if (AudioRecorder.instance == null) {
                        val recorder = AudioRecorder()
                        recorder.isRecording = AtomicBoolean()
                        recorder.recordTask = MultiTaskRunnable(1, recorder)
                        recorder.bufferSize = AudioRecord.getMinBufferSize(16000, 16, 2)
                        recorder.audioRecord = AudioRecord(1, 16000, 16, 2, recorder.bufferSize)
                        AudioRecorder.instance = recorder
                    }
                }
            }
            val audioRecorder = AudioRecorder.instance!!
            try {
                // A failure to start recording clears the running state and sends the collector an
                // error result (-1, as the ASR's own errors); the listener and shared reference are
                // still set below.
                audioRecorder.startRecording()
            } catch (e: Exception) {
                e.printStackTrace()
                SparkChainManager.isRunning.set(false)
                collector.trySend(VoiceResultBean(-1, "", e.message.orEmpty()))
            }
            audioRecorder.listener = manager
            SparkChainManager.audioRecorder = audioRecorder
        }
        // Suspends until the collector is closed; closing it (the panel dismissed in any way)
        // releases the recorder and stops the recogniser.
        collector.awaitClose(FlowCloseAction.instance)
    }
}
