/*
 * Computes the SHA-1 fingerprint of the app's own first signing certificate as colon-separated
 * uppercase hex, and exposes two native string getters. The static initializer loads the native
 * library the first time the class is used, so getS1 and getS2 need no separate setup.
 */
package com.jy.funchelper.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

class FuncUtils {
    public static native String getS1();
    public static native String getS2();
    static {
        // Load your native library
        System.loadLibrary("funchelper");
    }

    public static String getSomeMsg() {
        String sha1 = "";
        Context context = ContextHolder.instance.application;
        if (context != null) {
            try {
                // 获取包管理器
                PackageManager pm = context.getPackageManager();
                // 获取当前要获取 SHA1 值的包名
                String packageName = context.getPackageName();
                // GET_SIGNATURES makes getPackageInfo fill packageInfo.signatures; only the first
                // entry is hashed below.
                int flags = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
                Signature[] signatures = packageInfo.signatures;
                byte[] cert = signatures[0].toByteArray();
                byte[] publicKey = MessageDigest.getInstance("SHA1").digest(cert);
                StringBuilder hexString = new StringBuilder();
                for (int j = 0; j < publicKey.length; j++) {
                    // Masking with 0xFF turns the signed byte into 0 to 255 before hex conversion,
                    // so byte -1 becomes FF rather than FFFFFFFF. Single-digit results such as A
                    // get a leading 0, giving 0A.
                    String appendString = Integer.toHexString(0xFF & publicKey[j]).toUpperCase(Locale.US);
                    if (appendString.length() == 1)
                        hexString.append("0");
                    hexString.append(appendString);
                    hexString.append(":");
                }
                String result = hexString.toString();
                // Drops the colon added after the last byte, so a 20-byte SHA-1 digest gives 20
                // hex pairs joined by 19 colons.
                sha1 = result.substring(0, result.length() - 1);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        // Empty when the Application is unset or a lookup fails, because both caught exceptions
        // are only printed.
        return sha1;
    }
}
