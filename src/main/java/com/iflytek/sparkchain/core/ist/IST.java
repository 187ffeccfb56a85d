/*
 * Java side of a native transcription session. The constructor asks the native layer for a session
 * id, and every setter and request call passes that id down. The native layer reports back through
 * the three callback methods. Each upload, task-creation or query call takes a fresh tag from a
 * counter and stores the caller's context object under it, and the callbacks use that tag to hand
 * the same context to the registered ISTCallbacks. When the object is finalized, the native
 * session is destroyed on a handler one second later.
 */
package com.iflytek.sparkchain.core.ist;

import android.util.Log;

import com.iflytek.sparkchain.core.AiHelper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class IST {
    private static final String TAG = "IST";
    /**
     * Only one listener is kept, and registering again replaces it. Callbacks that arrive while it
     * is null deliver nothing, though the map cleanup still runs.
     */
    private ISTCallbacks cbs;
    /**
     * Native session handle returned by istCreate; every native call receives it as fd.
     */
    protected int sid = 0;
    /**
     * Counter for request tags. incrementAndGet starts the tags at 1 and keeps each one distinct
     * within this instance.
     */
    private AtomicInteger usrTagId = new AtomicInteger(0);
    /**
     * Maps each tag to its context. The request methods add entries, and an entry stays until a
     * result or error callback removes it.
     */
    private HashMap<Integer, Object> contextMap = new HashMap<>();
    private native void setISTAccent(int fd, String accent);
    private native void setISTCallbackUrl(int fd, String callbackUrl);
    private native void setISTColloqproc(int fd, boolean colloqproc);
    private native void setISTDhw(int fd, String dhw);
    private native void setISTDomain(int fd, String domain);
    private native void setISTDuration(int fd, int duration);
    private native void setISTEnableSubtitle(int fd, int enableSubtitle);
    private native void setISTLanguage(int fd, String language);
    private native void setISTLanguageType(int fd, int languageType);
    private native void setISTOutputType(int fd, int outputType);
    private native void setISTPd(int fd, String pd);
    private native void setISTPostprocON(int fd, int postprocON);
    private native void setISTRequestId(int fd, String requestId);
    private native void setISTSmoothproc(int fd, boolean smoothproc);
    private native void setISTSpeakerNum(int fd, int speakerNum);
    private native void setISTVsppOn(int fd, int vsppOn);
    private native void setISTVto(int fd, int vto);
    private native int istCreate();
    private native void istDestroy(int fd);
    private native int istUpload(int fd, String url, String audioUrl, int userTag);
    private native int istMpUpload(int fd, String url, String audioBase, int audioBaseType, int userTag);
    private native int istStop(int fd);
    private native int istCreateTask(int fd, String request, String key, String appId, String signature, int usrTag);
    private native int istQueryTask(int fd, String requestId, int usrTag);

    public IST() {
        this.sid = create();
    }
     public int create() {
        return istCreate();
     }
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // The id is copied into a local so the delayed Runnable uses the value captured at
        // finalization.
        final int destroyId = this.sid;
        // Destruction runs on the AiHelper handler after 1000 ms, not on the finalizer thread.
        AiHelper.getInst().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.v(IST.TAG, "raasrDestroy:index:" + destroyId);
                IST.this.istDestroy(destroyId);
            }
        }, 1000L);
    }

    public int upload(String url, String audioUrl, Object context) {
         // For example, after two earlier requests this one gets tag 3. The context is stored
         // under 3 before the native call, so it is already present when any callback for tag 3
         // arrives.
         int userTag = this.usrTagId.incrementAndGet();
         this.contextMap.put(Integer.valueOf(userTag), context);
         return istUpload(this.sid, url, audioUrl, userTag);
    }
    /**
     * Uses the same tagging as upload before handing off to istMpUpload.
     */
    public int mpUpload(String url, String audioBase, int audioBaseType, Object context) {
        int userTag = this.usrTagId.incrementAndGet();
        this.contextMap.put(Integer.valueOf(userTag), context);
        return istMpUpload(this.sid, url, audioBase, audioBaseType, userTag);
    }
    /**
     * Acts on the whole session and takes no tag, so it adds nothing to contextMap.
     */
    public int stop() {
        return istStop(this.sid);
    }
    /**
     * Tagged like upload; the credentials pass unchanged to the native call.
     */
    public int createTask(String request, String key, String appId, String signature, Object context) {
        int userTag = this.usrTagId.incrementAndGet();
        this.contextMap.put(Integer.valueOf(userTag), context);
        return istCreateTask(this.sid, request, key, appId, signature, userTag);
    }
    /**
     * Tagged like upload; every query gets a new tag even for a requestId that was queried before.
     */
    public int queryTask(String requestId, Object context) {
        int userTag = this.usrTagId.incrementAndGet();
        this.contextMap.put(Integer.valueOf(userTag), context);
        return istQueryTask(this.sid, requestId, userTag);
    }
    public void registerCallbacks(ISTCallbacks cbs) {
        this.cbs = cbs;
    }
    /**
     * Each setter from here down forwards one value straight to the native session for sid, with
     * no checks on the Java side.
     */
    public void pd(String param) {
        setISTPd(this.sid, param);
    }
    public void accent(String param) {
        setISTAccent(this.sid, param);
    }
    public void dhw(String param) {
        setISTDhw(this.sid, param);
    }
    public void language(String param) {
        setISTLanguage(this.sid, param);
    }
    public void duration(int param) {
        setISTDuration(this.sid, param);
    }
    public void requestId(String param) {
        setISTRequestId(this.sid, param);
    }
    public void domain(String param) {
        setISTDomain(this.sid, param);
    }
    public void speakerNum(int param) {
        setISTSpeakerNum(this.sid, param);
    }
    public void smoothproc(boolean param) {
        setISTSmoothproc(this.sid, param);
    }
    public void languageType(int param) {
        setISTLanguageType(this.sid, param);
    }
    public void outputType(int param) {
        setISTOutputType(this.sid, param);
    }
    public void callbackUrl(String param) {
        setISTCallbackUrl(this.sid, param);
    }
    public void enableSubtitle(int param) {
        setISTEnableSubtitle(this.sid, param);
    }
    public void vto(int param) {
        setISTVto(this.sid, param);
    }
    public void colloqproc(boolean param) {
        setISTColloqproc(this.sid, param);
    }
    public void postprocON(int param) {
        setISTPostprocON(this.sid, param);
    }
    public void vsppOn(int param) {
        setISTVsppOn(this.sid, param);
    }
    /**
     * Called from native code with the tag of the failed request. The context is looked up before
     * it is removed, and the removal happens even with no listener, so an error always ends that
     * request's entry.
     */
    public void istErrorCallback(ISTError error, int usrTag) {
        Log.i(TAG, "Java istErrorCallback");
        if (null != this.cbs) {
            this.cbs.onError(error, this.contextMap.get(Integer.valueOf(usrTag)));
        }
        this.contextMap.remove(Integer.valueOf(usrTag));
    }
    public void istResultCallback(ISTResult result, int usrTag) {
        Log.i(TAG, "Java itsResultCallback");
        if (null != this.cbs) {
            this.cbs.onResult(result, this.contextMap.get(Integer.valueOf(usrTag)));
        }
        // Results whose key is initUpload or uploadChunk keep the entry, so a later callback with
        // the same tag still finds the context. Any other key ends the request and drops the
        // entry.
        if (!result.getKey().equals("initUpload") && !result.getKey().equals("uploadChunk")) {
            this.contextMap.remove(Integer.valueOf(usrTag));
        }
    }
    /**
     * Progress reports only read the context and never remove it, so the entry stays until a
     * result or error callback removes it.
     */
    public void istProcessCallback(String result, int usrTag) {
        Log.i(TAG, "Java istProcessCallback");
        if (null != this.cbs) {
            this.cbs.onProcess(result, this.contextMap.get(Integer.valueOf(usrTag)));
        }
    }
    /**
     * Error details passed to istErrorCallback. The fields stay null or 0 until the setters fill
     * them.
     */
    public class ISTError {
        private String sid;
        private String key;
        private int code;
        private String errMsg;
        public ISTError() {
        }
        public void setSid(String sid) {
            this.sid = sid;
        }
        public void setKey(String key) {
            this.key = key;
        }
        public void setCode(int code) {
            this.code = code;
        }
        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }
        public String getSid() {
            return this.sid;
        }
        public int getCode() {
            return this.code;
        }
        public String getErrMsg() {
            return this.errMsg;
        }
        public String getKey() {
            return this.key;
        }

    }
    /**
     * Result details passed to istResultCallback, where its key decides whether the request's
     * context is kept.
     */
    public class ISTResult {
        private String key;
        private String sid;
        private String taskId;
        private String taskStatus;
        private String taskType;
        private String rawResult;
        private String result;
        private String url;
        private int code;
        public ISTResult() {
        }
        public void setSid(String sid) {
            this.sid = sid;
        }
        public void setKey(String key) {
            this.key = key;
        }
        public void setCode(int code) {
            this.code = code;
        }
        public void setResult(String result) {
            this.result = result;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }
        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }
        public void setRawResult(String rawResult) {
            this.rawResult = rawResult;
        }
        public String getKey() {
            return this.key;
        }
        public String getSid() {
            return this.sid;
        }
        public String getResult() {
            return this.result;
        }
        public String getUrl() {
            return this.url;
        }
        public int getCode() {
            return this.code;
        }
        public String getTaskId() {
            return this.taskId;
        }
        public String getTaskStatus() {
            return this.taskStatus;
        }
        public String getTaskType() {
            return this.taskType;
        }
        public String getRawResult() {
            return this.rawResult;
        }
    }
}
