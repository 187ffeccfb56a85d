/*
 * Shows a status message screen whose text comes from the launching intent's "content" extra and
 * whose ok button gets a DismissClickListener2. AppStatusTracker.showing is true from onCreate
 * until onDestroy, and back presses are ignored.
 */
package com.norronia.report.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.norronia.app.report.sdk.R;

import unnamed.AppStatusTracker;
import unnamed.DismissClickListener2;

/**
 * 应用状态展示一弹框
 */
public class AppStatusActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_report_app_status_activity);
        TextView contentText = findViewById(R.id.content);
        String content = getIntent().getStringExtra("content");
        // An empty or missing extra leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        findViewById(R.id.ok).setOnClickListener(new DismissClickListener2());
        AppStatusTracker.showing = true;
    }

    @Override
    public final void onDestroy() {
        AppStatusTracker.showing = false;
        super.onDestroy();
    }

    /**
     * The empty override swallows back presses, so back does not close this screen.
     */
    @Override
    public final void onBackPressed() {
        /* Block Android back. */
    }

}
