/*
 * Wraps one SharedPreferences file per subclass, named by the abstract sPName and opened in
 * private mode through SubInitManager.appContext. The file is opened once, when the object is
 * built, and every getter and setter goes straight to that handle. Writes go through apply, so
 * they are saved asynchronously and report no failure to the caller.
 */
package com.base.subscribe.sp

import android.content.Context
import android.content.SharedPreferences
import com.base.subscribe.SubInitManager

abstract class BaseSharePrefs {

    var mSharedPrefs: SharedPreferences

    /**
     * This init runs in the base constructor, before any subclass property initializer. sPName
     * works here only because the subclasses return it from a getter; a name kept in a backing
     * field would still be null at this point. SubInitManager.appContext must be ready before any
     * subclass is built.
     */
    init {
        mSharedPrefs = openSharedPrefs()
    }

    //sp文件名
    abstract val sPName: String


    fun remove(key: String?) {
        val editor = mSharedPrefs.edit()
        editor.remove(key).apply()
    }

    /**
     * All keys are removed in one editor and applied together as a single write.
     */
    fun remove(vararg keys: String) {
        val editor = mSharedPrefs.edit()
        for (s in keys)
            editor.remove(s)
        editor.apply()
    }

    fun clear2() {
        val editor = mSharedPrefs.edit()
        editor.clear().apply()
    }

    fun openSharedPrefs(): SharedPreferences {
        return SubInitManager.appContext.getSharedPreferences(
            sPName,
            Context.MODE_PRIVATE
        )
    }

    operator fun contains(key: String?): Boolean {
        return mSharedPrefs.contains(key)
    }

    fun getAll(): MutableMap<String, *> {
        return mSharedPrefs.all
    }

    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return mSharedPrefs.getBoolean(key, defValue)
    }

    fun getFloat(key: String?, defValue: Float): Float {
        return mSharedPrefs.getFloat(key, defValue)
    }

    fun getInt(key: String?, defValue: Int): Int {
        return mSharedPrefs.getInt(key, defValue)
    }

    fun getLong(key: String?, defValue: Long): Long {
        return mSharedPrefs.getLong(key, defValue)
    }

    /**
     * The elvis turns a null from the platform call into an empty string, so the result is never
     * null.
     */
    fun getString(key: String?, defValue: String): String {
        return mSharedPrefs.getString(key, defValue) ?: ""
    }

    fun getStringSet(key: String?, defValue: MutableSet<String>?): MutableSet<String>? {
        return mSharedPrefs.getStringSet(key, defValue)
    }

    fun putBoolean(key: String?, `val`: Boolean) {
        mSharedPrefs.edit()
            .putBoolean(key, `val`)
            .apply()
    }

    fun putFloat(key: String?, `val`: Float) {
        mSharedPrefs.edit()
            .putFloat(key, `val`)
            .apply()
    }

    fun putInt(key: String?, `val`: Int) {
        mSharedPrefs.edit()
            .putInt(key, `val`)
            .apply()
    }

    fun putLong(key: String?, `val`: Long) {
        mSharedPrefs.edit()
            .putLong(key, `val`)
            .apply()
    }

    /**
     * On Android, putting a null string removes the key, so a later getString returns its default.
     */
    fun putString(key: String?, `val`: String?) {
        mSharedPrefs.edit()
            .putString(key, `val`)
            .apply()
    }

    /**
     * A null set is stored as an empty set, so a later getStringSet returns that empty set and not
     * the caller's default.
     */
    fun putStringSet(key: String?, `val`: MutableSet<String>?) {
        mSharedPrefs.edit()
            .putStringSet(
                key,
                `val` ?: HashSet())
            .apply()
    }


}
