package unnamed;

import com.airbnb.lottie.LottieAnimationView;

import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;

/**
 * Lottie 加载结果回调：0 处理加载失败，其余保存加载到的动画
 */
public final class LottieResultHandler implements ResultCallback {
    public final int kind;

    public LottieResultHandler(int n) {
        this.kind = n;
    }

    @Override
    public final void onResult(Object o) {
        int i = this.kind;

        // Kind 0 receives a Throwable. Network-type failures are only logged. Any other failure is
        // rethrown as IllegalStateException from inside the callback.
        if (i == 0) {
            Throwable th = (Throwable) o;
            int i2 = LottieAnimationView.a;
            Logger4 logger = DefaultRateProvider.logger;
            // 网络异常只记录，其他异常视为解析失败
            if ((th instanceof SocketException)
                    || (th instanceof ClosedChannelException)
                    || (th instanceof InterruptedIOException)
                    || (th instanceof ProtocolException)
                    || (th instanceof SSLException)
                    || (th instanceof UnknownHostException)
                    || (th instanceof UnknownServiceException)) {
                Log2.warning(
                              "Unable to load composition.", th);
                return;
            }
            throw new IllegalStateException("Unable to parse composition", th);
        } else if (i == 1) {
            // Kinds 1 to 3 fill their own slots, and every other nonzero kind fills the fourth
            // slot. o must be a LottieComposition.
            MainActivity2.sharedPrimaryFlow = (LottieComposition) o;
        } else if (i == 2) {
            MainActivity2.sharedSecondaryFlow = (LottieComposition) o;
        } else if (i == 3) {
            MainActivity2.sharedTertiaryFlow = (LottieComposition) o;
        } else {
            MainActivity2.sharedQuaternaryFlow = (LottieComposition) o;
        }
    }
}
