/*
 * Wraps android.util.Log in level helpers gated by the constant IS_OPEN. With it false, every
 * gated method does nothing, while i(msg) and d(msg) log regardless. Tagless overloads derive a
 * tag from the call stack, and lambda overloads build the message only when logging is on. json
 * pretty-prints JSON line by line through the gated i(tag, msg).
 */
package com.talmevan.kitcommon.log

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object LogHelper {

    private const val TAG = "LogHelper"

    private const val IS_OPEN = false

    private const val JSON_INDENT = 4

    private val LINE_SEPARATOR = System.getProperty("line.separator")

    fun i(msg: String) {
        Log.i(tag, msg)
    }

    fun json(tag: String, json: String) {
        if (IS_OPEN) {
            printJson(tag, json)
        }
    }

    fun i(tag: String, msg: String) {
        if (IS_OPEN) {
            Log.i(tag, msg)
        }
    }

    fun d(tag: String, action: () -> String) {
        if (IS_OPEN) {
            this.d(tag, action.invoke())
        }
    }

    fun e(tag: String, action: () -> String) {
        if (IS_OPEN) {
            this.e(tag, action.invoke())
        }
    }

    fun w(msg: String) {
        this.w(tag, msg)
    }

    fun w(tag: String, msg: String) {
        if (IS_OPEN) {
            Log.w(tag, msg)
        }
    }

    fun d(msg: String) {
        Log.d(tag, msg)
    }

    fun d(tag: String, msg: String) {
        if (IS_OPEN) {
            // Prefixes the thread name, e.g. Thread{main}:msg; e(tag, msg) does the same.
            Log.d(tag, "Thread{${Thread.currentThread().name}}:$msg")
        }
    }

    fun e(msg: String) {
        e(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (IS_OPEN) {
            Log.e(tag, "Thread{${Thread.currentThread().name}}:$msg")
        }
    }

    fun e(tag: String, msg: String, e: Throwable?) {
        if (IS_OPEN) {
            Log.e(tag, msg, e)
        }
    }

    /**
     * Formats stack frame 4 of the current thread as e.g. (MainActivity.kt:42)onCreate, so the
     * reported caller depends on call depth; traces of four or fewer frames give TAG.
     */
    private val tag: String
        get() {
            val stackTrace = Thread.currentThread().stackTrace
            return if (stackTrace.size > 4) {
                val element = stackTrace[4]
                "(${element.fileName}:${element.lineNumber})${element.methodName}"
            } else TAG
        }

    private fun printJson(tag: String, json: String) {
        var jsonString = json
        try {
            // Only text starting with { or [ is parsed; anything else, or text that fails to
            // parse, is printed unchanged.
            jsonString = if (jsonString.startsWith("{")) {
                JSONObject(jsonString).toString(JSON_INDENT).trimIndent()
            } else if (jsonString.startsWith("[")) {
                JSONArray(jsonString).toString(JSON_INDENT).trimIndent()
            } else jsonString
        } catch (e: JSONException) {
            // not valid JSON: print it as it is
        }
        // Prepending a separator makes the first piece empty, so output opens with a bare ║ line;
        // trailing empty pieces are dropped.
        val strings = LINE_SEPARATOR.toRegex().split("$LINE_SEPARATOR$jsonString")
        strings.dropLastWhile { it.isEmpty() }.forEach {
            i(tag, """║ $it""")
        }
    }

    fun json(tag: String, json: Any) {
        this.json(tag, json.toString())
    }

}
