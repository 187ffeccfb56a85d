/*
 * On a run with items while the host needs focus, clears that flag, enables sticky headers and
 * requests a layout; otherwise it requests a layout only when forceLayout is set.
 */
package unnamed

class StickyLayoutRunnable(

    private val host: AiPptChatFragment,

    private val items: List<Any?>,

    private val forceLayout: Boolean

) : Runnable {



    override fun run() {

        if (host.needFocus && items.isNotEmpty()) {

            host.needFocus = false

            host.stickyLayoutManager.stickyEnabled = true

            host.stickyLayoutManager.requestLayout()

        } else if (forceLayout) {

            host.stickyLayoutManager.requestLayout()

        }

    }

}
