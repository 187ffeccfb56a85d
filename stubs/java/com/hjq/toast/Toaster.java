// Stand-in for the Toaster library (com.hjq.toast): shows each text in an android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class Toaster {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Application application;
    private static boolean gravitySet;
    private static int gravity;
    private static int xOffset;
    private static int yOffset;
    private static Toast current;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        Toaster.gravity = gravity;
        Toaster.xOffset = xOffset;
        Toaster.yOffset = yOffset;
        gravitySet = true;
    }

    public static void show(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        show(params);
    }

    public static void show(Object object) {
        show((CharSequence) String.valueOf(object));
    }

    /** Shows the toast on the main thread; an empty text shows nothing. */
    public static void show(ToastParams params) {
        if (application == null) {
            throw new IllegalStateException("Toaster.init(Application) has not been called");
        }
        if (TextUtils.isEmpty(params.text)) {
            return;
        }
        CharSequence text = params.text;
        boolean priority = params.priorityType == 1;
        MAIN.post(() -> {
            if (priority && current != null) {
                current.cancel();
            }
            Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
            if (gravitySet) {
                toast.setGravity(gravity, xOffset, yOffset);
            }
            toast.show();
            current = toast;
        });
    }
}
