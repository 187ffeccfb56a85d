/*
 * Keeps a MAC address in a lazily created shared instance and maps the active connection to a
 * network type code; the first getInstance call reads the address, so later calls ignore their
 * context.
 */
package unnamed;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

public final class NetworkUtils {
    public static NetworkUtils instance;
    public String macAddress;

    public static NetworkUtils getInstance(Context context) {
        if (instance == null) {
            NetworkUtils utils = new NetworkUtils();
            try {
                try {
                    // Any exception here, including a NullPointerException if no Wi-Fi info comes
                    // back, is reported and left to the fallback below.
                    utils.macAddress = AndroidUtils.getWifiInfo(context, null).getMacAddress();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            } finally {
                // Fall back to an all-zero address when none could be read.
                if (TextUtils.isEmpty(utils.macAddress)) {
                    utils.macAddress = "00:00:00:00:00:00";
                }
            }
            instance = utils;
        }
        return instance;
    }

    public static int getNetworkType(Context context) {
        int networkType;
        try {
            NetworkInfo info = AndroidUtils.getNetworkInfo(context);
            // Type 0 is ConnectivityManager.TYPE_MOBILE: the first enum value whose mapped code
            // equals the radio subtype is returned, otherwise 16.
            if (info != null && info.getType() == 0) {
                int subtype = info.getSubtype();
                networkType = 16;
                for (int type : StringUtils.enumValues(16)) {
                    if (PayUtils2.mapStatusCode(type) == subtype) {
                        return type;
                    }
                }
                return networkType;
            } else if (info == null || info.getType() != 1) {
                return 16;
            } else {
                return 1;
            }
        } catch (Exception e) {
            return 16;
        }
    }
}
