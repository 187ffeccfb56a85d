/*
 * Collects stateless helpers plus two lazily filled caches: sProcessName, read by isMainProcess,
 * and lookupConstructor, filled on the first invokeDefaultMethod call. The index and argument
 * checks throw standard exceptions whose messages come from CommonUtils2.lenientFormat, and
 * formatIndexMessage picks the wording for a single bad index. Gson parsing wraps the target class
 * in a ParameterizedTypeImpl so generic results keep their element type. isChannelValid combines
 * getCodeName and getChannelId, and continuationToString builds on identityHexString.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.callaren.phonelogin.PhoneLoginHelper
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.repository.net.ParameterizedTypeImpl
import java.lang.invoke.MethodHandles
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Locale
import kotlin.coroutines.Continuation

object AppUtils {
    /** [dp] in whole pixels, rounded. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = unnamed.dpToPx(dp)


    /**
     * Reads the hidden SystemProperties.get(key, default) through reflection with an empty
     * default, so any failure also yields the empty string.
     */
    fun getSystemProperty(key: String): String {
        var value = ""
        try {
            val clz = Class.forName("android.os.SystemProperties")
            val get = clz.getMethod("get", String::class.java, String::class.java)
            value = get.invoke(clz, key, "") as String
        } catch (e: Exception) {
        }
        return value
    }

    /**
     * Writes every entry into the named private preferences file and commits synchronously; the
     * commit result is not checked.
     */
    fun saveStringMap(context: Context, fileName: String?, map: HashMap<String, String>) {
        val sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        if (editor != null) {
            for (key: String in map.keys) {
                editor.putString(key, map[key])
            }
            editor.commit()
        }
    }

    var sProcessName: String? = null
    @JvmStatic
    fun isMainProcess(context: Application, processName: String?): Boolean {
        // The process name is read once and cached; an empty cached value is read again on the
        // next call.
        if (TextUtils.isEmpty(sProcessName)) {
            sProcessName = Application.getProcessName()
        }
        val curProcess: String? = sProcessName
        val curPkgName: String? = context.getPackageName()
        // When the process name is unknown or does not start with the package name, true is
        // returned.
        if (TextUtils.isEmpty(curProcess) || !curProcess!!.startsWith(curPkgName!!)) {
            return true
        }
        // A null processName asks for the main process, named like the package; otherwise e.g.
        // package com.app and processName push match only process com.app:push.
        return if (processName == null) {
            curPkgName == curProcess
        } else {
            (curPkgName + ":" + processName) == curProcess
        }
    }

    /**
     * A position may equal size, since it points between elements: for size 3, index 3 passes
     * while 4 or -1 throw.
     */
    fun checkPositionIndex(index: Int, size: Int) {
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(formatIndexMessage(index, size, "index"))
        }
    }

    /**
     * The message reports the first problem found: start out of range, then end out of range, then
     * end before start; e.g. start 2, end 1, size 5 reaches the last case.
     */
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        if (start < 0 || end < start || end > size) {
            throw IndexOutOfBoundsException(
                if ((start < 0 || start > size)) {
                    formatIndexMessage(start, size, "start index")
                } else if ((end < 0 || end > size)) {
                    formatIndexMessage(end, size, "end index")
                } else {
                    CommonUtils2.lenientFormat(
                        "end index (%s) must not be less than start index (%s)", end, start
                    )
                }
            )
        }
    }

    /**
     * A negative index is reported before size is checked; a negative size throws
     * IllegalArgumentException instead of producing a message.
     */
    fun formatIndexMessage(index: Int, size: Int, desc: String): String {
        if (index < 0) {
            return CommonUtils2.lenientFormat(
                "%s (%s) must not be negative", desc, index
            )
        } else if (size < 0) {
            throw java.lang.IllegalArgumentException("negative size: $size")
        } else {
            return CommonUtils2.lenientFormat(
                "%s (%s) must not be greater than size (%s)", desc, index, size
            )
        }
    }

    fun checkArgument(paramLong: Long, message: String, expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException(
                CommonUtils2.lenientFormat(
                    message, paramLong
                )
            )
        }
    }

    fun checkNotNull(reference: Any?, errorMessage: String?) {
        if (reference == null) {
            throw NullPointerException(errorMessage)
        }
    }

    /**
     * Unlike checkPositionIndex, index must be below size, so size 0 rejects every index.
     */
    fun checkElementIndex(index: Int, size: Int) {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException(
                if (index < 0) {
                    CommonUtils2.lenientFormat("%s (%s) must not be negative", "index", index)
                } else if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                } else {
                    CommonUtils2.lenientFormat(
                        "%s (%s) must be less than size (%s)", "index", index, size
                    )
                }
            )
        }
    }

    /**
     * The points an image generation costs: [imageCount] times the sum of each selected model's
     * points per image (negative prices count as 0). For example 2 images on models costing 2 and
     * 5 cost 14; no image or no model costs 0.
     */
    fun calcCostPoints(imageCount: Int, models: List<WordGenPicModel>): Int {
        if (imageCount <= 0) return 0
        return models.sumOf { it.pointCostPerImage.coerceAtLeast(0) } * imageCount
    }

    /**
     * The ParameterizedTypeImpl for List<clz> makes Gson build elements of clz; malformed JSON
     * throws Gson's JsonSyntaxException.
     */
    fun <T> parseList(clz: Class<T>?, response: String): List<T>? {
        val type: Type = ParameterizedTypeImpl(List::class.java, arrayOf(clz))
        return Gson().fromJson(response, type)
    }

    fun parseApiResData(clz: Class<*>?, response: String): ApiResData<*>? {
        val type: Type = ParameterizedTypeImpl(ApiResData::class.java, arrayOf(clz))
        return Gson().fromJson(response, type)
    }

    /**
     * Returns the identity hash code of [o] as a hex string. This differs from
     * [Object.toString] in that it will never be overridden.
     */
    fun identityHexString(o: Any?): String {
        return Integer.toHexString(System.identityHashCode(o))
    }

    @JvmStatic
    fun getStringResource(resId: Int): String {
        return PhoneLoginHelper.application.getString(resId)
    }

    /**
     * The icon is lowercased with the root locale before lookup. Returns null when it isn't
     * mapped.
     */
    fun getChannelId(info: HistoryModelIcon): Int? {
        return ProviderIcons.providerImages[info.icon.lowercase(Locale.ROOT)]
    }

    fun getCodeName(modelBean: HistoryModelIcon): String {
        // A blank code skips the map lookup; blank and unmapped codes both give an empty string.
        if (modelBean.code.isBlank()) {
            return ""
        }
        return ModelIconMapManager.iconMap.get(modelBean.code) ?: ""
    }

    fun isChannelValid(modelBean: HistoryModelIcon): Boolean {
        // Valid when either map knows the item; the icon lookup runs only if the code name is
        // blank.
        return getCodeName(modelBean).isNotBlank() || getChannelId(modelBean) != null
    }

    // Cached private Lookup constructor, used to invoke default interface methods
    var lookupConstructor: Constructor<MethodHandles.Lookup>? = null

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Creates a Lookup for declaringClass through its private constructor with -1 as the mode
     * argument; unreflectSpecial then resolves method without virtual dispatch, so the declared
     * default body runs on self even if self's class overrides it, with args spread as arguments.
     */
    fun invokeDefaultMethod(method: Method, declaringClass: Class<*>, self: Any?, args: Array<Any?>): Any? {
        // The constructor is fetched and made accessible once; if that throws, nothing is cached
        // and the next call tries again.
        if (lookupConstructor == null) {
            val local: Constructor<MethodHandles.Lookup> =
                MethodHandles.Lookup::class.java.getDeclaredConstructor(java.lang.Class::class.java, Int::class.javaPrimitiveType)
            local.isAccessible = true
            lookupConstructor = local
        }
        with(lookupConstructor) {
            val lookup: MethodHandles.Lookup = this!!.newInstance(declaringClass, -1)
            return lookup.unreflectSpecial(method, declaringClass).bindTo(self)
                .invokeWithArguments(*args)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun addToInlineList(list: Any?, element: Any): Any {
        if (list == null) {
            return element
        }
        if (list is ArrayList<*>) {
            (list as ArrayList<Any>).add(element)
            return list
        }
        val newList = ArrayList<Any>(4)
        newList.add(list)
        newList.add(element)
        return newList
    }

    val EMPTY_CONTINUATIONS: Array<Continuation<*>> = emptyArray()

    fun continuationToString(continuation: Continuation<*>): String {
        // kotlinx.coroutines keeps DispatchedContinuation internal, so it is matched by class name.
        if (continuation.javaClass.name == "kotlinx.coroutines.internal.DispatchedContinuation")
            return continuation.toString()

        // If the continuation's own toString throws, the class name replaces it.
        return try {
            "$continuation@${identityHexString(continuation)}"
        } catch (e : Throwable) {
            continuation::class.java.name + '@' + identityHexString(continuation)
        }
    }
}
