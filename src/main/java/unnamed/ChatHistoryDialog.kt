/*
 * A full-height bottom sheet lists past conversations grouped by session, each group holding that
 * session's asks. With an empty or blank search, the dao query loads the groups. Otherwise a raw
 * SQL search on the IO dispatcher keeps only sessions with a matching message. Both paths run
 * annotateChats, which reads the shared chatRecord and chatIds to mark the selection and expanded
 * groups. Loads run in the hosting FragmentActivity's lifecycleScope, so nothing loads for any
 * other context. Tapping an ask rewrites chatRecord, posts it on the event bus and closes the
 * sheet.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView.OnEditorActionListener
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.room.AmbiguousColumnResolver
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.solrodor.kmzs.eventbus.EventMsg
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatHistoryDialog(val mCtx: Context) :
    BottomSheetDialog(mCtx, R.style.BottomSheetDialog) {

    /**
     * Holds the session id and ask id last opened from this sheet. annotateChats treats -1 as
     * unset, and the same object is posted when an ask is tapped.
     */
    val chatRecord = ChoiceRecordBean()

    /** Told when a conversation was removed from the history, with that conversation's name. */
    interface ChatHistoryListener {
        // Receives the removed conversation's name.
        fun onChange(sessionName: String)
    }

    /** The page that opened the sheet, told of each removal; null when none listens. */
    var chatHistoryListener: ChatHistoryListener? = null

    /**
     * The var above already generates a JVM setter with this exact signature, so a different JVM
     * name is needed to avoid a platform declaration clash.
     */
    @JvmName("setChatHistoryListenerFn")
    fun setChatHistoryListener(listener: ChatHistoryListener?) {
        chatHistoryListener = listener
    }
    /**
     * Keys are session ids of expanded groups. annotateChats checks for a non-null value, so a key
     * mapped to null counts as collapsed.
     */
    val chatIds = hashMapOf<Long, Any?>()

    /**
     * Inflated on first access, which is setContentView in onCreate.
     */
    val binding by lazy {
        AgentHistoryBinding.inflate(layoutInflater)
    }

    val chatAdapter: HistorySectionAdapter =
        // Long press opens the delete popup; a header tap toggles the group (its expansion is
        // kept in chatIds for the next reload); the arrow picks the group's first ask.
        HistorySectionAdapter(
            mCtx,
            ChoiceDialogLambda(this, 0),
            SelectToggleLambda(this),
            ChoiceDialogLambda(this, 1)
        )

    fun launchHistoryLoad() {
        // When the context is not a FragmentActivity, this returns without loading anything.
        val ctx = mCtx as? FragmentActivity ?: return
        ctx.lifecycleScope.launch {
            // An empty query takes the queryHistory path, which loads the full history.
            searchHistory(this@ChatHistoryDialog, "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.apply {
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = lp
        }
        // A touch on the list turns sheet dragging off, so the list's scroll is not taken as a
        // sheet drag. Returning false lets the list still handle the event; dragging is switched
        // back on only in onStart.
        binding.rvHistory.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    behavior.isDraggable = false
                }

            }
            false
        }
        binding.rvHistory.recycledViewPool.setMaxRecycledViews(BaseGroupAdapter.TYPE_HEADER, 10)
        binding.rvHistory.recycledViewPool.setMaxRecycledViews(BaseGroupAdapter.TYPE_CHILD, 10)
        // With no item animator, the full refresh after each search swaps rows without change
        // animations.
        binding.rvHistory.itemAnimator = null
        binding.rvHistory.adapter = chatAdapter
        chatAdapter.headerClickListener = View.OnClickListener {
            binding.editQueryWord.clearFocus()
        }
        // A tapped ask is opened: its session and ask ids go out as the chosen record.
        chatAdapter.onClickListener = object : ChoiceSelectListener {
            override fun onChildClick(adapter: BaseGroupAdapter, groupPosition: Int, childPosition: Int) {
                binding.editQueryWord.clearFocus()
                val group = chatAdapter.groups[groupPosition]
                val ask = group.asks[childPosition] as ChatContent
                // The ids are written into the shared chatRecord instance, so the next load marks
                // this ask as selected.
                chatRecord.reset()
                chatRecord.mChatId = group.chatAgentEntity.id
                chatRecord.mAskId = ask.id
                EventBusHolder.getDefault().post(EventMsg(39, chatRecord))
                dismiss()
            }
        }
        ReportUtils.setDebouncedClickListener(binding.ivClose) {
            dismiss()
        }
        ReportUtils.setDebouncedClickListener(binding.tvCancel) {
            // Clearing the text fires afterTextChanged, which reloads the full history.
            binding.editQueryWord.setText("")
        }

        binding.editQueryWord.addTextChangedListener(afterTextChanged = { text ->
            (mCtx as? FragmentActivity)?.lifecycleScope?.launch {
                searchHistory(this@ChatHistoryDialog, text?.toString().orEmpty().trim())
            }
        })
        binding.editQueryWord.setOnEditorActionListener(OnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                v.clearFocus()
                return@OnEditorActionListener true
            }
            false
        })
        binding.root.findViewById<View>(R.id.llSearch)?.setOnClickListener {
            binding.editQueryWord.requestFocus()
        }
        launchHistoryLoad()
    }

    override fun onStart() {
        super.onStart()
        Analytics.track("dialogue_model_show", mapOf("source" to "dialogue_input_box"))
        Analytics.logSecondaryEvent("x_dialogue_model_show")
        // 设置弹窗高度
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = true

        val layoutParams = binding.container.layoutParams as ViewGroup.LayoutParams
        // The list container is 60% of the screen height; for example, a 2400 px screen gives
        // int(2400 × 0.6) = 1440 px, while the peek height above is the full screen.
        layoutParams.height = (Resources.getSystem().displayMetrics.heightPixels * 0.6F).toInt()
        binding.container.layoutParams = layoutParams
    }

    fun showPopupAt(view: View, chatId: Long, index: Int, type: Int) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        val context = view.context

        // The handler gets the session id, position and kind of the long-pressed row.
        val popupView = DeleteHistoryHandler(
            this,
            chatId,
            index,
            type
        )

        // Only the delete entry is offered; picking it hands the popup to the handler.
        lateinit var popup: DeletePopupWindow
        popup = DeletePopupWindow(
            context,
            { popupView(popup) },
            false,
            false
        )
        // The popup is placed 20 dp from the left edge and directly below the anchor view's
        // bottom, in screen coordinates.
        popup.showAtLocation(
            view,
            Gravity.TOP or Gravity.LEFT,
            dp(20),
            location[1] + view.height
        )
    }

    /**
     * Every shown caller passes this dialog as searcher.
     */
    suspend fun searchHistory(searcher: ChatHistoryDialog, query: String) {
        val list = if (query.isNotBlank()) withContext(Dispatchers.IO) {
            val dao = DatabaseProvider.db()
            // Only messages whose c_left equals this ordinal can match.
            val left = ChatGravity.RIGHT.ordinal
            // The inner join drops sessions with no matching message. Because the search text is
            // concatenated between '%' signs, any % or _ typed by the user also acts as a LIKE
            // wildcard. Results come newest session first, with each session's messages oldest
            // first.
            val statement = RoomSQLiteQuery.acquire(
                "\n        select * from agent_session as c inner join agent_chat as m on c.id = m.s_id \n        where m.c_left  = ? and m.content like '%' || ? || '%'\n        order by c.time desc,m.time asc\n    ",
                2
            )
            statement.bindLong(1, left.toLong())
            statement.bindString(2, query)
            val database = dao.database
            // This throws if the thread is already inside a suspending Room transaction; the plain
            // transaction below requires that.
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            val map = LinkedHashMap<Long, Pair<ChatAgentEntity, MutableList<ChatContent>>>()
            try {
                val cursor = androidx.room.util.query(database, statement, false, null)
                try {
                    // Both tables have id, s_id and time columns, so the resolver returns each
                    // table's columns in the listed order as cursor indices. indices[0] belongs to
                    // the session, and indices[1] to the message.
                    val indices = AmbiguousColumnResolver.resolve(
                        cursor.columnNames,
                        arrayOf(
                            arrayOf("id", "s_id", "a_id", "a_des", "a_title", "a_icon", "a_open", "time"),
                            arrayOf(
                                "id", "s_id", "time", "content", "c_left", "ask_id", "c_uuid", "t_enable",
                                "wf_enable", "think", "t_time", "state", "c_praise", "message_id"
                            )
                        )
                    )
                    val sessionColumns = indices[0]
                    val chatColumns = indices[1]
                    while (cursor.moveToNext()) {
                        val session = ChatAgentEntity()
                        session.id = cursor.getLong(sessionColumns[0])
                        session.sessionId = cursor.getString(sessionColumns[1])
                        session.agentId = cursor.getLong(sessionColumns[2])
                        session.desc = cursor.getString(sessionColumns[3])
                        session.name = cursor.getString(sessionColumns[4])
                        session.icon = cursor.getString(sessionColumns[5])
                        session.opening = cursor.getString(sessionColumns[6])
                        session.time = cursor.getLong(sessionColumns[7])
                        // The LinkedHashMap keeps sessions in query order, newest first. Rows of
                        // the same session id share one list.
                        val chats = map.getOrPut(session.id) { session to ArrayList() }.second
                        // 没有关联消息的会话行不生成消息
                        if (chatColumns.all { cursor.isNull(it) }) {
                            continue
                        }
                        val chat = ChatContent()
                        chat.id = cursor.getLong(chatColumns[0])
                        chat.sId = cursor.getLong(chatColumns[1])
                        chat.time = cursor.getLong(chatColumns[2])
                        // A null content becomes an empty string, and a null message id below does
                        // too.
                        chat.content = if (cursor.isNull(chatColumns[3])) "" else cursor.getString(chatColumns[3])
                        chat.cLeft = cursor.getInt(chatColumns[4])
                        chat.askId = cursor.getLong(chatColumns[5])
                        chat.cUuid = cursor.getString(chatColumns[6])
                        chat.tEnable = cursor.getInt(chatColumns[7])
                        chat.wfEnable = cursor.getInt(chatColumns[8])
                        chat.think = cursor.getString(chatColumns[9])
                        chat.tTime = cursor.getInt(chatColumns[10])
                        chat.state = cursor.getInt(chatColumns[11])
                        chat.cPraise = cursor.getInt(chatColumns[12])
                        chat.messageId = cursor.getString(chatColumns[13]) ?: ""
                        chats.add(chat)
                    }
                    // This is reached only if every row was read. If reading throws, the cursor is
                    // closed and the statement released first, then the transaction ends without
                    // success.
                    database.setTransactionSuccessful()
                } finally {
                    cursor.close()
                    statement.release()
                }
            } finally {
                database.endTransaction()
            }
            // One group per session, in the order sessions first appeared in the cursor.
            val result = ArrayList<AgentChatWithAsk>(map.size)
            for ((session, chats) in map.values) {
                val item = AgentChatWithAsk()
                item.chatAgentEntity = session
                // Each matched message is an ask of its session.
                item.asks = ArrayList<Any?>(chats)
                result.add(item)
            }
            if (result.isNotEmpty()) searcher.annotateChats(result)
            result
        } else searcher.queryHistory()
        // The adapter is updated back on the caller's (main) thread.
        searcher.chatAdapter.groups.run {
            clear()
            addAll(list)
        }
        searcher.chatAdapter.notifyDataChanged()
    }

    fun annotateChats(list: List<AgentChatWithAsk>) {
        // For each group this sets selection once across the list, expansion from chatIds, and
        // updateTime as the days from today to the session's date. A session from 3 days ago gives
        // -3.
        val now = LocalDate.now()
        var marked = false
        for (item in list.toMutableList()) {
            val date = item.chatAgentEntity.time.toLocalDate()
            // 只标记第一个命中的会话或提问
            if (chatRecord.mChatId != -1L && !marked) {
                // When no ask was chosen, the whole group is marked. For example, mChatId 5 and
                // mAskId -1 selects group 5, while mChatId 5 and mAskId 12 selects ask 12 inside
                // group 5.
                if (item.chatAgentEntity.id == chatRecord.mChatId && chatRecord.mAskId == -1L) {
                    item.selected = true
                    marked = true
                } else {
                    val ask = item.asks.firstOrNull { ag ->
                        item.chatAgentEntity.id == chatRecord.mChatId && (ag as ChatContent).id == chatRecord.mAskId
                    } as ChatContent?
                    if (ask != null) {
                        ask.selected = true
                        marked = true
                    }
                }
            }
            item.expanded = chatIds[item.chatAgentEntity.id] != null
            item.updateTime = ChronoUnit.DAYS.between(now, date)
        }
    }

    suspend fun queryHistory(): List<AgentChatWithAsk> {
        val dao = DatabaseProvider.db()
        val left = ChatGravity.RIGHT.ordinal
        // The dao query runs inside a Room suspending transaction with the same side filter as the
        // search.
        val chats = dao.database.withTransaction {
            dao.queryChats(left)
        }
        if (chats.isNotEmpty()) {
            annotateChats(chats)
        }
        return chats
    }

    companion object {
        const val NO_VALUE: Int = 0
    }
}
