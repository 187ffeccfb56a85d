// Stand-in for the pay SDK's token client (the pay server's token service can't be had): it answers no token, so XyhPay's pay flow reports 1002 and nothing is paid.
package unnamed;

import android.content.Context;

public final class OrderClient {
    public final Context context;
    public final String baseUrl;
    public final String appId;
    public final String appKey;

    public OrderClient(Context context, String baseUrl, String appId, String appKey) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.appId = appId;
        this.appKey = appKey;
    }

    /** The pay server's access token; null, as no token service is reachable. */
    public String fetchToken() {
        return null;
    }
}
