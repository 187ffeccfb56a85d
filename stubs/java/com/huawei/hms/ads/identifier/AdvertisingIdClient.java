// Stand-in for the Huawei HMS advertising-id (OAID) SDK (com.huawei.hms.ads.identifier): finds HMS Core, but cannot bind its service.
package com.huawei.hms.ads.identifier;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;

public class AdvertisingIdClient {
    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    private AdvertisingIdClient() {
    }

    /** True only where HMS Core is installed. */
    public static boolean isAdvertisingIdAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The stand-in cannot reach the HMS identifier service, so it always fails. */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException(isAdvertisingIdAvailable(context)
                ? "the HMS advertising id service cannot be bound by this stand-in"
                : "HMS Core is not installed");
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
