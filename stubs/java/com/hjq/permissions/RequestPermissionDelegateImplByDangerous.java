// Stand-in for the XXPermissions library (com.hjq.permissions): asks for permissions in the system dialog.
package com.hjq.permissions;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

final class RequestPermissionDelegateImplByDangerous {
    private static final int REQUEST_CODE = 1025;

    private final RequestPermissionLogicPresenter presenter;
    private final String[] permissions;

    RequestPermissionDelegateImplByDangerous(RequestPermissionLogicPresenter presenter, List<String> permissions) {
        this.presenter = presenter;
        this.permissions = permissions.toArray(new String[0]);
    }

    /** Shows the system dialog; the presenter goes on once the user has answered. */
    static void a(RequestPermissionDelegateImplByDangerous delegate) {
        Activity activity = delegate.presenter.activity;
        if (!(activity instanceof ComponentActivity)) {
            // A plain Activity gets the answer in its own onRequestPermissionsResult; nothing
            // comes back here.
            ActivityCompat.requestPermissions(activity, delegate.permissions, REQUEST_CODE);
            return;
        }
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(
                "xxpermissions_dialog#" + XXPermissions.nextKey(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher.get().unregister();
                    delegate.presenter.next();
                }));
        launcher.get().launch(delegate.permissions);
    }
}
