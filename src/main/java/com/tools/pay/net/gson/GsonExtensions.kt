package com.tools.pay.net.gson

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import unnamed.GsonFactory
import unnamed.NumberPolicy

/**
 * Built once on first use and shared by every caller.
 */
val GSON: Gson by lazy {
    val builder = GsonFactory()
    builder.objectToNumberPolicy = NumberPolicy.LONG_OR_DOUBLE
    builder.numberToNumberPolicy = NumberPolicy.BIG_DECIMAL
    builder.formatStyle = 2
    builder.escapeHtml = false
    builder.create()
}

inline fun <reified T> Gson.fromJsonObject(json: String?): T? {
    val type = typeOf<T>()
    return fromJson<T>(json, type)
}

inline fun <reified T> typeOf(): Type {
    // The anonymous subclass keeps T's full generic type, so a type like List<Sku> keeps its
    // element type when parsed.
    return object : TypeToken<T>() {}.type
}
