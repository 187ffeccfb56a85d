package unnamed

import android.app.Application
import android.content.Context

/**
 * Process-wide handles to the application. App.onCreate sets both before anything reads them.
 */
object AppGlobals {
    lateinit var application: Application

    lateinit var context: Context
}
