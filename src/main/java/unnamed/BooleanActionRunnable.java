/*
 * Packs one of four library calls that each take a target and a boolean into a Runnable. kind
 * picks the call and run casts target to the type that call needs: kinds 0 to 2 go to
 * Camera2CameraControl, AudioStreamImpl and AudioRendererEventListener.EventDispatcher helpers,
 * and any other kind goes to ViewUtils with a View. A target of the wrong type fails with
 * ClassCastException only when run executes.
 */
package unnamed;

import android.view.View;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.AudioStreamImpl;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.google.android.material.internal.ViewUtils;

public final class BooleanActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public BooleanActionRunnable(int i, Object obj, boolean z) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        int i = this.kind;
        boolean z = this.flag;
        Object obj = this.target;
        switch (i) {
            case 0:
                Camera2CameraControl.e((Camera2CameraControl) obj, z);
                return;
            case 1:
                AudioStreamImpl.a((AudioStream.AudioStreamCallback) obj, z);
                return;
            case 2:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) obj, z);
                return;
            default:
                ViewUtils.a((View) obj, z);
                return;
        }
    }
}
