/*
 * Shared helpers for the network and UI code: turning strings and maps into OkHttp JSON or form
 * bodies, formatting cent amounts as yuan, converting dp to pixels, toggling view visibility
 * without redundant writes, and resuming coroutines only while they still wait. Map bodies go
 * through String.toJsonBody, and ResponseCallback relies on safeResume.
 */
@file:JvmName("ExtKt")

package com.tools.pay.net

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.CancellableContinuation
import java.math.RoundingMode
import java.text.DecimalFormat
import com.google.gson.JsonElement

/**
 * Sends the string as-is with a UTF-8 JSON content type; no validation of the text happens here.
 */
inline fun String.toJsonBody(): RequestBody =
    toRequestBody("application/json; charset=utf-8".toMediaType())

/**
 * Up to two decimals, trailing zeros dropped, extra digits truncated rather than rounded.
 */
val moneyFormat = DecimalFormat("#.##").apply {
    roundingMode = RoundingMode.DOWN
}

/**
 * Divides cents by 100 and formats: 12345 gives "123.45", 150 gives "1.5", 100 gives "1".
 */
inline val Long.centToYuan: String
    get() {
        val money = this / 100.0
        return moneyFormat.format(money)
    }

/**
 * Uses the system display metrics, not an activity's; at density 2.0, 8.dp is 16f.
 */
inline val Int.dp: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics
    )

inline val Activity.isAlive: Boolean get() = !isFinishing && !isDestroyed

/**
 * Any exception from asString yields an empty string instead of propagating.
 */
inline fun JsonElement.getAsStringSafe(): String {
    return try {
        asString
    } catch (e: Exception) {
        ""
    }
}

/**
 * Writes visibility only when it differs, so repeated calls cost nothing.
 */
inline fun View.gone() {
    if (visibility != View.GONE) visibility = View.GONE
}

inline fun View.visible() {
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

/**
 * Resumes only while still waiting; once cancelled or already resumed, the value is silently
 * dropped instead of throwing.
 */
inline fun <T> CancellableContinuation<T>.safeResume(value: T) {
    if (isActive) {
        resumeWith(Result.success(value))
    }
}

/**
 * Hiding uses INVISIBLE and only touches a VISIBLE view, so a GONE view stays GONE; showing makes
 * any non-visible view VISIBLE.
 */
inline fun View.visible(visible: Boolean) {
    if (visible && visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    } else if (visible.not() && visibility == View.VISIBLE) {
        visibility = View.INVISIBLE
    }
}

/**
 * Keys and values go through toString and addEncoded, so they must already be URL-encoded; a null
 * value becomes "null".
 */
fun <K, V> Map<K, V>.toFormBody(): RequestBody {
    val builder = FormBody.Builder()
    for (to in this.entries) {
        builder.addEncoded(to.key.toString(), to.value.toString())
    }
    return builder.build()
}

/**
 * Serializes the map with a new Gson instance, then reuses the string overload for the JSON media
 * type.
 */
fun <K, V> Map<K, V>.toJsonBody(): RequestBody {
    val jsonString = Gson().toJson(this)
    return jsonString.toJsonBody()
}
