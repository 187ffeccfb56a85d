/*
 * Shows a long, centred toast with a custom layout, switching to the main thread when called from
 * another thread. The static toast field holds the latest toast so that it can be cancelled before
 * a new one appears.
 */
package com.tools.pay.utils;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.tools.pay.PaySdk;
import com.tools.pay.R;

public class ToastUtils {

    private static Toast toast;

    public static void showToast(@StringRes final int resId) {
        showToast(PaySdk.INSTANCE.getContext().getString(resId));
    }

    public static void showToast(final CharSequence contentText) {
        // Comparing against the main looper's thread decides whether to show now or post through
        // ThreadPool.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToastOnUi(contentText);
        } else {
            ThreadPool.runOnUi(() -> showToastOnUi(contentText));
        }
    }

    private static void showToastOnUi(final CharSequence contentText) {
        // Cancelling first means rapid calls replace the visible toast instead of queueing behind
        // it.
        cancel();
        final Context context = PaySdk.INSTANCE.getContext();
        toast = Toast.makeText(context, contentText, Toast.LENGTH_LONG);
        // The inflated layout replaces the default toast view; its toast_content text view
        // receives the message.
        final View layout = LayoutInflater.from(context).inflate(R.layout.pay_sdk_view_toast, null);
        final TextView text = layout.findViewById(R.id.toast_content);
        text.setText(contentText);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
