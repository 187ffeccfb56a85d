package unnamed;

import com.evvilio.pay.PayListener;

/** Hands a pay error to the listener; XyhPay posts it to the main looper. */
public final class ErrorDispatchRunnable implements Runnable {
    public final PayListener listener;
    public final int code;
    public final String msg;
    public final String channel;

    public ErrorDispatchRunnable(PayListener listener, int code, String msg, String channel) {
        this.listener = listener;
        this.code = code;
        this.msg = msg;
        this.channel = channel;
    }

    @Override
    public void run() {
        listener.onError(code, msg, channel);
    }
}
