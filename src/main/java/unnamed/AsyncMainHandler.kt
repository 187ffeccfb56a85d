/*
 * Creates an asynchronous Handler for the main looper once, by calling Handler.createAsync through
 * reflection, and keeps it wrapped in IoDispatcherHolder.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.InvocationTargetException

object AsyncMainHandler {

    /**
     * runCatching turns any reflective failure into a null holder, so object initialisation never
     * throws and callers must allow for a missing handler.
     */
    private val mainHandlerHolder: IoDispatcherHolder? = runCatching {
        @Suppress("WrongConstant") val handler = createAsyncHandler(Looper.getMainLooper())
        IoDispatcherHolder(handler)
    }.getOrNull()


    @Volatile
    private var choreographer: Choreographer? = null

    @Suppress("WrongConstant")
    @JvmStatic
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun createAsyncHandler(looper: Looper): Handler {
        return Handler::class.java
            .getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    }


}
