/*
 * Room database at schema version 14 over six entity tables, with one abstract accessor per DAO
 * that Room implements in generated code; callers get the DAOs from a built instance.
 */
package com.solrodor.kmzs.repository.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import com.solrodor.kmzs.repository.db.entity.ChatEntity
import com.solrodor.kmzs.repository.db.entity.WebReferEntity
import unnamed.AgentSessionDao
import unnamed.AskFile
import unnamed.AskFileDao
import unnamed.AskFileDao2
import unnamed.ChatAgentEntity
import unnamed.ChatContent
import unnamed.ChatDao

/**
 * Changing any listed entity needs a higher version here, and with exportSchema false Room writes
 * no schema JSON file.
 */
@Database(
    entities = [
        ChatEntity::class,
        ChatContentEntity::class,
        WebReferEntity::class,
        AskFile::class,
        ChatAgentEntity::class,
        ChatContent::class,
    ],
    exportSchema = false,
    version = 14,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun sessionDao(): ChatDao
    abstract fun webReferDao(): AskFileDao
    abstract fun chatDao(): AskFileDao2
    abstract fun chatContentDao(): AgentSessionDao
}
