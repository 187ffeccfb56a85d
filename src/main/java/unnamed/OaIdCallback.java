/*
 * Keeps the oa_id_flag string from a result with code 0 and a non-null bundle; other results leave
 * the previous value.
 */
package unnamed;

import android.os.Bundle;

public final class OaIdCallback extends BundleResultCallbackBase {
    public volatile String oaId;

    @Override // unnamed.BundleResultCallbackBase
    public final void onResult(int resultCode, Bundle bundle) {
        if (resultCode == 0 && bundle != null) {
            this.oaId = bundle.getString("oa_id_flag");
        }
    }
}
