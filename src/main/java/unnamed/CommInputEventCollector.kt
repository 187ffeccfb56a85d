package unnamed

import com.solrodor.kmzs.widget.CommInputView

/**
 * 收集通用输入框事件。
 */
private suspend fun SlidesChatFragment.collectCommInputEvents() {
    (viewBinding.mainView as CommInputView).eventFlow.collectFlow(InputEventAction(this, null))
}
