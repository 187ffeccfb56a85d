/*
 * Holds a main-looper Handler, an ActionRunnable2 created with 3, and a ScrollStateListener, each
 * given this dispatcher.
 */
package unnamed

import android.os.Handler
import android.os.Looper

internal class ChatAdapterDispatcher(val adapter: PageListAdapter2) {
    val handler = Handler(Looper.getMainLooper())
    val autoScroller: ActionRunnable2 = ActionRunnable2(3, this)

    val callback = ScrollStateListener(this)
}
