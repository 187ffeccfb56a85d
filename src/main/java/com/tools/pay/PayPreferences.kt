/*
 * Holds the SDK's persisted settings in the private "pay_sdk" SharedPreferences file, which is
 * opened lazily from PaySdk.context on first access. Each property is a delegate that reads the
 * store on every get and writes with apply() on every set, so no value is cached in memory.
 * readWritePreferences picks the typed getter from the default's runtime type and the putter from
 * the written value's type. createPref handles nullable strings. Per-order custom data is kept as
 * JSON under a key built from the order id.
 */
package com.tools.pay

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.tools.pay.net.gson.GSON
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object PayPreferences {

    val sharedPreferences: SharedPreferences by lazy {
        PaySdk.context.getSharedPreferences("pay_sdk", Context.MODE_PRIVATE)
    }

    var isFirstOpen by readWritePreferences("k_isfstop", true)

    var hasRegister by readWritePreferences("k_hasregis",false)

    var isVip by readWritePreferences("k_isvpi", false)

    var isLogin by readWritePreferences("k_islgin", false)
    var pushDeviceToken: String? by createPref(this, "k_pualdtk")

    var notificationSwitch: Boolean by readWritePreferences("k_notienble", true)

    var deviceToken: String? by createPref(this, "k_pdtk")

    var userId: String? by createPref(this, "k_uid")

    /** The stable device id made when no analytics device token is there. */
    var userId2: String? by createPref(this, "k_uid2")

    fun getCustomData(payOrderId: String?): Map<String, Any>? {
        return GSON.fromJson(sharedPreferences.getString("k_custom_${payOrderId}", ""), object : TypeToken<Map<String, Any>>() {}.type)
    }

    /**
     * String templates turn a null payOrderId into the key "k_custom_null", so every order with a
     * null id shares one entry.
     */
    fun setCustomData(payOrderId: String?, data: Map<*, *>?) {
        // Passing null data removes the entry instead of storing JSON null.
        if (data != null) {
            sharedPreferences.edit().putString("k_custom_$payOrderId", GSON.toJson(data)).apply()
        } else {
            sharedPreferences.edit().remove("k_custom_$payOrderId").apply()
        }
    }
    var isNewUser: Boolean by readWritePreferences("k_newuser", false);

    var businessUserId: String? by createPref(this, "k_busuid");

    /**
     * The default is evaluated once, when this object is initialised. An unset value therefore
     * reads as the time of that moment, not the time of the read.
     */
    var recentlyServerTime: Long by readWritePreferences("k_rctstim", System.currentTimeMillis());


    /**
     * Nullable string delegate: a missing key reads as null, and writing null through putString
     * removes the key.
     */
    private fun createPref(store: PayPreferences, key: String): ReadWritePropertyDelegate<String?> =
        ReadWritePropertyDelegate(
            key = key,
            decode = { name -> store.sharedPreferences.getString(name, null) },
            encode = { name, value -> store.sharedPreferences.edit().putString(name, value).apply() }
        )

    /**
     * A null default returns null without reading the store. Casts are unchecked: the getter is
     * chosen by the default's type, so a value stored under the same key with another type makes
     * SharedPreferences throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <V> readWritePreferences(key: String, default: V): ReadWritePropertyDelegate<V> = ReadWritePropertyDelegate(
        key = key,
        decode = {
            val defaultValue = default ?: return@ReadWritePropertyDelegate null as V
            when(defaultValue) {
                is Boolean -> sharedPreferences.getBoolean(it, defaultValue)
                is Long -> sharedPreferences.getLong(it, defaultValue)
                is Int -> sharedPreferences.getInt(it, defaultValue)
                is Float -> sharedPreferences.getFloat(it, defaultValue)
                is String -> sharedPreferences.getString(it, defaultValue)
                else -> throw RuntimeException("not support type: ${defaultValue::class.java}")
            } as V
        },
        encode = {
            key, value ->
            val editor = sharedPreferences.edit()
            if (value is Boolean) {
                editor.putBoolean(key, value)
            } else if (value is Long) {
                editor.putLong(key, value)
            } else if (value is Int) {
                editor.putInt(key, value)
            } else if (value is Float) {
                editor.putFloat(key, value)
            } else if (value is String) {
                editor.putString(key, value)
            } else {
                // Types other than Boolean, Long, Int, Float and String throw. A null value
                // reaching this branch throws NullPointerException from !! instead.
                throw RuntimeException("not support type: ${value!!::class.java}")
            }
            editor.apply()
        }
    )

    // key 为空时使用属性名作为存储键
    class ReadWritePropertyDelegate<V>(
        private val key: String?,
        private val decode: (String) -> V,
        private val encode: (String, V) -> Unit
    ) : ReadWriteProperty<Any, V> {

        // The key falls back to the Kotlin property name only when none was given; every delegate
        // in this object passes an explicit key.
        override fun getValue(thisRef: Any, property: KProperty<*>): V {
            return decode(key ?: property.name)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: V) {
            encode(key ?: property.name, value)
        }
    }
}
