package unnamed

import com.callaren.phonelogin.data.PlPageListener

/**
 * The phone-login pages now open; each registers in onCreate and leaves in onDestroy.
 */
object PlListeners {
    val listeners: MutableList<PlPageListener> = mutableListOf()
}
