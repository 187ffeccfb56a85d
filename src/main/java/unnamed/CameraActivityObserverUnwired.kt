package unnamed

import com.solrodor.kmzs.eventbus.EventMsg
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Moved out of CameraActivityObserver: its event-bus subscription, whose only handler is event 14
// (switch the shot list's page model). No file posts EventMsg(14) with an Int, and the handler
// needs CameraImgAdapter.updatePageModel, which no file holds; kept here unchanged, out of the
// build. (EventBus refuses to register a subscriber without handlers, so the register/unregister
// lines of onCreate/onDestroy moved along.)
object CameraActivityObserverUnwired {

    fun CameraActivityObserver.registerOnCreate() {
        // EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    fun CameraActivityObserver.unregisterOnDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    // 事件 14：切换列表模式
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CameraActivityObserver.onChangePageModel(eventMsg: EventMsg) {
        if (eventMsg.code == 14) {
            val model = eventMsg.msg as? Int
            if (model != null) {
                adapter.updatePageModel(model)
                updateConfirmEnabled()
                needsRefresh = true
            }
        }
    }
}
