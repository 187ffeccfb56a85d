/*
 * Handler callback that routes messages by kind: kind 0 hands them to ListenerSet.b, and any other
 * kind drives a RotatingTextView's rotation.
 */
package unnamed

import android.os.Handler
import android.os.Message
import androidx.media3.common.util.ListenerSet
import com.solrodor.kmzs.business.home.widget.RotatingTextView

class DispatchCallback(private val kind: Int, private val target: Any) : Handler.Callback {
  override fun handleMessage(message: Message): Boolean =
      if (kind == 0) ListenerSet.b(target as ListenerSet, message) else Unit.let {
          val host = target as RotatingTextView
          if (message.what == host.rotateMsg) {
              host.currentIndex++
              host.showCurrentInfo()
              // Re-posts the rotate message only when there is more than one entry, so a single
              // entry is shown once and rotation stops.
              if (host.welcomeInfos.size > 1) {
                  host.handler.sendEmptyMessageDelayed(host.rotateMsg, host.rotateTime)
              }
          }
          // Reports the message as handled.
          true
      }
}
