/*
 * Room migration that performs one schema step per instance and picks its SQL by the version code,
 * not by the start and end numbers Room matches on. The primary constructor takes the code plus an
 * explicit range. The one-argument constructor derives the range from the code, and the marker
 * overloads fix the ranges 1→2, 2→3 and 3→4 by the static type of their second argument. When Room
 * upgrades across the range it calls migrate, which dispatches on version to a block of ALTER,
 * CREATE, copy and index statements. Some blocks probe for existing columns first so a repeated
 * run skips them; others run unguarded.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talmevan.kitcommon.log.LogHelper

/**
 * version is used only to choose the migrate branch; startVersion and endVersion are passed
 * straight on to Room's Migration.
 */
class DatabaseMigration private constructor(val version: Int, startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    /**
     * Derives the range from the code: each listed code maps to a one-step range, e.g.
     * DatabaseMigration(7) becomes Migration(6, 7) and runs branch 7 of migrate. Any code not
     * listed, including 0, 11, 12 and 13, gets the else range 10→11.
     */
    constructor(version: Int) : this(
        version = version,
        startVersion = when (version) {
            // Code 1 names the 11→12 step, matching the praise_state block in migrate, rather than
            // a step starting at version 1.
            1 -> 11
            5 -> 4
            6 -> 5
            7 -> 6
            8 -> 7
            9 -> 8
            10 -> 9
            else -> 10
        },
        endVersion = when (version) {
            // Each endVersion here is its startVersion plus one, so every instance built by this
            // constructor covers exactly one schema step, and Room chains such steps to cross
            // several versions.
            1 -> 12
            5 -> 5
            6 -> 6
            7 -> 7
            8 -> 8
            9 -> 9
            10 -> 10
            else -> 11
        }
    )

    // v1 迁移到 v2
    constructor(version: Int, marker: Int) : this(version, 1, 2)

    // v2 迁移到 v3
    constructor(version: Int, marker: Any?) : this(version, 2, 3)

    // v3 迁移到 v4
    constructor(version: Int, marker: MigrationMarker?) : this(version, 3, 4)

    /**
     * Room calls this while upgrading across startVersion→endVersion, and only version decides
     * which block runs. Any statement that throws outside a try block propagates out of migrate.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // Branch numbers are version codes, not schema versions; for example, branch 5 is the 4→5
        // step.
        when (version) {
            // Code 0 falls to the one-argument constructor's else range, so this block is
            // registered as the 10→11 step.
            0 -> {
                // v10 迁移到 v11：chat 表添加 chat_type 字段
                try {
                    // A LIMIT 0 query returns no rows but still exposes the table's column names,
                    // so getColumnIndex can tell whether chat_type exists; -1 means it is absent.
                    // If chat does not exist, the query throws, the catch absorbs it, and the
                    // block moves on.
                    val cursor = database.query("SELECT * FROM `chat` LIMIT 0")
                    val hasChatType = cursor.getColumnIndex("chat_type") != -1
                    // The cursor is closed before the ALTER, so it is released whether or not the
                    // column gets added.
                    cursor.close()
                    if (!hasChatType) {
                        // SQLite only allows adding a NOT NULL column when it has a non-null
                        // default, so every existing row receives 0.
                        database.execSQL("ALTER TABLE `chat` ADD COLUMN `chat_type` INTEGER NOT NULL DEFAULT 0")
                    }
                } catch (e: Exception) {
                    LogHelper
                }

                // v10 迁移到 v11：chat_content 表添加 c_type 字段
                try {
                    // This is the same probe for chat_content. A failure in the chat step above
                    // does not stop this one, because each probe has its own try.
                    val cursor = database.query("SELECT * FROM `chat_content` LIMIT 0")
                    val hasCType = cursor.getColumnIndex("c_type") != -1
                    cursor.close()
                    if (!hasCType) {
                        // Existing chat_content rows all receive the empty-string default.
                        database.execSQL("ALTER TABLE `chat_content` ADD COLUMN `c_type` TEXT NOT NULL DEFAULT ''")
                    }
                } catch (e: Exception) {
                    LogHelper
                }

                // v10 迁移到 v11：创建 PPT 表（ppt_task + ppt_outline），FK 引用 chat_content(id)
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `ppt_task` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `cct_id` INTEGER NOT NULL,
                        `task_id` TEXT NOT NULL DEFAULT '',
                        `title` TEXT NOT NULL DEFAULT '',
                        `cover_url` TEXT NOT NULL DEFAULT '',
                        `page_count` INTEGER NOT NULL DEFAULT 0,
                        `file_size` INTEGER NOT NULL DEFAULT 0,
                        `gen_time` INTEGER NOT NULL DEFAULT 0,
                        `state` INTEGER NOT NULL DEFAULT 0,
                        `progress` INTEGER NOT NULL DEFAULT 0,
                        `ppt_url` TEXT NOT NULL DEFAULT '',
                        `pdf_url` TEXT NOT NULL DEFAULT '',
                        `long_image_url` TEXT NOT NULL DEFAULT '',
                        `outline_json` TEXT NOT NULL DEFAULT '',
                        `outline_id` TEXT NOT NULL DEFAULT '',
                        `template_id` TEXT NOT NULL DEFAULT '',
                        `template_thumb` TEXT NOT NULL DEFAULT '',
                        `params_json` TEXT NOT NULL DEFAULT '',
                        `err_code` TEXT NOT NULL DEFAULT '',
                        `refunded` INTEGER NOT NULL DEFAULT 0,
                        `generated_pages` INTEGER NOT NULL DEFAULT 0,
                        `total_pages` INTEGER NOT NULL DEFAULT 0,
                        `point_cost` INTEGER NOT NULL DEFAULT 0,
                        `pages_json` TEXT NOT NULL DEFAULT '',
                        FOREIGN KEY(`cct_id`) REFERENCES `chat_content`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                // task_id is unique yet defaults to '', so a second row inserted without a task_id
                // would collide with the first and be rejected. IF NOT EXISTS on these tables and
                // indexes lets this part of the block rerun without error.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_ppt_task_cct_id` ON `ppt_task` (`cct_id`)")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ppt_task_task_id` ON `ppt_task` (`task_id`)")

                // ppt_outline has the same cascade as ppt_task: deleting a chat_content row also
                // deletes its ppt_task and ppt_outline rows whenever SQLite foreign-key
                // enforcement is on.
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `ppt_outline` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `cct_id` INTEGER NOT NULL,
                        `project_id` TEXT NOT NULL DEFAULT '',
                        `title` TEXT NOT NULL DEFAULT '',
                        `total` INTEGER NOT NULL DEFAULT 0,
                        `pages_json` TEXT NOT NULL DEFAULT '',
                        `state` INTEGER NOT NULL DEFAULT 0,
                        `params_json` TEXT NOT NULL DEFAULT '',
                        `create_time` INTEGER NOT NULL DEFAULT 0,
                        `update_time` INTEGER NOT NULL DEFAULT 0,
                        `point_cost` INTEGER NOT NULL DEFAULT 0,
                        FOREIGN KEY(`cct_id`) REFERENCES `chat_content`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                // The unique cct_id means each chat_content row has at most one outline, e.g. a
                // second insert for cct_id 5 fails. ppt_task, by contrast, allows many rows per
                // cct_id.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ppt_outline_cct_id` ON `ppt_outline` (`cct_id`)")
                // project_id is indexed but not unique, so several outlines may share one project.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_ppt_outline_project_id` ON `ppt_outline` (`project_id`)")
            }

            // v11 迁移到 v12：solve_question 表新增 praise_state 字段
            1 -> {
                // This uses the same column probe as branch 0. If solve_question does not exist,
                // the query throws and the step is skipped without error.
                try {
                    val cursor = database.query("SELECT * FROM `solve_question` LIMIT 0")
                    val hasPraiseState = cursor.getColumnIndex("praise_state") != -1
                    cursor.close()
                    if (!hasPraiseState) {
                        database.execSQL("ALTER TABLE `solve_question` ADD COLUMN `praise_state` INTEGER NOT NULL DEFAULT 0")
                    }
                } catch (e: Exception) {
                    LogHelper
                }
            }

            // There is no column check here, so if bns_code already exists SQLite raises a
            // duplicate column error and the migration stops. SQLite reads the single-quoted names
            // as identifiers, and the new nullable column is NULL in existing rows.
            2 ->
                database.execSQL(
                    "ALTER TABLE 'chat_content' ADD COLUMN 'bns_code' TEXT"
                )

            // Same unguarded pattern as branch 2, adding a nullable title column that is NULL in
            // existing rows.
            3 ->
                database.execSQL(
                    "ALTER TABLE 'chat_content' ADD COLUMN 'title' TEXT"
                )

            // Adds the agent tables, then rebuilds web_refer and ask_file so each row can point at
            // either a chat_content row or an agent_chat row. SQLite's ALTER TABLE cannot add a
            // foreign key, so both tables are rebuilt by copying rather than altered.
            4 -> {
                // 1. 创建 Agent 相关新表
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `agent_session` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        `s_id` TEXT, 
                        `a_id` INTEGER NOT NULL, 
                        `a_des` TEXT, 
                        `a_title` TEXT, 
                        `a_icon` TEXT, 
                        `a_open` TEXT, 
                        `time` INTEGER NOT NULL
                    )
                """.trimIndent()
                )
                // agent_chat rows cascade-delete with their agent_session row through s_id.
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `agent_chat` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        `s_id` INTEGER NOT NULL, 
                        `content` TEXT, 
                        `c_left` INTEGER NOT NULL, 
                        `ask_id` INTEGER NOT NULL, 
                        `c_uuid` TEXT, 
                        `t_enable` INTEGER NOT NULL, 
                        `wf_enable` INTEGER NOT NULL, 
                        `think` TEXT, 
                        `t_time` INTEGER NOT NULL, 
                        `time` INTEGER NOT NULL, 
                        `state` INTEGER NOT NULL, 
                        `c_praise` INTEGER NOT NULL, 
                        FOREIGN KEY(`s_id`) REFERENCES `agent_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE 
                    )
                """.trimIndent()
                )
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_agent_chat_s_id` ON `agent_chat` (`s_id`)")

                // 2. 重建 WebRefer 表，新增可为 NULL 的 act_id（复制数据后替换旧表）
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `web_refer_new` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        `cct_id` INTEGER, 
                        `act_id` INTEGER, 
                        `title` TEXT, 
                        `url` TEXT, 
                        `content` TEXT, 
                        `time` TEXT,
                        FOREIGN KEY(`cct_id`) REFERENCES `chat_content`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
                        FOREIGN KEY(`act_id`) REFERENCES `agent_chat`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                """.trimIndent()
                )
                // 迁移数据（仅迁移 cct_id 存在于 chat_content 中的旧数据）
                database.execSQL(
                    """
            INSERT INTO `web_refer_new` (id, cct_id, act_id, title, url, content, time)
            SELECT id, cct_id, NULL, title, url, content, time 
            FROM `web_refer`
            WHERE `cct_id` IN (SELECT `id` FROM `chat_content`)
            """
                )
                // The old table is dropped before the rename because RENAME TO fails while the
                // target name is taken. Dropping it also drops its indexes, which is why they are
                // created again below. Rows whose cct_id was missing from chat_content were left
                // out of the copy and are gone at this point. Rows with a NULL cct_id are lost
                // too, since NULL IN (...) is never true; a row with cct_id 9 survives only if
                // chat_content has id 9.
                database.execSQL("DROP TABLE `web_refer`")
                database.execSQL("ALTER TABLE `web_refer_new` RENAME TO `web_refer`")
                // 重新创建索引
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_web_refer_cct_id` ON `web_refer` (`cct_id`)")
                // act_id is NULL for every copied row, so all carried-over references still go
                // through chat_content only.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_web_refer_act_id` ON `web_refer` (`act_id`)")

                // 3. 修改 AskFile 表
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `ask_file_new` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        `cct_id` INTEGER, 
                        `act_id` INTEGER, 
                        `name` TEXT, 
                        `path` TEXT, 
                        `web_url` TEXT, 
                        `type` TEXT, 
                        `status` INTEGER NOT NULL,
                        FOREIGN KEY(`cct_id`) REFERENCES `chat_content`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
                        FOREIGN KEY(`act_id`) REFERENCES `agent_chat`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                """.trimIndent()
                )
                // 迁移数据（仅迁移 cct_id 存在于 chat_content 中的旧数据）
                database.execSQL(
                    """
            INSERT INTO `ask_file_new` (id, cct_id, act_id, name, path, web_url, type, status)
            SELECT id, cct_id, NULL, name, path, web_url, type, status 
            FROM `ask_file`
            WHERE `cct_id` IN (SELECT `id` FROM `chat_content`)
            """
                )
                // Same drop-then-rename order as web_refer, with the same loss of ask_file rows
                // whose cct_id is missing or NULL.
                database.execSQL("DROP TABLE `ask_file`")
                // Copied rows keep their old id values, so other references to ask_file ids still
                // match after the rename.
                database.execSQL("ALTER TABLE `ask_file_new` RENAME TO `ask_file`")
                // 重新创建索引
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_ask_file_cct_id` ON `ask_file` (`cct_id`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_ask_file_act_id` ON `ask_file` (`act_id`)")
            }

            // This ALTER is unguarded, so a second run fails with a duplicate column error; branch
            // 7 makes the same change behind a column probe.
            5 -> {
                // v4 迁移到 v5：chat 表添加 request_id 字段
                database.execSQL(
                    "ALTER TABLE 'chat' ADD COLUMN 'request_id' TEXT"
                )
            }

            // Adds a nullable request_id to chat_content; existing rows get NULL.
            6 ->
                // v5 迁移到 v6：chat_content 表添加 request_id 字段
                database.execSQL(
                    "ALTER TABLE 'chat_content' ADD COLUMN 'request_id' TEXT"
                )

            // Adds chat.request_id only when the probe finds it missing, so this is harmless after
            // branch 5 has already added it. Every error is swallowed, so this step cannot make
            // the migration fail.
            7 -> {
                // v6 迁移到 v7：chat 表缺少 request_id 字段时补上
                try {
                    val cursor = database.query("SELECT * FROM `chat` LIMIT 0")
                    val hasRequestId = cursor.getColumnIndex("request_id") != -1
                    cursor.close()
                    if (!hasRequestId) {
                        database.execSQL("ALTER TABLE 'chat' ADD COLUMN 'request_id' TEXT")
                    } else {
                        LogHelper
                    }
                } catch (e: Exception) {
                    // 忽略错误
                }
            }

            // There is no probe here: the try alone absorbs the duplicate column error if
            // message_id exists, and the error raised if agent_chat is missing.
            8 -> {
                // v7 迁移到 v8：agent_chat 表添加 message_id 字段
                try {
                    database.execSQL("ALTER TABLE 'agent_chat' ADD COLUMN 'message_id' TEXT")
                } catch (e: Exception) {
                    // 忽略错误
                }
            }

            // Each solve table gets its own autoincrement id, and solve_question rows
            // cascade-delete with their solve_record through record_id.
            9 -> {
                // v8 迁移到 v9：创建解题记录表（solve_record + solve_question）
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `solve_record` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `session_id` TEXT NOT NULL DEFAULT '',
                        `message_id` TEXT NOT NULL DEFAULT '',
                        `request_id` TEXT NOT NULL DEFAULT '',
                        `local_image_path` TEXT NOT NULL DEFAULT '',
                        `remote_image_url` TEXT NOT NULL DEFAULT '',
                        `question_count` INTEGER NOT NULL DEFAULT 0,
                        `action_type` TEXT NOT NULL DEFAULT 'solve',
                        `state` INTEGER NOT NULL DEFAULT 0,
                        `err_code` TEXT NOT NULL DEFAULT '',
                        `create_time` INTEGER NOT NULL DEFAULT 0,
                        `update_time` INTEGER NOT NULL DEFAULT 0
                    )
                    """.trimIndent()
                )
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_solve_record_create_time` ON `solve_record` (`create_time`)")

                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `solve_question` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `record_id` INTEGER NOT NULL,
                        `question_number` INTEGER NOT NULL,
                        `question_type` TEXT NOT NULL DEFAULT '',
                        `question_content` TEXT NOT NULL DEFAULT '',
                        `answer` TEXT NOT NULL DEFAULT '',
                        `thinking` TEXT NOT NULL DEFAULT '',
                        `state` INTEGER NOT NULL DEFAULT 0,
                        `err_code` TEXT NOT NULL DEFAULT '',
                        `create_time` INTEGER NOT NULL DEFAULT 0,
                        `update_time` INTEGER NOT NULL DEFAULT 0,
                        FOREIGN KEY(`record_id`) REFERENCES `solve_record`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                    """.trimIndent()
                )
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_solve_question_record_id` ON `solve_question` (`record_id`)")
                // The unique pair means each record holds at most one question per number, e.g. a
                // second question 3 for record 8 is rejected.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_solve_question_record_qnum` ON `solve_question` (`record_id`, `question_number`)")
            }

            10 -> {
                // Adding a column without a default leaves it NULL in every existing row.
                database.execSQL(
                    "ALTER TABLE 'chat_content' ADD COLUMN 'm_icon_url' TEXT"
                )
                // This update turns those NULLs into '', so a row that existed before this step
                // reads '' afterwards. Rows inserted later get NULL unless the writer sets a
                // value.
                database.execSQL(
                    "UPDATE `chat_content` SET `m_icon_url` = '' WHERE `m_icon_url` IS NULL"
                )
            }

            // Creates four claw tables keyed by text ids. Messages, parts and attachments all
            // cascade-delete with their conversation through conversation_id.
            11 -> {
                // 创建 claw 会话、消息、分段和附件表及其索引
                database.execSQL("CREATE TABLE IF NOT EXISTS `claw_conversation` (`conversation_id` TEXT NOT NULL, `agent_id` INTEGER NOT NULL, `server_id` INTEGER NOT NULL, `channel` TEXT, `title` TEXT NOT NULL, `last_message_at` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `max_seq` INTEGER NOT NULL, `min_seq` INTEGER NOT NULL, `running` INTEGER NOT NULL, `hydrated` INTEGER NOT NULL, PRIMARY KEY(`conversation_id`))")
                // Column order is agent_id, last_message_at, server_id, so this index serves
                // queries that constrain agent_id first.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_conversation_agent_id_last_message_at_server_id` ON `claw_conversation` (`agent_id`, `last_message_at`, `server_id`)")
                // claw_message gets a local autoincrement key; message_id and client_message_id
                // are plain text columns whose indexes below are not unique, and seq is nullable.
                database.execSQL("CREATE TABLE IF NOT EXISTS `claw_message` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT NOT NULL, `client_message_id` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `agent_id` INTEGER NOT NULL, `seq` INTEGER, `sender_type` TEXT NOT NULL, `body` TEXT NOT NULL, `content_type` TEXT NOT NULL, `status` TEXT NOT NULL, `task_status` TEXT NOT NULL, `streaming` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `error_code` TEXT NOT NULL, `err_message` TEXT NOT NULL, `model_ref` TEXT NOT NULL, FOREIGN KEY(`conversation_id`) REFERENCES `claw_conversation`(`conversation_id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_message_conversation_id` ON `claw_message` (`conversation_id`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_message_conversation_id_seq` ON `claw_message` (`conversation_id`, `seq`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_message_message_id` ON `claw_message` (`message_id`)")
                // Pairs conversation_id with client_message_id. Like the other message indexes it
                // is not unique, so duplicate pairs are accepted.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_message_conversation_id_client_message_id` ON `claw_message` (`conversation_id`, `client_message_id`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_message_agent_id` ON `claw_message` (`agent_id`)")
                // claw_part's primary key is the pair message_id and part_id, so a part_id may
                // repeat across messages but not within one message.
                database.execSQL("CREATE TABLE IF NOT EXISTS `claw_part` (`message_id` TEXT NOT NULL, `part_id` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `sort_index` INTEGER NOT NULL, `part_seq` INTEGER NOT NULL, `type` TEXT NOT NULL, `section` TEXT NOT NULL, `body_text` TEXT NOT NULL, `status` TEXT NOT NULL, `phase` TEXT NOT NULL, `name_key` TEXT NOT NULL, `abstract_name` TEXT NOT NULL, `tool_name` TEXT NOT NULL, `duration_ms` INTEGER, `error` TEXT NOT NULL, `params_json` TEXT NOT NULL, `result_json` TEXT NOT NULL, `children_json` TEXT NOT NULL, PRIMARY KEY(`message_id`, `part_id`), FOREIGN KEY(`conversation_id`) REFERENCES `claw_conversation`(`conversation_id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_part_conversation_id` ON `claw_part` (`conversation_id`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_part_message_id_sort_index` ON `claw_part` (`message_id`, `sort_index`)")
                // claw_attachment is keyed by attachment_id alone. Its message_id is indexed but
                // has no foreign key, so only a conversation delete cascades here.
                database.execSQL("CREATE TABLE IF NOT EXISTS `claw_attachment` (`attachment_id` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `direction` TEXT NOT NULL, `file_name` TEXT NOT NULL, `mime_type` TEXT NOT NULL, `size_bytes` INTEGER, `url` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`attachment_id`), FOREIGN KEY(`conversation_id`) REFERENCES `claw_conversation`(`conversation_id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_attachment_conversation_id` ON `claw_attachment` (`conversation_id`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_attachment_message_id` ON `claw_attachment` (`message_id`)")
            }

            // Creates slides_doc with a unique ppt_id, giving one row per deck id. It then adds
            // last_event_id to message with no probe, so a rerun fails on the duplicate column.
            12 -> {
                // 创建 slides_doc 表及索引，并为 message 表添加 last_event_id 字段
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS slides_doc (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        ppt_id TEXT NOT NULL,
                        session_id TEXT NOT NULL,
                        message_id TEXT NOT NULL,
                        outline_id TEXT NOT NULL,
                        source_ppt_id TEXT NOT NULL,
                        title TEXT NOT NULL,
                        status TEXT NOT NULL,
                        progress INTEGER NOT NULL,
                        message TEXT NOT NULL,
                        cite_pending INTEGER NOT NULL,
                        pages_json TEXT NOT NULL,
                        cct_id INTEGER NOT NULL,
                        update_time INTEGER NOT NULL
                    )
                    """.trimIndent()
                )
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_slides_doc_ppt_id ON slides_doc (ppt_id)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_slides_doc_cct_id ON slides_doc (cct_id)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_slides_doc_source_ppt_id ON slides_doc (source_ppt_id)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_slides_doc_session_id ON slides_doc (session_id)")
                database.execSQL("ALTER TABLE message ADD COLUMN last_event_id INTEGER NOT NULL DEFAULT 0")
            }

            else -> {
                // claw_conversation 新增 unread_count、automation 两列，默认 0
                database.execSQL(
                    "ALTER TABLE `claw_conversation` ADD COLUMN `unread_count` INTEGER NOT NULL DEFAULT 0"
                )
                // This is the else branch, reached for any code outside 0 to 12, such as 13. None
                // of its three ALTER statements is probed, so a second run stops at the first one
                // with a duplicate column error.
                database.execSQL(
                    "ALTER TABLE `claw_conversation` ADD COLUMN `automation` INTEGER NOT NULL DEFAULT 0"
                )
                // claw_message 新增引用回复列，默认空串
                database.execSQL(
                    "ALTER TABLE `claw_message` ADD COLUMN `reply_to_message_id` TEXT NOT NULL DEFAULT ''"
                )
            }
        }
    }
}
