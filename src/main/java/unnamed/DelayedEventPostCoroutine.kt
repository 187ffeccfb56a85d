/*
 * Schedules delayedLoadTask for 500 ms later, resets the models, then posts an EventMsg with code
 * 20.
 */
package unnamed

import com.solrodor.kmzs.eventbus.EventMsg

/**
 * 投递延迟任务，等待 [ModelLoadManager.resetModels] 完成后发送事件。
 */
private suspend fun ModelChoiceFragment.delayedEventPost() {
    mainHandler.postDelayed(delayedLoadTask, 500L)
    ModelLoadManager.resetModels()
    EventBusHolder.getDefault().post(EventMsg(20, null))
}
