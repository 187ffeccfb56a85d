// Stand-in for the XXPermissions library (com.hjq.permissions): checks and asks through the Android permission APIs.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions permission(String[] permissions) {
        return permission(Arrays.asList(permissions));
    }

    public XXPermissions permission(List<String> permissions) {
        for (String permission : permissions) {
            permission(permission);
        }
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** The stand-in makes no manifest checks, so there is nothing to switch off. */
    public XXPermissions unchecked() {
        return this;
    }

    /** Grants at once what is already granted, asks the user for the rest, then calls back. */
    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        if (activity == null) {
            throw new IllegalArgumentException("XXPermissions needs an Activity to ask for permissions");
        }
        new RequestPermissionLogicPresenter(activity, new ArrayList<>(permissions), interceptor, callback).start();
    }

    public static boolean isGrantedPermissions(Context context, String... permissions) {
        return isGrantedPermissions(context, Arrays.asList(permissions));
    }

    public static boolean isGrantedPermissions(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void startPermissionActivity(Activity activity, String permission) {
        c(activity, Collections.singletonList(permission), null);
    }

    public static void startPermissionActivity(Activity activity, String[] permissions) {
        c(activity, Arrays.asList(permissions), null);
    }

    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        c(activity, permissions, null);
    }

    public static void startPermissionActivity(Activity activity, String[] permissions, OnPermissionPageCallback callback) {
        c(activity, Arrays.asList(permissions), callback);
    }

    public static void startPermissionActivity(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        c(activity, permissions, callback);
    }

    public static void startPermissionActivity(Fragment fragment, String permission) {
        startPermissionActivity(fragment, Collections.singletonList(permission), null);
    }

    public static void startPermissionActivity(Fragment fragment, String[] permissions) {
        startPermissionActivity(fragment, Arrays.asList(permissions), null);
    }

    public static void startPermissionActivity(Fragment fragment, List<String> permissions) {
        startPermissionActivity(fragment, permissions, null);
    }

    public static void startPermissionActivity(Fragment fragment, String[] permissions, OnPermissionPageCallback callback) {
        startPermissionActivity(fragment, Arrays.asList(permissions), callback);
    }

    public static void startPermissionActivity(Fragment fragment, List<String> permissions, OnPermissionPageCallback callback) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            c(activity, permissions, callback);
        }
    }

    /**
     * Opens the settings page for the permissions. When the user comes back, the callback hears
     * onGranted if all of them are now granted, else onDenied.
     */
    public static void c(Activity activity, List<?> permissions, OnPermissionPageCallback callback) {
        List<String> names = new ArrayList<>();
        for (Object permission : permissions) {
            names.add(String.valueOf(permission));
        }
        Intent intent = settingsIntent(activity, names);
        if (callback == null || !(activity instanceof ComponentActivity)) {
            startSettings(activity, intent);
            return;
        }
        launchForResult((ComponentActivity) activity, intent, () -> {
            if (isGrantedPermissions(activity, names)) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        });
    }

    static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, forThisSdk(permission)) == PackageManager.PERMISSION_GRANTED;
    }

    /** True for the permissions granted on a settings page rather than in the system dialog. */
    static boolean isSpecial(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** The permissions the system dialog asks for in place of this one on this SDK. */
    static List<String> dialogPermissions(String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Collections.singletonList(forThisSdk(permission));
    }

    /** Media permissions that an older SDK does not know stand for the storage permission there. */
    static String forThisSdk(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED.equals(permission)) {
            return forThisSdk(Manifest.permission.READ_MEDIA_IMAGES);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && (Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                || Manifest.permission.READ_MEDIA_VIDEO.equals(permission)
                || Manifest.permission.READ_MEDIA_AUDIO.equals(permission))) {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return permission;
    }

    static Intent settingsIntent(Context context, List<String> permissions) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        if (permissions.size() == 1 && isSpecial(permissions.get(0))) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    static Intent appDetailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    /** Starts the page, falling back to the app's details page where the device lacks it. */
    static void startSettings(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(appDetailsIntent(activity));
        }
    }

    /** Starts the page and runs onReturn once the user comes back from it. */
    static void launchForResult(ComponentActivity activity, Intent intent, Runnable onReturn) {
        AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register(
                "xxpermissions_page#" + SEQUENCE.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    launcher.get().unregister();
                    onReturn.run();
                }));
        try {
            launcher.get().launch(intent);
        } catch (ActivityNotFoundException e) {
            launcher.get().launch(appDetailsIntent(activity));
        }
    }

    static int nextKey() {
        return SEQUENCE.incrementAndGet();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
