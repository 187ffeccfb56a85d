// Stand-in for the pay SDK's Huawei and Honor in-app-purchase plug-ins (their IAP SDKs are not served): no store is reachable, so logins fail, nothing is owned and sku prices stay the backend's.
package com.tools.pay.platform

import android.app.Activity
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku

private const val NOT_SUPPORTED = -99

fun PaySdk.checkHMSCore(activity: Activity) = Unit

fun PaySdk.loginHuawei(activity: Activity, listener: LoginListener?) {
    listener?.onError(NOT_SUPPORTED, "", "Huawei account login is not available")
}

fun PaySdk.loginHonor(activity: Activity, listener: LoginListener?) {
    listener?.onError(NOT_SUPPORTED, "", "Honor account login is not available")
}

fun PaySdk.openHuaweiSubscriptionPage(activity: Activity, productId: String?) = Unit

suspend fun PaySdk.queryHuaweiOwnedPurchases(skuType: Int): List<String> = emptyList()

suspend fun PaySdk.queryHonorOwnedPurchases(skuType: Int): List<String> = emptyList()

fun huaweiShowPrice(sku: Sku): Long = sku.price

fun huaweiSubPrice(sku: Sku): Long = sku.subscribePrice

fun huaweiTrialPrice(sku: Sku): Long = sku.showPrice

fun isHuaweiOnTrial(sku: Sku): Boolean = sku.isOnTrial()

fun honorShowPrice(sku: Sku): Long = sku.price

fun honorSubPrice(sku: Sku): Long = sku.subscribePrice

fun honorTrialPrice(sku: Sku): Long = sku.showPrice

/** No Honor IAP here: the init callback hears "not supported" at once. */
fun PaySdk.initHonor(appId: String, cpId: String, callback: (Int, String) -> Unit) {
    callback(NOT_SUPPORTED, "Honor IAP is not available")
}

fun PaySdk.setHonorSandBoxTest(sandBox: Boolean) = Unit
