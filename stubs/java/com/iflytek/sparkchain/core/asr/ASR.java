// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain.core.asr): takes the audio, but has no recognizer, so it reports an error.
package com.iflytek.sparkchain.core.asr;

import com.iflytek.sparkchain.core.AiHelper;

public class ASR {
    /** Reported through onError: no speech recognizer is available to this stand-in. */
    public static final int ERROR_NO_RECOGNIZER = 18700;
    /** Returned when audio is written outside a session. */
    public static final int ERROR_NOT_STARTED = 18701;

    private AsrCallbacks callbacks;
    private String language;
    private String domain;
    private String accent;
    private boolean vinfo;
    private String dwa;
    private int vadEos;
    private Object tag;
    private boolean running;
    private long bytesReceived;
    private int sessions;

    public ASR() {
    }

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void language(String language) {
        this.language = language;
    }

    public void domain(String domain) {
        this.domain = domain;
    }

    public void accent(String accent) {
        this.accent = accent;
    }

    public void vinfo(boolean vinfo) {
        this.vinfo = vinfo;
    }

    public void dwa(String dwa) {
        this.dwa = dwa;
    }

    public void vadEos(int vadEos) {
        this.vadEos = vadEos;
    }

    /** Opens a session; the tag comes back with every callback of it. Returns 0. */
    public synchronized int start(Object tag) {
        this.tag = tag;
        this.running = true;
        this.bytesReceived = 0;
        this.sessions++;
        return 0;
    }

    /**
     * Takes a buffer of recorded PCM audio. With no recognizer to hand it to, the first buffer of a
     * session ends the session with an error through onError, and the error code is returned.
     */
    public synchronized int write(byte[] data) {
        if (!running) {
            return ERROR_NOT_STARTED;
        }
        bytesReceived += data == null ? 0 : data.length;
        running = false;
        ASRError error = new ASRError(ERROR_NO_RECOGNIZER,
                "no speech recognizer is available (" + bytesReceived + " bytes of audio received)",
                "asr-" + sessions);
        AsrCallbacks target = callbacks;
        Object context = tag;
        if (target != null) {
            AiHelper.getInst().getHandler().post(() -> target.onError(error, context));
        }
        return ERROR_NO_RECOGNIZER;
    }

    /** Closes the session. Returns 0. */
    public synchronized int stop(boolean immediate) {
        running = false;
        return 0;
    }

    public static class ASRError {
        private final int code;
        private final String errMsg;
        private final String sid;

        public ASRError(int code, String errMsg, String sid) {
            this.code = code;
            this.errMsg = errMsg;
            this.sid = sid;
        }

        public int getCode() {
            return code;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String getSid() {
            return sid;
        }
    }

    public static class ASRResult {
        private final int status;
        private final String bestMatchText;
        private final String sid;

        public ASRResult(int status, String bestMatchText, String sid) {
            this.status = status;
            this.bestMatchText = bestMatchText;
            this.sid = sid;
        }

        public int getStatus() {
            return status;
        }

        public String getBestMatchText() {
            return bestMatchText;
        }

        public String getSid() {
            return sid;
        }
    }
}
