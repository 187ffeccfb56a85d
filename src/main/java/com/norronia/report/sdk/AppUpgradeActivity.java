/*
 * Shows an upgrade dialog for an APK file on disk and installs it on request. onCreate reads the
 * force flag, version text, description and APK path from intent extras, and finishes at once if
 * the path is empty or is not an existing file. If the app may not yet install packages,
 * onUpgradeClicked opens the unknown-sources settings screen and sets two flags. onResume checks
 * those flags on return and then either installs or gives up. In forced mode (extra_force 1), back
 * is blocked and the close button gets no listener.
 */
package com.norronia.report.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;


import java.io.File;

import com.norronia.app.report.sdk.R;

import unnamed.AnalyticsConfig;
import unnamed.ChatUtils;
import unnamed.UpgradeClickListener;

/**
 * app更新显示弹框栏
 */
public class AppUpgradeActivity extends Activity {

    /** 1 = forced upgrade: no close button and back is blocked. */
    public int forceMode = 0;

    /**
     * Set from extra_apk_file_path in onCreate and checked again in onUpgradeClicked before
     * installing.
     */
    public String apkPath;

    /**
     * True while an install waits on the install-unknown-apps permission; onResume acts only when
     * it is set.
     */
    public boolean awaitingInstallPermission;

    /**
     * True once the settings screen has been launched for the current request; it stops repeated
     * clicks from reopening it and tells onResume that a return without permission means denial.
     */
    public boolean installSettingsOpened;

    /**
     * Validates the APK path and finishes if the file is missing, then installs directly or first
     * requests permission.
     */
    public final void onUpgradeClicked(View view) {
        if (TextUtils.isEmpty(apkPath)) {
            ChatUtils.logDebug("AppUpgradeActivity install ignored, apk file is unavailable: " + apkPath);
            finish();
            return;
        }
        File file = new File(apkPath);
        if (!file.exists() || !file.isFile()) {
            ChatUtils.logDebug("AppUpgradeActivity install ignored, apk file is unavailable: " + apkPath);
            finish();
            return;
        }
        // When the app may not install packages, the install is deferred until onResume sees the
        // permission granted.
        if (!getPackageManager().canRequestPackageInstalls()) {
            awaitingInstallPermission = true;
            // A second click after settings was already opened does nothing but keep waiting.
            if (installSettingsOpened) {
                return;
            }
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // Set before startActivity so that onResume, which runs on return from settings,
                // sees the visit.
                installSettingsOpened = true;
                startActivity(intent);
            } catch (ActivityNotFoundException error) {
                // No activity handles the settings intent, so both flags are cleared, onResume
                // stays idle and a later click tries again.
                awaitingInstallPermission = false;
                installSettingsOpened = false;
                String errorMessage = error.getMessage();
                ChatUtils.logDebug("AppUpgradeActivity request install permission failed, error = " + errorMessage);
            }
            return;
        }
        installApk();
    }


    /**
     * Passes the APK to the system installer through a FileProvider content URI with authority
     * package name + ".XuanhuFileProvider", which must match a provider configured in the app;
     * read access on the URI is granted to the receiver.
     */
    public final void installApk() {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(AppUpgradeActivity.this,  getPackageName() + ".XuanhuFileProvider", apkFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            startActivity(intent);

            // The analytics event is recorded only when startActivity returns without throwing.
            AnalyticsConfig.trackEvent("xh_ubc", null, false);
        } catch (ActivityNotFoundException | SecurityException error) {
            String errorMessage = error.getMessage();
            ChatUtils.logDebug("AppUpgradeActivity install failed, error = " + errorMessage);
        }
    }

    public final void onCloseClicked(View view) {
        finish();
    }

    @Override
    public final void onBackPressed() {
        // In forced mode (forceMode 1) back presses are swallowed; any other value, such as the
        // default 0, closes normally.
        if (forceMode != 1) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_report_app_upgrade_activity);
        // When the extra is absent it defaults to 0, an optional upgrade.
        forceMode = getIntent().getIntExtra("extra_force", 0);
        String appVersionName = getIntent().getStringExtra("extra_app_version_name");
        String appContentDescription = getIntent().getStringExtra("extra_app_content_description");
        apkPath = getIntent().getStringExtra("extra_apk_file_path");
        // Without a usable APK there is nothing to offer, so the activity finishes before any view
        // is bound.
        if (TextUtils.isEmpty(apkPath)) {
            ChatUtils.logDebug("AppUpgradeActivity finish, apk file is unavailable: " + apkPath);
            finish();
            return;
        }
        File apkFile = new File(apkPath);
        if (!apkFile.exists() || !apkFile.isFile()) {
            ChatUtils.logDebug("AppUpgradeActivity finish, apk file is unavailable: " + apkPath);
            finish();
            return;
        }
        ImageView appIcon = findViewById(R.id.app_icon);
        TextView appVersionView = findViewById(R.id.app_version);
        TextView appContentView = findViewById(R.id.app_content);
        if (TextUtils.isEmpty(appContentDescription)) {
            appContentDescription = "";
        }
        appContentView.setText(appContentDescription);
        findViewById(R.id.upgrade).setOnClickListener(new UpgradeClickListener(this, 0));
        View view = findViewById(R.id.close);
        // Close is shown and wired only for optional upgrades; in forced mode it keeps the
        // layout's visibility and has no listener.
        if (forceMode != 1) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new UpgradeClickListener(this, 1));
        }
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            CharSequence labelSequence = packageInfo.applicationInfo.loadLabel(packageManager);
            // The label falls back to the package name and the version to the installed
            // versionName; for example, label "Foo" with extra "2.1" gives "Foo V2.1".
            String appName = TextUtils.isEmpty(labelSequence) ? getPackageName() : labelSequence.toString();
            String appVersion = TextUtils.isEmpty(appVersionName) ? packageInfo.versionName : appVersionName;
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = "";
            }
            appVersionView.setText(appName + " V" + appVersion);
            appIcon.setImageDrawable(packageManager.getApplicationIcon(getPackageName()));
        } catch (Exception error) {
            String errorMessage = error.getMessage();
            ChatUtils.logDebug("AppUpgradeActivity bind app info failed, error = " + errorMessage);
        }
    }

    /**
     * Runs each time the activity returns to the foreground, including the return from the
     * settings screen.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!awaitingInstallPermission) {
            return;
        }
        // Permission is now granted: the flags are cleared first so a later resume cannot install
        // again.
        if (getPackageManager().canRequestPackageInstalls()) {
            awaitingInstallPermission = false;
            installSettingsOpened = false;
            installApk();
            return;
        }
        // Still no permission after visiting settings counts as a denial; the reset lets the next
        // click open settings again.
        if (installSettingsOpened) {
            awaitingInstallPermission = false;
            installSettingsOpened = false;
            ChatUtils.logDebug("AppUpgradeActivity install permission denied");
        }
    }
}
