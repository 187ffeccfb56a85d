/*
 * Mutable record of the current selection. Ids of -1 and blank strings mean nothing is selected,
 * as the defaults and reset set them.
 */
package com.solrodor.kmzs.bean

class ChoiceRecordBean(
    /**
     * 当前已选择的 mChatId
     */
    var mChatId: Long = -1,
    /**
     * 当前已选择的 mAskId
     */
    var mAskId: Long = -1,
    var sessionId: String = "",
    var messageId: String = ""
) {
    /**
     * True only when sessionId contains non-whitespace text.
     */
    val isFromSyncDb: Boolean get() = sessionId.isNotBlank()

    /**
     * Copies all four fields from askBean, overwriting this record.
     */
    fun parseResultBean(askBean: ChoiceRecordBean) {
        mChatId = askBean.mChatId
        mAskId = askBean.mAskId
        sessionId = askBean.sessionId
        messageId = askBean.messageId
    }

    fun reset() {
        mChatId = -1
        mAskId = -1
        sessionId = ""
        messageId = ""
    }
}
