// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain.core.asr): the listener of an ASR session.
package com.iflytek.sparkchain.core.asr;

public interface AsrCallbacks {
    /** usrContext is the tag given to ASR.start. */
    void onResult(ASR.ASRResult result, Object usrContext);

    void onError(ASR.ASRError error, Object usrContext);

    void onBeginOfSpeech();

    void onEndOfSpeech();
}
