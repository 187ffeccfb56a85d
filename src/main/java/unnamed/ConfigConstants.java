/*
 * Holds a fixed config URL, a shared cache object and a volatile last-fetch time that starts at
 * -1.
 */
package unnamed;

public abstract class ConfigConstants {
    public static final String CONFIG_URL = "https://lf-event-manager.oceanengine.com/obj/oceanus-project/android_sdk_conf.json";
    public static final QrCodeEncoder configCache = new QrCodeEncoder();
    public static volatile long lastFetchTime = -1;
}
