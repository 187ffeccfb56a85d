/*
 * Carries a version name and a numeric versionCode. toString prints both, with the version quoted,
 * for logging.
 */
package com.solrodor.kmzs.bean;

import androidx.annotation.NonNull;

public class ApkInfoBean {
    public String version;
    public long versionCode;

    @NonNull
    @Override
    public String toString() {
        return "ApkInfoBean{" +
                "version='" + version + '\'' +
                ", versionCode=" + versionCode +
                '}';
    }
}
