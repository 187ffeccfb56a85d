/*
 * Turns a message's HomeFileBean list into AskFile rows and inserts them in one Room transaction.
 * It then copies the returned ids back and attaches the rows to the message.
 */
package unnamed

import androidx.room.CoroutinesRoom
import com.solrodor.kmzs.bean.HomeFileBean

/** Save the files to DB and write the inserted ids back */
suspend fun saveFiles(files: List<HomeFileBean>?, msgId: ChatContent) {
    if (files.isNullOrEmpty()) return
    val parentId = msgId.id
    val fileEntities = files.mapTo(ArrayList()) { file ->
        AskFile().apply {
            fileName = file.mFileName
            localPath = file.localPath
            presignUrl = file.presignUrl
            fileType = file.mFileType
            status = file.status
            // A negative message id leaves ownerId unassigned.
            if (parentId >= 0) ownerId = parentId
        }
    }
    val dao = AppDatabaseHolder.askFileDao()
    @Suppress("UNCHECKED_CAST")
    val insertedIds = CoroutinesRoom.execute(dao.db, true, AskFileDaoCallable(dao, fileEntities, 1)) as List<Long>
    // Ids are paired by index, so they must come back in the same order as fileEntities.
    for ((idx, entity) in fileEntities.withIndex()) {
        entity.id = insertedIds[idx]
    }
    msgId.files = fileEntities
}
