/*
 * Collects app and device facts once, in the constructor, into public fields, and toJson
 * serializes them, which toString reuses. The first block reads the package name, version, signing
 * certificate SHA-1s, app label, build fields and ANDROID_ID inside one outer try. If anything
 * there escapes the inner catches, the constructor logs and returns early, leaving screen
 * resolution, network type and carrier null. Screen size and network type are then filled in
 * separately, each falling back to a placeholder on failure.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceInfo2 {
    public final Context appContext;
    public String packageName;
    public String versionName;
    public String versionCode;
    /**
     * One lowercase hex SHA-1 per APK signer. It is an empty array when the lookup fails, and
     * stays null only if the constructor fails before reaching it.
     */
    public String[] signingCertSha1s;
    public String appName;
    public String brand;
    public String model;
    public String osVersion;
    public int sdkVersion;
    public String deviceId;
    public String screenResolution;
    public String networkType;
    public String carrier;

    public DeviceInfo2(Context context) {
        // All later lookups use the application context rather than the context passed in.
        appContext = context.getApplicationContext();

        try {
            PackageManager pm = appContext.getPackageManager();
            packageName = appContext.getPackageName();

            // 获取应用版本
            try {
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                versionName = info.versionName;
                // Stored as a decimal string built from the long version code.
                versionCode = String.valueOf(info.getLongVersionCode());
            } catch (Exception e) {
                // Placeholders used when the package lookup throws. The label lookup below uses an
                // empty string as its fallback instead.
                versionName = "unknown";
                versionCode = "0";
            }

            // 获取签名 SHA1 列表
            signingCertSha1s = getSigningCertSha1s(pm, packageName);

            // 获取应用名称
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                appName = String.valueOf(pm.getApplicationLabel(info));
            } catch (Exception e) {
                appName = "";
            }

            // 获取设备基本信息
            brand = Build.BRAND;
            model = Build.MODEL;
            osVersion = Build.VERSION.RELEASE;
            sdkVersion = Build.VERSION.SDK_INT;
            // ANDROID_ID has no try of its own. A failure here falls to the outer catch and skips
            // screen, network and carrier.
            deviceId = Settings.Secure.getString(
                    appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
            android.util.Log.i("DeviceInfo", "collect device info error", e);
            return;  // 这里return，后面的代码不再执行
        }

        // 获取屏幕分辨率（API 30+ 使用 WindowMetrics）
        try {
            // sdkVersion is set by the block above, which must have succeeded for control to reach
            // here. API 30 and later take the current window bounds, while older levels take the
            // default display metrics. The two can differ on the same device. Either way the
            // format is width x height, for example 1080x2400.
            if (sdkVersion >= Build.VERSION_CODES.R) {
                WindowManager wm = appContext.getSystemService(WindowManager.class);
                if (wm != null) {
                    WindowMetrics metrics = wm.getCurrentWindowMetrics();
                    screenResolution = metrics.getBounds().width() + "x"
                            + metrics.getBounds().height();
                } else {
                    screenResolution = "";
                }
            } else {
                // There is no null check on this path. A null WindowManager throws, and the catch
                // below sets an empty string.
                WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                screenResolution = dm.widthPixels + "x" + dm.heightPixels;
            }
        } catch (Exception e) {
            screenResolution = "";
        }

        // 获取网络类型
        networkType = getNetworkType();

        // 获取运营商
        carrier = "";
    }

    /**
     * 获取签名证书的 SHA1 列表
     */
    public static String[] getSigningCertSha1s(PackageManager pm, String pkg) {
        // Never returns null: a failed lookup, missing signing info or no signers all give an
        // empty array. GET_SIGNING_CERTIFICATES and SigningInfo require API 28. Results keep the
        // order in which the platform lists the signers.
        try {
            SigningInfo signingInfo = pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
            if (signingInfo == null) return new String[0];

            Signature[] signatures = signingInfo.getApkContentsSigners();
            if (signatures == null || signatures.length == 0) return new String[0];

            // 计算每个签名的 SHA1
            String[] sha1Array = new String[signatures.length];
            for (int i = 0; i < signatures.length; i++) {
                byte[] certBytes = signatures[i].toByteArray();
                // 尽量解析为 X509 证书并取其编码，失败时沿用原始签名字节
                try {
                    certBytes = ((X509Certificate) CertificateFactory.getInstance("X509")
                            .generateCertificate(new ByteArrayInputStream(certBytes))).getEncoded();
                } catch (Exception e) {
                }
                String sha1;
                try {
                    // Each byte becomes two hex digits, so a 20-byte digest gives 40 characters.
                    // %02x on a Byte uses its unsigned value, so -1 is written as ff.
                    byte[] digest = MessageDigest.getInstance("SHA-1").digest(certBytes);
                    StringBuilder sb = new StringBuilder();
                    for (byte b : digest) {
                        sb.append(String.format("%02x", b));
                    }
                    sha1 = sb.toString();
                } catch (Exception e) {
                    // A failed digest leaves an empty string in its slot, so the array length
                    // still equals the signer count.
                    sha1 = "";
                }
                sha1Array[i] = sha1;
            }
            return sha1Array;
        } catch (Exception e) {
            return new String[0];
        }
    }

    /**
     * 获取网络类型
     */
    public final String getNetworkType() {
        // Maps the active network to a label. It returns unknown when the service is missing or
        // any call throws, for example without network-state permission. It returns none when
        // there is no active network or no capabilities.
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return "unknown";

            Network network = cm.getActiveNetwork();
            if (network == null) return "none";

            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            if (nc == null) return "none";

            // Transports are tested in the order wifi, mobile, ethernet, vpn, so a network that
            // reports both wifi and vpn is labelled wifi.
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi";
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "mobile";
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ethernet";
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return "vpn";
            return "other";
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * 转为 JSON
     */
    public final JSONObject toJson() {
        // JSONObject.put with a null value removes the key, so fields left null by an early
        // constructor return are simply absent from the output.
        JSONObject json = new JSONObject();
        try {
            json.put("package_name", packageName);
            json.put("app_name", appName);
            // A null certificate list becomes an empty JSON array rather than a missing key.
            json.put("app_cert_sha1_list", new JSONArray(
                    signingCertSha1s != null ? signingCertSha1s : new String[0]));
            json.put("app_version", versionName);
            json.put("app_version_code", versionCode);
            json.put("brand", brand);
            json.put("model", model);
            json.put("os_version", osVersion);
            json.put("sdk_version", sdkVersion);
            // This value is a fixed literal, not read from the build or package.
            json.put("sdk_self_version", "0.0.1");
            json.put("device_id", deviceId);
            json.put("screen_resolution", screenResolution);
            json.put("network_type", networkType);
            json.put("carrier", carrier);
        } catch (Exception e) {
            // On failure the object keeps whichever keys were added before the exception.
            android.util.Log.i("DeviceInfo", "toJson error", e);
        }
        return json;
    }

    @Override
    public final String toString() {
        // Builds a new JSON object on every call, so the result reflects the current field values.
        return toJson().toString();
    }
}
