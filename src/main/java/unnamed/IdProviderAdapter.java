/*
 * A multipurpose adapter whose type code and untyped target decide its role. As a result callback,
 * it posts reporting tasks to ReportDispatcher's handler. As a click listener for the one-key
 * login auth page, it logs events, closes the page or opens protocols. For type 13 it describes a
 * Field in toString. The target is cast to whatever each path expects (ArrayList in onSuccess,
 * BundleHolder in auth clicks, Field in toString), so the constructor used must match the later
 * use. The class also holds a shared instance and a helper that decodes base64 image data URLs.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.callaren.phonelogin.PhoneLoginHelper;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdProviderAdapter implements ResultCallback, AuthUIControlClickListener {
    public final int type;
    /**
     * Shared instance, created on the first getInstance call with type 2 and no target.
     */
    public static IdProviderAdapter instance;
    public Object target;
    public IdProviderAdapter(int type) {
        this.type = type;
    }

    public IdProviderAdapter(int type,Object obj) {
        this.type = type;
        this.target = obj;
    }

    /**
     * A type 8 instance whose target is the private SharedPreferences file
     * device_register_oaid_refine.
     */
    public IdProviderAdapter(Context context) {
        this.type = 8;
        target = context.getSharedPreferences("device_register_oaid_refine", Context.MODE_PRIVATE);
    }
    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The response JSON is unused. target must be the ArrayList given at construction, and it
        // is wrapped in a ReportEventTask with code 1 and posted to the dispatcher's handler.
        ReportDispatcher.handler.post(new ReportEventTask((ArrayList)target, 1));
    }

    @Override
    public void onFailure(int i, String str) {
        // The error code and message are ignored, and a ReportTask with code 6 is posted instead.
        ReportDispatcher.handler.post(new ReportTask(6));
    }

    @Override
    public void onClick(String code, Context context, String jsonParam) {
        JSONObject jsonObject;
        // 步骤1：解析jsonParam为JSONObject（异常时创建空对象）
        try {
            // An empty or null param leaves jsonObject null, while malformed JSON yields an empty
            // object. Branches 700002 and 700003 check for null before reading it.
            if (!TextUtils.isEmpty(jsonParam)) {
                jsonObject = new JSONObject(jsonParam);
            } else {
                jsonObject = null;
            }
        } catch (JSONException e) {
            // 解析失败时创建空对象，保证后续逻辑不崩溃
            jsonObject = new JSONObject();
        }

        // 步骤2：根据code执行对应逻辑
        switch (code) {
            // Codes 700000, 700010 and 700011 all close the login page through the target's
            // authHelper, so target must be a BundleHolder.
            case "700000":
                // 点击默认返回按钮
                LogUtil.log("DialogBottomConfig","点击了授权页默认返回按钮");
                ((BundleHolder) target).authHelper.quitLoginPage();
                break;
            case "700001":
                // 点击切换其他登录方式
                LogUtil.log("DialogBottomConfig","点击了授权页默认切换其他登录方式");
                break;
            case "700002":
                // 勾选框状态变化
                boolean isChecked2 = jsonObject != null && jsonObject.optBoolean("isChecked");

                break;
            case "700003":
                // Missing JSON counts as unchecked. The state is stored in PhoneLoginHelper first,
                // and then its callback is told of the change.
                boolean isChecked = false;
                if (jsonObject != null) {
                    isChecked = jsonObject.optBoolean("isChecked");
                }
                PhoneLoginHelper.INSTANCE.setOneKeyPrivacyState(isChecked);
                PhoneLoginHelper.INSTANCE.getPlCallback().onProtocolCheckChanged(isChecked);
                LogUtil.log("DialogBottomConfig","checkbox状态变为" + isChecked);
                break;
            // The url and name from the JSON go to BundleHolder.openProtocol. optString gives an
            // empty string for absent keys.
            case "700004":
                // 点击协议名称
                String name4 = jsonObject.optString("name");
                String url4 = jsonObject.optString("url");

                LogUtil.log("DialogBottomConfig","点击协议，name: " + name4 + ", url: " + url4);
                BundleHolder.openProtocol((BundleHolder) target, url4, name4);
                break;
            // Handles a protocol tapped in the secondary dialog the same way as 700004.
            case "700009":
                // 二次弹窗点击协议
                String name9 = jsonObject.optString("name");
                String url9 = jsonObject.optString("url");

                LogUtil.log("DialogBottomConfig", "二次弹窗点击协议，name: " + name9 + ", url: " + url9);
                BundleHolder.openProtocol((BundleHolder) target, url9, name9);
                break;
            case "700010":
                // 调用userControlAuthPageCancel后, 授权页左上角返回
                LogUtil.log("DialogBottomConfig","用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                ((BundleHolder)target).authHelper.quitLoginPage();
                break;
            case "700011":
                // 调用userControlAuthPageCancel后, 授权页物理返回
                LogUtil.log("DialogBottomConfig", "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                ((BundleHolder)target).authHelper.quitLoginPage();
                break;
            // Codes without their own branch only log the code and the parsed object.
            default:
                // 默认日志
                LogUtil.log("DialogBottomConfig", "code " + code + "jsonObj = " + jsonObject);
                break;
        }
    }

    @Override
    public final String toString() {
        // Only type 13 treats target as a Field and returns its description. Every other type
        // falls back to Object.toString.
        switch (type){
            case 13:
                return ((Field) target).toString();
        }
        return super.toString();
    }

    public static IdProviderAdapter getInstance() {
        if (instance == null) {
            instance = new IdProviderAdapter(2);
        }
        return instance;
    }

    /**
     * dataUrl must be non-null, since startsWith on null throws NullPointerException. The prefix,
     * the comma and the ;base64 header suffix are checked in that order, and each failure throws
     * IllegalArgumentException. For example, data:image/png;base64,<payload> splits into the
     * header data:image/png;base64 and <payload>.
     */
    public static ByteArrayInputStream decodeImageDataUrl(String dataUrl) {

        // 简单校验格式
        if (!dataUrl.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }

        // The first comma splits header from payload, so any later commas stay in the payload.
        int commaIndex = dataUrl.indexOf(',');
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }

        String header = dataUrl.substring(0, commaIndex);
        if (!header.endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }


        // 取 base64 内容部分
        String base64Data = dataUrl.substring(commaIndex + 1);

        // Base64.DEFAULT accepts line breaks in the payload. A malformed payload makes decode
        // throw IllegalArgumentException.
        byte[] imageBytes = Base64.decode(base64Data, Base64.DEFAULT);
        return new ByteArrayInputStream(imageBytes);
    }
}
