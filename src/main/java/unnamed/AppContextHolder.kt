package unnamed

import android.content.Context

/**
 * The application context, for code that has no context of its own; App.onCreate sets it
 * through [AppGlobals] before anything reads it.
 */
object AppContextHolder {
    @get:JvmName("appContextValue")
    val appContext: Context
        get() = AppGlobals.context

    @get:JvmName("contextValue")
    val context: Context
        get() = AppGlobals.context

    @JvmStatic
    fun get(): Context = AppGlobals.context

    @JvmStatic
    fun getAppContext(): Context = AppGlobals.context

    @JvmStatic
    fun getContext(): Context = AppGlobals.context
}
