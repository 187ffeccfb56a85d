/*
 * Static wrappers around the class-typed Bundle and Intent getters, the PackageManager flag
 * objects and OnBackInvokedDispatcher registration. All of these APIs exist only from Android 13
 * (API 33), so callers must check the SDK level before reaching them. The methods are independent
 * and share no state.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.solrodor.kmzs.bean.GenImageEntry;

import java.util.ArrayList;

/**
 * SDK 新版 API 调用工具类
 */
public abstract class ApiCompat {

    /**
     * 从 Bundle 获取 GenImageEntry 参数
     */
    public static Object getVideoItem(Bundle bundle) {
        // Returns null when arg_video_item is absent or holds a different class.
        return bundle.getParcelable("arg_video_item", GenImageEntry.class);
    }

    /**
     * 从 Intent 获取 URI 参数
     */
    public static Object getStreamUri(Intent intent) {
        // Reads the Intent.EXTRA_STREAM key, which share intents use for a single item.
        return intent.getParcelableExtra("android.intent.extra.STREAM", Uri.class);
    }

    /**
     * 从 Intent 获取 URI 列表参数
     */
    public static ArrayList getStreamUris(Intent intent) {
        // Shares of several items put their URIs under the same EXTRA_STREAM key, as a list.
        return intent.getParcelableArrayListExtra("android.intent.extra.STREAM", Uri.class);
    }

    /**
     * 获取子 Intent 参数
     */
    public static Object getSubIntent(Intent intent) {
        // Returns null unless sub_intent_key holds an Intent.
        return intent.getParcelableExtra("sub_intent_key", Intent.class);
    }

    /**
     * 获取默认包信息标志
     */
    public static PackageManager.PackageInfoFlags getDefaultPackageInfoFlags() {
        // Zero requests no extra package info fields.
        return PackageManager.PackageInfoFlags.of(0L);
    }

    /**
     * 获取包信息标志（含元数据）
     */
    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA);
    }

    /**
     * 获取解析信息标志
     */
    public static PackageManager.ResolveInfoFlags getResolveInfoFlags() {
        // Limits resolution to activities in the default category.
        return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Registers the callback at default priority, below overlay-priority callbacks.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
