// Stand-in for the XXPermissions library (com.hjq.permissions): sends the user to the settings page for a special permission.
package com.hjq.permissions;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import java.util.List;

final class RequestPermissionDelegateImplBySpecial {
    private final RequestPermissionLogicPresenter presenter;
    private final List<String> permissions;

    RequestPermissionDelegateImplBySpecial(RequestPermissionLogicPresenter presenter, List<String> permissions) {
        this.presenter = presenter;
        this.permissions = permissions;
    }

    /** Opens the page; the presenter goes on once the user comes back. */
    static void a(RequestPermissionDelegateImplBySpecial delegate) {
        Activity activity = delegate.presenter.activity;
        if (!(activity instanceof ComponentActivity)) {
            // Without a result channel the page is only opened, and the request ends here.
            RequestPermissionLogicPresenter.MAIN.post(new a(2, activity));
            return;
        }
        XXPermissions.launchForResult((ComponentActivity) activity,
                XXPermissions.settingsIntent(activity, delegate.permissions), delegate.presenter::next);
    }
}
