/*
 * Supplies one lazily built shared Gson and reified helpers that turn a Kotlin type argument into
 * a reflective Type for generic parsing.
 */
package com.tools.pay.net.gson

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy

val GSON: Gson by lazy {
    GsonBuilder()
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .setNumberToNumberStrategy(ToNumberPolicy.BIG_DECIMAL)
        .disableHtmlEscaping()
        .create()
}

inline fun <reified T> Gson.fromJsonObject(json: String?): T? {
    val type = typeOf<T>()
    return fromJson<T>(json, type)
}

inline fun <reified T> typeOf(): Type {
    // The anonymous subclass keeps T in its generic superclass, so nested generic arguments
    // survive erasure.
    return object : TypeToken<T>() {}.type
}
