// Stand-in for the XXPermissions library (com.hjq.permissions): runs one request, dialog permissions first, then settings-page ones.
package com.hjq.permissions;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

final class RequestPermissionLogicPresenter {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final Activity activity;
    private final List<String> permissions;
    private final OnPermissionInterceptor interceptor;
    private final OnPermissionCallback callback;
    /** 0: ask the dialog permissions, 1: open the page for the special ones, 2: report. */
    private int step;

    RequestPermissionLogicPresenter(Activity activity, List<String> permissions,
                                    OnPermissionInterceptor interceptor, OnPermissionCallback callback) {
        this.activity = activity;
        this.permissions = permissions;
        this.interceptor = interceptor;
        this.callback = callback;
    }

    void start() {
        MAIN.post(new a(3, this));
    }

    /** Runs the next step of the presenter's request. */
    static void a(RequestPermissionLogicPresenter presenter) {
        presenter.next();
    }

    /** Opens the app's details page in the system settings. */
    static void c(Activity activity) {
        XXPermissions.startSettings(activity, XXPermissions.appDetailsIntent(activity));
    }

    void next() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        while (step < 2) {
            int current = step++;
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (XXPermissions.isGranted(activity, permission) || XXPermissions.isSpecial(permission) != (current == 1)) {
                    continue;
                }
                if (current == 1) {
                    missing.add(permission);
                } else {
                    for (String asked : XXPermissions.dialogPermissions(permission)) {
                        if (!missing.contains(asked)) {
                            missing.add(asked);
                        }
                    }
                }
            }
            if (missing.isEmpty()) {
                continue;
            }
            if (current == 0) {
                MAIN.post(new a(0, new RequestPermissionDelegateImplByDangerous(this, missing)));
            } else {
                MAIN.post(new a(1, new RequestPermissionDelegateImplBySpecial(this, missing)));
            }
            return;
        }
        report();
    }

    private void report() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (XXPermissions.isGranted(activity, permission) ? granted : denied).add(permission);
        }
        if (!granted.isEmpty() && callback != null) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (denied.isEmpty()) {
            return;
        }
        // Just after the dialog, a refused permission with no rationale to show is one the system
        // will not ask for again.
        boolean doNotAskAgain = false;
        for (String permission : denied) {
            if (XXPermissions.isSpecial(permission)) {
                continue;
            }
            for (String asked : XXPermissions.dialogPermissions(permission)) {
                if (!XXPermissions.isGranted(activity, asked)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, asked)) {
                    doNotAskAgain = true;
                }
            }
        }
        if (interceptor != null) {
            interceptor.deniedPermissionRequest(activity, new ArrayList<>(permissions), denied, doNotAskAgain);
        }
        if (callback != null) {
            callback.onDenied(denied, doNotAskAgain);
        }
    }
}
