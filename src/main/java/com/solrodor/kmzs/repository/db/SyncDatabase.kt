/*
 * Second Room database, at schema version 4. It holds sessions, messages, PPT tasks, slides
 * documents and the four claw tables for conversations, messages, parts and attachments. Each
 * abstract method hands out the DAO that Room generates. The claw message, part and attachment
 * tables point at claw_conversation by foreign key, so all four have to be listed in this same
 * database.
 */
package com.solrodor.kmzs.repository.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.business.slides.data.local.SlidesDocEntity
import com.solrodor.kmzs.repository.db.entity.ClawAttachmentEntity
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity
import com.solrodor.kmzs.repository.db.entity.ClawMessageEntity
import com.solrodor.kmzs.repository.db.entity.ClawPartEntity
import com.solrodor.kmzs.repository.db.entity.MessageEntity
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import unnamed.ClawAttachmentDao
import unnamed.ClawConversationDao
import unnamed.ClawDatabase
import unnamed.MessageDao
import unnamed.MessageDao2
import unnamed.PptTaskDao
import unnamed.SessionDao
import unnamed.SlidesDocDao

/**
 * Changing any of these entities calls for a higher version number, and exportSchema false means
 * no schema JSON is produced.
 */
@Database(
    entities = [
        SessionEntity::class,
        MessageEntity::class,
        PptTaskEntity::class,
        ClawConversationEntity::class,
        ClawMessageEntity::class,
        ClawPartEntity::class,
        ClawAttachmentEntity::class,
        SlidesDocEntity::class
    ],
    version = 4,
    exportSchema = false
)
abstract class SyncDatabase : RoomDatabase() {
    abstract fun sessionDao(): SessionDao
    abstract fun messageDao(): MessageDao
    abstract fun pptTaskDao(): PptTaskDao
    abstract fun clawConversationDao(): ClawConversationDao
    abstract fun clawMessageDao(): MessageDao2
    abstract fun clawPartDao(): ClawDatabase
    abstract fun clawAttachmentDao(): ClawAttachmentDao
    abstract fun slidesDocDao(): SlidesDocDao
}
