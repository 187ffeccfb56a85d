/*
 * A content provider used only for its onCreate, which Android runs at process start before
 * Application.onCreate. It stores the Application in AnalyticsConfig.application, creates an
 * ActivityLifecycleTracker, stores it in AnalyticsConfig.lifecycleTracker and registers it for
 * activity lifecycle callbacks. Every data operation is a stub that returns null or 0.
 */
package com.norronia.report.sdk;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import unnamed.AnalyticsConfig;
import unnamed.ActivityLifecycleTracker;

/**
 * Application 的context
 */
public class XHLifecycleProvider extends ContentProvider {

    public XHLifecycleProvider() {
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        Context context = getContext();

        // If the context is not an Application, nothing is stored or registered.
        if (context instanceof Application) {
            //获取application
            AnalyticsConfig.application = (Application) context;

            //注册 activity生命周期监听
            ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(0);
            AnalyticsConfig.lifecycleTracker = tracker;

            AnalyticsConfig.application.registerActivityLifecycleCallbacks(tracker);
        }

        return false;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
}
