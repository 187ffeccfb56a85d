/*
 * Starts one polling looper per video chat content, then suspends until the producer channel
 * closes, keeping the stream open while they poll.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** 为每条内容开启查询，然后等待关闭 **/
class VideoChatContentLambda(
  private val contents: List<GenVideoChatContent>,
) {

  suspend fun run(scope: ProducerScope<Any?>) {
    if (contents.isNotEmpty()) {
      contents.forEach {
        VideoChatQueryLooper(it, scope).startPolling()
      }
    }
    scope.awaitClose { }
  }
}
