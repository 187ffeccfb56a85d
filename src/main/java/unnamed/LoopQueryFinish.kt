package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

/** 轮询-任务已完成 */
data class LoopQueryFinish(val content: GenVideoChatContent) : ContentError() {

}
