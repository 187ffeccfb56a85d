package unnamed

import com.solrodor.kmzs.repository.db.entity.MessageEntity
import com.solrodor.kmzs.session.model.MessageMapper

/** Reads the slides artifact (doc or outline) a stored message row carries in its data. */
object ArtifactPayloads {
    /** True when the row's stored payload holds a slides doc or a slides outline. */
    fun hasData(row: MessageEntity): Boolean {
        if (row.dataJson.isBlank()) return false
        val model = MessageMapper.toModel(row)
        return model.progressTracker != null || model.chatSession != null
    }
}
