/*
 * Buffers streamed chat chunks as answer text, reasoning text and references. append() sorts each
 * chunk into a buffer, parseChat() writes the totals onto a ChatStreamBean, and reset() clears the
 * buffers for reuse.
 */
package com.solrodor.kmzs.bean

import com.solrodor.kmzs.repository.db.entity.WebReferEntity

//作用: 数据暂存点
class SSETemporaryBean(
    val content: StringBuilder = StringBuilder(),//回答拼接
    val reasonData: StringBuilder = StringBuilder(),//思考内容拼接
    val refers: MutableList<WebReferEntity> = arrayListOf(),//关联拼接
) {
    /**
     * Null chunks are ignored. Reasoning chunks always go to reasonData; a non-reasoning chunk
     * that has references adds only those, and its data is dropped.
     */
    fun append(curChatStreamBean: ChatStreamBean?) {
        curChatStreamBean?.let { np ->
            if (np.isReasoning) {//思考中就拼接思考
                reasonData.append(np.data)
            } else {
                if (!np.references.isNullOrEmpty()) {//非思考更新才能拿出关联
                    refers.addAll(np.references)
                } else {//正式回答内容
                    content.append(np.data)
                }
            }
        }
    }

    //有数据
    fun hasValue(): Boolean {
        return content.isNotEmpty() || reasonData.isNotEmpty() || refers.isNotEmpty()
    }

    //解析数据
    fun parseChat(curChatStreamBean: ChatStreamBean?) {
        curChatStreamBean?.let { np ->
            np.text = content.toString()
            np.thinkingData = reasonData.toString()
            // clear() returns Unit, so the elvis runs only when references is null; either way the
            // list is empty before refers is added.
            np.references?.clear() ?: run {
                np.references = ArrayList()
            }
            np.references.addAll(refers)
        }
    }

    //重置
    fun reset() {
        content.clear()
        reasonData.clear()
        refers.clear()
    }
}
