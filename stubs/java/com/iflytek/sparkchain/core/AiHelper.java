// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain.core): owns the SDK's worker thread.
package com.iflytek.sparkchain.core;

import android.os.Handler;
import android.os.HandlerThread;

public final class AiHelper {
    private static final AiHelper INSTANCE = new AiHelper();

    private Handler handler;

    private AiHelper() {
    }

    public static AiHelper getInst() {
        return INSTANCE;
    }

    /** A handler on the SDK's worker thread, started on first use. */
    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("SparkChain");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
