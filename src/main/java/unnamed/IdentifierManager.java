/*
 * Picks one id provider per manager from brand, manufacturer, ROM checks and SDK level, and wraps
 * reads from it into IdRecord values. The constructor chooses the provider once through
 * createProvider and caches whether it reports itself supported. createRecord then reads an id
 * through that provider, carrying a local id and a read count forward from a previous record. Two
 * static helpers add values to a map or JSON object only when the value is non-null. The started
 * flag, fetchFuture and lastRecord fields are held for callers, and only started is initialized
 * here.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage Identifier access.
 */
public final class IdentifierManager {
    public final Context appContext;

    /**
     * May be null when no branch of createProvider matches. In that case supported is false and
     * createRecord returns null.
     */
    public final DeviceIdProvider provider;
    public final boolean supported;

    public final IdProviderAdapter adapter;

    public final AtomicBoolean started = new AtomicBoolean(false);
    public Future fetchFuture;
    public IdRecord lastRecord;

    public IdentifierManager(ConfigContext configContext) {
        this.appContext = configContext.context.getApplicationContext();
        this.provider = createProvider(appContext);
        // The short-circuit keeps isSupported from being called on a null provider. The result is
        // computed once, so later changes in support are not seen.
        this.supported = provider != null && provider.isSupported(appContext);

        this.adapter = new IdProviderAdapter(appContext);
    }

    /**
     * Null values are skipped so the map never maps key to null. An empty string is still stored.
     */
    public static void putIfNotNull(HashMap map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }


    /**
     * Create {@link IdRecord} about id info.
     */
    public final IdRecord createRecord(Context context, IdRecord lastRecord) {
        // Returns null when there is no provider or readId returns null. start is taken before
        // readId, so the recorded cost covers the provider read plus the bookkeeping below.
        final long start = SystemClock.elapsedRealtime();

        IdRecord record = null;
        DeviceIdProvider provider = this.provider;

        if (provider != null) {
            IdResult result = provider.readId(context);
            if (result != null) {
                String id = null;
                int count = -1;
                // With a previous record, its count plus one is used (a null count counts as 0)
                // and its id is reused. For example, a previous count of 4 gives 5.
                if (lastRecord != null) {
                    Integer lastCount = lastRecord.count;
                    count = (lastCount == null ? 0 : lastCount) + 1;
                    id = lastRecord.id;
                }
                // A missing or empty id, including the case with no previous record, gets a fresh
                // random UUID.
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString();
                }
                // Clamps the count to at least 1. Without a previous record the count is still -1
                // here and becomes 1.
                count = count > 0 ? count : 1;

                long cost = SystemClock.elapsedRealtime() - start;
                // Only a TimedIdResult carries a provider time. Every other result records 0.
                long timestamp = result instanceof TimedIdResult ? ((TimedIdResult) result).timeMillis : 0L;

                // Passes, in this order, the provider's id, the carried or new local id, the
                // source, the elapsed milliseconds, the wall-clock time, the count and the
                // provider timestamp.
                record = new IdRecord(
                        result.id, id, result.source, cost, System.currentTimeMillis(), count, timestamp);
            }
        }
        return record;
    }

    /**
     * Create a {@link DeviceIdProvider} to read id.
     */
    private static DeviceIdProvider createProvider(Context context) {
        // 优先适配 PICO 设备
        if (android.os.Build.BRAND.equals("Pico")) {
            // The first brand test is an exact, case-sensitive match. It returns before any other
            // check, so no later rule applies to that brand.
            return new ClawTaskLauncher(0);
        }

        DeviceIdProvider provider = null;

        int flags = RomChecker.flags;

        // Three case-insensitive brand or manufacturer tests send matching devices straight to the
        // final else. Every other device walks the chain below, where the first matching branch
        // wins.
        if (!"oppo".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                && !"oppo".equalsIgnoreCase(android.os.Build.BRAND)
                && !"realme".equalsIgnoreCase(android.os.Build.BRAND)) {
            //小米
            if ((android.os.Build.MANUFACTURER.equalsIgnoreCase("XIAOMI")
                    || android.os.Build.BRAND.equalsIgnoreCase("XIAOMI")
                    || android.os.Build.BRAND.equalsIgnoreCase("REDMI"))
                    && XiaomiIdProvider.miuiClass != null && XiaomiIdProvider.oaidClass != null
                    && XiaomiIdProvider.getterMethod != null) {
                // This branch needs all three static reflective handles on the provider class to
                // be non-null in addition to a brand match. If any handle is missing, the device
                // falls through to later branches.
                provider = new XiaomiIdProvider();
            } else if ("BlackShark".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                    || "BlackShark".equalsIgnoreCase(android.os.Build.BRAND)) { //黑鲨手机
                provider = new XiaomiIdProvider();
            } else if ((Boolean) MiIdProvider.isAvailable.getValue()) {
                provider = new MiIdProvider();
            //华为
            } else if (RomChecker.isEmui() && RomChecker.isHarmony()) {
                // Taken when both ROM checks pass. When only the first passes, the next branch
                // picks a different provider, and the manufacturer test after that catches devices
                // the ROM checks miss.
                provider = new HuaweiIdProvider();
            } else if (RomChecker.isEmui() && !RomChecker.isHarmony()) {
                provider = new LegacyIdProvider();
            } else if ("HUAWEI".equalsIgnoreCase(android.os.Build.MANUFACTURER)) { //华为手机
                provider = new HuaweiIdProvider();
            //一加
            } else if ("OnePlus".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                    || "OnePlus".equalsIgnoreCase(android.os.Build.BRAND)) {
                // Built with a null inner provider, unlike the final else branch, which passes a
                // new provider instance.
                provider = new GfPoly((XiaomiIdProvider) null);
            } else if (android.os.Build.BRAND.toLowerCase(Locale.ENGLISH).contains("meizu")) { //魅族手机
                provider = new IdProviderAdapter(9);
            //高于安卓9.0
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                //三星
                if ("samsung".equalsIgnoreCase(Build.BRAND)
                        || "samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
                    // The vendor branches in this SDK-above-28 block share one provider class,
                    // each passing a different int.
                    provider = new VendorIdProvider(3);
                //中兴
                } else if (Build.MANUFACTURER.trim().toUpperCase().contains("NUBIA")) {
                    provider = new SdkHelper(29);
                } else {
                    // A non-empty build fingerprint alone decides the VIBEUI_V2 test. Only an
                    // empty fingerprint falls back to the incremental version property.
                    String fingerprint = Build.FINGERPRINT;
                    boolean isVibeUi;
                    if (!TextUtils.isEmpty(fingerprint)) {
                        isVibeUi = fingerprint.contains("VIBEUI_V2");
                    } else {
                        // 指纹为空时读取缓存的系统属性
                        ConcurrentHashMap cache = SystemPropertyCache.cache;
                        // The shared cache is checked first. A read result is stored only when
                        // non-null, so a failed read is retried on the next call.
                        Object cached = cache.get("ro.build.version.incremental");
                        if (cached == null) {
                            cached = SystemPropertyReader.readIncremental();
                            if (cached != null) {
                                cache.put("ro.build.version.incremental", cached);
                            }
                        }
                        String incrementalVersion = (String) cached;
                        // An empty or missing incremental value counts as no match.
                        isVibeUi = !TextUtils.isEmpty(incrementalVersion) && incrementalVersion.contains("VIBEUI_V2");
                    }
                    if (!isVibeUi) {
                        //华硕
                        if (Build.MANUFACTURER.trim().toUpperCase().contains("ASUS")) {
                            provider = new VendorIdProvider(0);
                        } else {
                            // Default for the remaining devices: use the context-based provider,
                            // replacing it with VendorIdProvider(1) when it reports unsupported.
                            provider = (DeviceIdProvider) new SamsungIdProvider(context);
                            if (!((SamsungIdProvider) provider).isSupported(context)) {
                                provider = new VendorIdProvider(1);
                            }
                        }
                    } else {
                        provider = new VendorIdProvider(2);
                    }
                }
            } else {
                // On SDK 28 and below, the flag is set by loading a system class by reflection.
                // Any load failure leaves it false.
                boolean isMiui = false;
                try {
                    Class<?> miuiBuildClass = Class.forName("miui.os.Build");
                    // getName is never empty for a loaded class, so this is true whenever the
                    // class exists.
                    isMiui = miuiBuildClass.getName().length() > 0;
                } catch (Exception e) {
                }

                // MIUI 系统不提供实现
                if (!isMiui) {
                    // On this path the result stays null when the class exists, when the context
                    // is null, or when the checker returns false.
                    if (context != null && (Boolean) HuaweiIdProvider.miuiFlagChecker.check(context)) {
                        provider = new HuaweiIdProvider();
                    }
                }
            }
        } else {
            // OPPO
            provider = new GfPoly(new XiaomiIdProvider());
        }
        // May be null. The constructor treats null as unsupported.
        return provider;
    }

    /**
     * Skips null values and null or empty keys. A JSONException from put, for example for a
     * non-finite double, is swallowed, so the object is left unchanged.
     */
    public static void putJsonIfValid(JSONObject jsonObject, String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.getMessage();
        }
    }
}
