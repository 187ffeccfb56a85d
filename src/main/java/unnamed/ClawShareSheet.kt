/*
 * Share sheet for a chat conversation. loadChatContents copies the view model's messages into
 * items, leaving out replies that are still streaming and the user messages they answer. It
 * preselects the clicked message and starts fetching media files in the background.
 * setupRecyclerView shows items in a selectable list scrolled to that message, while createAdapter
 * builds a read-only preview from copies of the selected items. The footer turns the selection
 * into a ShareRequestBean and opens ShareSelectFragment with it, and downloaded paths are kept in
 * fileHashToContent by presigned url so loadAttachmentImages can reuse them.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ShareRequestBean
import com.solrodor.kmzs.bean.clawAttachKind
import com.solrodor.kmzs.business.claw.share.ClawShareFragment

import com.solrodor.kmzs.bean.HomeFileBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 小龙虾对话分享底部弹层
 * 封装 items 数据、Adapter 创建、RecyclerView 配置、对话消息加载和分享请求构建等 ChatMessage 相关逻辑
 */
class ClawShareSheet : ShareDialog() {
    /** 对话消息列表，包含消息内容和选中状态 */
    private val items = ArrayList<ChatMessageItem>()
    /**
     * Created once in setupRecyclerView over the live items list itself, not a copy, and reused by
     * later calls.
     */
    private var shareAdapter: ClawShareAdapter? = null
    private var dialog2: LoadingDialog? = null
    /**
     * Set once the background file fetch started in loadChatContents has finished, and cleared
     * again in onStop.
     */
    private var pendingRefresh = false

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // 预览面板使用的是临时的数据（copy 一份，timeline 也拷贝），避免在预览面板里修改 timeline 影响原始 ChatMessage
        val proxyItems = getSelectedItems().map {
            val src = it.message
            val clone = src.copy(
                timeline = TimelineItemCopier.copyItems(src.timeline)
            )
            // Every preview row starts selected, since only selected items are copied.
            ChatMessageItem(message = clone, selected = true)
        }.toMutableList()
        return ClawShareAdapter(proxyItems, selectable = false, selectionMap = imageMap)
    }

    override fun setupRecyclerView() {
        val a = shareAdapter ?: ClawShareAdapter(items, selectable = true).also { shareAdapter = it }
        // The decoration count check stops repeated setup from stacking a second divider
        // decoration.
        binding?.list?.let { list ->
            if (list.itemDecorationCount == 0) {
                val fragment = fragment
                list.addItemDecoration(
                    ListDividerDecoration(
                        ThemedDrawableBuilder(fragment.requireContext()).apply {
                            shapeType = 1
                            setBackgroundColor(R.color.transparent)
                            cornerRadius = 18.dp
                        })
                )
            }
        }
        // 设置 RecyclerView 的布局管理器
        val context = fragment.requireContext()
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding?.list?.layoutManager = layoutManager
        binding?.list?.adapter = a
        // 如果 fragment 中存在点击的 ChatMessage；列表滚动到点击的消息的下标
        val fragment = fragment as? ClawShareFragment
        // Falls back to position 0 when the fragment is not a ClawShareFragment, has no clicked
        // message, or that message was filtered out of items; a clicked message at index 7 is
        // scrolled so its top meets the list top.
        val index = fragment?.chatMessage?.let { chat ->
            items.indexOfFirst { it.message.localId == chat.localId }
                .let { if (it < 0) 0 else it }
        } ?: 0
        layoutManager.scrollToPositionWithOffset(index, 0)
    }

    /**
     * Returns with items untouched when there is no view model.
     */
    override fun loadChatContents() {
        // 加载当前对话项列表
        val viewModel = viewModel as ClawChatViewModel? ?: return
        // Rebuilt from scratch on each call, so earlier selection state is lost.
        items.clear()
        val messages = viewModel.messages
        // 收集正在流式输出的 AI 消息引用的 USER 消息 ID
        val imageChangeGuide = messages.mapNotNull { msg ->
            if (msg.role != ClawChatMessage.Role.ASSISTANT || !msg.running) return@mapNotNull null

            // Only non-blank reply ids count; a running ASSISTANT reply with replyToMessageId "u1"
            // puts "u1" in the set, so the USER message whose serverMessageId is "u1" is hidden
            // below along with the running reply itself.
            msg.replyToMessageId?.takeIf { it.isNotBlank() }
        }.toSet()

        // 过滤消息列表
        messages.filter { msg ->
            // 跳过正在流式输出的消息
            if (msg.running) return@filter false
            // 如果存在正在输出的 AI 回复，且当前消息为 USER 类型，且消息 ID 被其引用，则过滤掉
            if (imageChangeGuide.isNotEmpty() && msg.role == ClawChatMessage.Role.USER) {
                // USER messages without a non-blank server id are kept even while a reply streams.
                val messageId = msg.serverMessageId?.takeIf { it.isNotBlank() }
                if (messageId != null && imageChangeGuide.contains(messageId)) return@filter false
            }
            true
        }.forEach {
            // Copies carry no running, stopped or failed flags, and their timelines are separate,
            // so edits here stay off the view model's messages.
            val copy = it.copy(timeline = TimelineItemCopier.copyItems(it.timeline), running = false, stopped = false, failed = false)
            items += ChatMessageItem(message = copy)
        }
        // 找到点击的消息，选中该条
        val fragment = fragment as? ClawShareFragment
        val originMsg = fragment?.chatMessage
        if (originMsg != null) {
            // If the clicked message was dropped by the filter above, find is null and nothing is
            // preselected.
            val find = items.find { it.message.localId == originMsg.localId }
            // 选中这条
            find?.selected = true
            // 如果点击的是 AI 消息，同时选中它之前同组的最近一条 USER 消息
            if (find != null && find.message.role != ClawChatMessage.Role.USER) {
                // Only items before the clicked one are searched and findLast picks the nearest;
                // with USER(g1), ASSISTANT(g1), USER(g1) and then the clicked ASSISTANT(g1), the
                // second USER is selected.
                items.takeWhile { it.message.localId != originMsg.localId }
                    .findLast { it.message.role == ClawChatMessage.Role.USER && it.message.groupId == originMsg.groupId }
                    ?.selected = true
            }
        }
        // 加载所有消息里面的文件的 copy content 的情况
        this.fragment.lifecycleScope.launch {
            // Fills fileHashToContent, which is also the per-url cache checked during each
            // download; the launch is tied to the fragment's lifecycleScope.
            items.concurrentLoadFileContents(fileHashToContent)
            pendingRefresh = true
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Badge, actions and status are not shown in this sheet.
        binding?.badge?.visibility = View.GONE
        binding?.actions?.visibility = View.GONE
        binding?.status?.visibility = View.GONE
        // 黑色圆角背景，白色居中文字
        binding?.let { binding ->
            binding.footer.setBackgroundResource(R.drawable.bg_radius_black_12)
            binding.tvShareLink.apply {
                setTextColor(
                    binding.root.context.getColor(R.color.white)
                )
                // Removing the icons and padding lets the text center across the full width set
                // below.
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                compoundDrawablePadding = 0
                updateLayoutParams<ViewGroup.LayoutParams> { width = ViewGroup.LayoutParams.MATCH_PARENT }
                gravity = Gravity.CENTER
            }
        }
        // 关闭分享
        binding?.title?.setDebouncedClickListener { dismiss() }
        binding?.footer?.setDebouncedClickListener {
            // The request reflects the selection at the moment of the click.
            val requestBean = buildShareRequest()
            // 当前 fragment
            val f = fragment
            val intent = ShareSelectFragment.createIntent(requestBean)
            // 跳转到选择页面
            AppNavigator.open(f::class.java, intent)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        pendingRefresh = false
        dialog2?.dismiss()
        dialog2 = null
        super.onStop(owner)
    }

    override suspend fun loadAttachmentImages(context: Context): Map<String, String> {
        // Unlike the background fetch, this also takes non-media files with type 1, and only from
        // selected messages.
        val files = getSelectedItems().flatMap { it.message.files }
            .filter { it.clawAttachKind().isMedia || it.type == 1 }
        // Returns early without switching to the IO dispatcher when nothing qualifies.
        if (files.isEmpty()) return emptyMap()
        val result = LinkedHashMap<String, String>()
        // 在 IO 线程并发加载选中的文件的 Url
        withContext(Dispatchers.IO) {
            concurrentLoadFileContents(files, result, context)
        }
        // Keys are presigned urls in first-seen order; files that failed to download are absent.
        return result
    }

    override suspend fun loadMermaidImages(context: Context): Map<String, MermaidShareImage> {
        // This sheet contributes no mermaid images.
        return emptyMap()
    }

    override fun buildShareRequest(): ShareRequestBean {
        val messages = LinkedHashMap<String, ShareRequestBean.Message>()
        getSelectedItems().forEach { item ->
            val key = item.message.serverMessageId.takeUnless { it.isNullOrBlank() }
                ?: item.message.clientMessageId?.takeUnless { it.isNullOrBlank() }
                ?: item.message.localId
            // The key is the non-blank serverMessageId, then the non-blank clientMessageId, then
            // localId; a blank localId at that point drops the item.
            if (key.isBlank()) return@forEach
            // Items that resolve to the same key share one Message; when an ASSISTANT item creates
            // it, showUserInput starts false.
            val message = messages[key] ?: ShareRequestBean.Message(key).also {
                if (item.message.role == ClawChatMessage.Role.ASSISTANT) {
                    it.showUserInput = false
                }
                messages[key] = it
            }
            if (item.message.role == ClawChatMessage.Role.ASSISTANT) {
                // An ASSISTANT without a non-blank modelId adds no code but still leaves its
                // Message in the map.
                val code = item.message.modelId?.takeIf { it.isNotBlank() } ?: return@forEach
                message.codes.add(code)
            } else {
                // Any non-ASSISTANT item turns showUserInput on, even if an ASSISTANT created the
                // entry; selected USER "a" and ASSISTANT "b" with modelId "m" give Message(a,
                // showUserInput=true) and Message(b, showUserInput=false, codes=[m]).
                message.showUserInput = true
            }
        }
        return ShareRequestBean().apply {
            // The session ID is empty when the view model is absent or not a ClawChatViewModel.
            sessionId = (viewModel as ClawChatViewModel?)?.conversationId ?: ""
            this.messages.addAll(messages.values)
        }
    }

    /**
     * 当前选中的对话消息
     */
    private fun getSelectedItems(): ArrayList<ChatMessageItem> {
        // A new list in items order, but holding the same ChatMessageItem objects.
        return ArrayList(items.filter { it.selected })
    }

    /** Local copies of the messages' media files (url -> path), fetched while the sheet loads. */
    private val fileHashToContent = ConcurrentHashMap<String, String>()

    /** Fetches every media file of these messages at once into [target]; the share image draws them. */
    private suspend fun List<ChatMessageItem>.concurrentLoadFileContents(target: MutableMap<String, String>) {
        // With no context attached, nothing is fetched and target is left unchanged.
        val context = fragment.context ?: return
        val files = flatMap { it.message.files }.filter { it.clawAttachKind().isMedia() }
        withContext(Dispatchers.IO) { concurrentLoadFileContents(files, target, context) }
    }

    /**
     * Puts url -> local path into [result] for each file that could be fetched, all downloads at
     * once; the conversation's presigned url is used when there is one. Failed files are left out.
     */
    private suspend fun concurrentLoadFileContents(files: List<HomeFileBean>, result: MutableMap<String, String>, context: Context) {
        // Empty when there is no view model; passed to the cached-url lookup.
        val sessionId = (viewModel as ClawChatViewModel?)?.conversationId.orEmpty()
        // coroutineScope waits for every download; if one throws, the others are cancelled and the
        // exception propagates.
        val loaded = coroutineScope {
            files.mapNotNull { file -> file.presignUrl?.takeIf { it.isNotBlank() }?.let { file to it } }
                .distinctBy { it.second }
                .map { (file, originUrl) ->
                    async {
                        // Files without a presigned url are skipped and duplicate urls fetched
                        // once; a url already in fileHashToContent returns its stored path without
                        // downloading.
                        fileHashToContent[originUrl]?.let { return@async originUrl to it }
                        // A cached url for this session replaces the presigned one for the
                        // download, but the result stays keyed by the presigned url.
                        val url = MediaFileCache.findCachedUrl(sessionId, originUrl)?.takeIf { it.isNotBlank() } ?: originUrl
                        val local = MediaFileCache.getOrDownload(context, url, originUrl, file.mFileName.orEmpty())
                            ?: return@async null
                        // ConcurrentHashMap lets the parallel async blocks write here at the same
                        // time.
                        fileHashToContent[originUrl] = local.absolutePath
                        originUrl to local.absolutePath
                    }
                }.awaitAll()
        }
        // Null results from failed downloads are dropped.
        loaded.forEach { pair -> if (pair != null) result[pair.first] = pair.second }
    }
}
