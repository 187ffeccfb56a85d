/*
 * Bridges SparkChain ASR callbacks into a channel: errors and results each become a
 * VoiceResultBean sent without suspending, while speech begin and end events do nothing.
 */
package unnamed

import com.iflytek.sparkchain.core.asr.ASR
import com.iflytek.sparkchain.core.asr.AsrCallbacks
import com.solrodor.kmzs.bean.VoiceResultBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.channels.SendChannel

/**
 * Description : SparkChain的ASR监听
 */
internal class SparkAsrCallbacks(private val listener: SendChannel<VoiceResultBean>) : AsrCallbacks {
    override fun onError(asrError: ASR.ASRError, o: Any) {
        val error = asrError.code
        val errMsg = asrError.errMsg
        val sid = asrError.sid
        LogHelper.e("SparkChainManager", "error=" + "{code:" + error + ",msg:" + errMsg + ",sid:" + sid + "}")
        // Errors go out with status -1 and the error message; trySend's result is ignored, so the
        // value is dropped if the channel is full or closed.
        listener.trySend(VoiceResultBean(-1, "", errMsg!!))
    }

    override fun onBeginOfSpeech() {
    }

    override fun onEndOfSpeech() {
    }

    override fun onResult(asrResult: ASR.ASRResult, o: Any) {
        val status = asrResult.status
        val resultData = asrResult.bestMatchText
        LogHelper.e("SparkChainManager", "status:" + status + ",result:" + resultData)
        // Each result forwards the recognizer's own status and best match text unchanged.
        listener.trySend(VoiceResultBean(status, resultData!!))
    }
}
