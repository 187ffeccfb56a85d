/*
 * Reacts to a MediaProjection stop by logging it, updating the FloatWindowService float state with
 * false and true, counting the stop and releasing the service.
 */
package unnamed;

import android.media.projection.MediaProjection;

import com.solrodor.kmzs.business.solvequestion.FloatWindowService;
import com.talmevan.kitcommon.log.LogHelper;

public final class ProjectionCallback extends MediaProjection.Callback {
    public final FloatWindowService service;

    public ProjectionCallback(FloatWindowService floatWindowService) {
        this.service = floatWindowService;
    }

    @Override
    public final void onStop() {
        LogHelper.INSTANCE.d("FloatWindowService", "MediaProjection onStop");
        FloatWindowService instance = FloatWindowService.instance;
        FloatWindowService service = this.service;
        // The state is updated before release, and stopCount grows by one on every stop callback.
        service.updateFloatState(false, true);
        service.stopCount++;
        service.release();
    }
}
