// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain.core.asr): takes the audio and hands back the text that test code queued for it (heard), else reports that it has no recognizer.
package com.iflytek.sparkchain.core.asr;

import com.iflytek.sparkchain.core.AiHelper;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ASR {
    /** Reported through onError: no speech recognizer is available to this stand-in. */
    public static final int ERROR_NO_RECOGNIZER = 18700;
    /** Returned when audio is written outside a session. */
    public static final int ERROR_NOT_STARTED = 18701;

    /** Result status of a session's text so far, and of its last result (the session ends). */
    public static final int STATUS_CONTINUE = 1;
    public static final int STATUS_END = 2;
    /** 16 kHz mono 16-bit PCM: bytes of audio per millisecond. */
    private static final int BYTES_PER_MS = 32;

    /** What the speaker says, one entry per session, in order; test code queues it (the microphone's words). */
    private static final ConcurrentLinkedQueue<String> SPOKEN = new ConcurrentLinkedQueue<>();

    /** Queues [text] as what the next session's audio says. */
    public static void heard(String text) {
        SPOKEN.add(text);
    }

    private String text;
    private long textAtByte;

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
        this.text = SPOKEN.poll();
        this.textAtByte = 0;
        return 0;
    }

    /**
     * Takes a buffer of recorded PCM audio. With queued words, the first buffer brings them as the
     * text so far (status 1); once vadEos ms of audio followed, the session ends with them (status 2).
     * With none, the first buffer ends the session with an error through onError, and the error code is returned.
     */
    public synchronized int write(byte[] data) {
        if (!running) {
            return ERROR_NOT_STARTED;
        }
        bytesReceived += data == null ? 0 : data.length;
        if (text != null) {
            boolean first = textAtByte == 0;
            if (first) textAtByte = bytesReceived;
            boolean end = bytesReceived - textAtByte >= (long) vadEos * BYTES_PER_MS;
            if (first || end) {
                running = !end;
                ASRResult result = new ASRResult(end ? STATUS_END : STATUS_CONTINUE, text, "asr-" + sessions);
                AsrCallbacks target = callbacks;
                Object context = tag;
                if (target != null) {
                    AiHelper.getInst().getHandler().post(() -> target.onResult(result, context));
                }
            }
            return 0;
        }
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
