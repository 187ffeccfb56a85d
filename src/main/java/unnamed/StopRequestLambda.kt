/*
 * Finishes the first chat content, if any, with the stopped text and status 4, then emits event
 * 1007.
 */
package unnamed

import com.solrodor.kmzs.R

/** 停止请求 **/
class StopRequestLambda(
  private val viewModel: SessionManagerAgent,
) {

  suspend fun run() {
    viewModel.chatContents.firstOrNull()?.let {
      val msg: String = ChatUtils.getString3(R.string.string_request_stop)
      viewModel.finishNode(it, msg, 4)
    }
    viewModel.events.emit(ActionCodeMsg(1007, null))
  }
}
