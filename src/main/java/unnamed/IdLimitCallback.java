/*
 * Callback that records the "oa_id_limit_state" flag from a result bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class IdLimitCallback extends BundleResultCallbackBase {
    public volatile boolean limitEnabled;

    @Override
    public final void onResult(int i, Bundle bundle) {
        Objects.toString(bundle);
        // The flag changes only on code 0 with a non-null bundle. volatile lets other threads see
        // the latest value.
        if (i == 0 && bundle != null) {
            this.limitEnabled = bundle.getBoolean("oa_id_limit_state");
        }
    }
}
