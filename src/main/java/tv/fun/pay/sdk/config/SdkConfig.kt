/*
 * Fixed endpoint URLs for the SDK's init and order-creation requests.
 */
package tv.`fun`.pay.sdk.config

internal object SdkConfig {

    const val INIT_URL = "https://paps.vendor.example/v1/promotion/fxsdkinit"
    const val CREATE_ORDER_URL = "https://pvip.vendor.example/v1/promotion/fxcreateorder"
}
