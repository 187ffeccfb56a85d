/*
 * Turns a chosen set of chat messages into a Uri for a shared image. shareMessages groups each
 * user question (status RIGHT) with the model answers whose lastUpdate equals the question's
 * taskId. It falls back to messageCache for parents that are not in the list, then calls
 * buildShareUri. buildShareUri sorts the questions, filters and reorders the models so that a
 * model giving a single answer comes first, and runs ShareImageRenderJob on the main dispatcher.
 * The companion state is shared across calls: messageCache is rebuilt by every shareMessages call,
 * and markwon is created once and reused.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.ChatGravity
import com.talmevan.kitcommon.log.LogHelper
import io.noties.markwon.Markwon
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.withContext
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Node

class ShareImgManager {

    companion object {
        /**
         * Shared object that the companion's shareMessages forwards to.
         */
        val instance = ShareImgManager()

        /**
         * ARGB_8888 takes 4 bytes per pixel, so a 1080 x 5000 capture needs about 21.6 MB.
         */
        val bitmapConfig = Bitmap.Config.ARGB_8888

        /**
         * Holds the messages to share, keyed by taskId. shareMessages refills it and
         * buildShareUri's fallback reads it, so buildShareUri sees only the last refill.
         */
        private val messageCache = HashMap<Long, PptDraftState>()

        /**
         * Created on the first shareMessages call and kept for later calls.
         */
        var markwon: Markwon? = null


        /**
         * 测量获取高度
         */
        fun captureView(parent: ViewGroup, widthSpec: Int, heightSpec: Int): Bitmap {
            // The view is laid out at the origin so that drawing fills the bitmap from 0,0.
            // Bitmap.createBitmap throws if the measured width or height is zero.
            parent.measure(widthSpec, heightSpec)
            parent.layout(0, 0, parent.measuredWidth, parent.measuredHeight)
            LogHelper.e(
                "ShareImgManager",
                "itemView-width:${parent.measuredWidth},height:${parent.measuredHeight}"
            )
            val bitmap = Bitmap.createBitmap(
                parent.measuredWidth,
                parent.measuredHeight,
                bitmapConfig
            )
            val canvas = Canvas(bitmap)
            parent.draw(canvas)
            return bitmap
        }

        /**
         * 准备需要分享的图片
         */
        suspend fun prepareImage(
            context: Context,
            taskId: String,
            file: AskFile
        ): Bitmap? {
            // A null local path or url throws at its !!. A blank path, or a path to a missing
            // file, falls back to the cached copy of the url.
            var filePath: String = file.localPath()!!
            if (filePath.isBlank() || !File(filePath).exists()) {
                val url: String = file.url()!!
                if (url.isBlank()) {
                    return null
                }
                // Looks up a local file cached for this task and url, and gives no image when none
                // exists.
                val found = MediaFileCache.instance.findCachedUrl(taskId, url) ?: return null
                filePath = found
            }
            // The file is decoded on the io dispatcher, then imageWidthBigSet is applied with the
            // screen width in pixels.
            val mCacheBitmap = withContext(AppDispatchers.io) {
                BitmapFactory.decodeFile(filePath)
                    .imageWidthBigSet(
                        context.resources.displayMetrics.widthPixels,
                        false
                    )
            }
            return mCacheBitmap
        }

        /** [ShareImgManager.shareMessages] on the shared [instance], for callers that reach it through the class. */
        suspend fun shareMessages(
            context: Context,
            messagesKeys: ArrayList<PptDraftState>,
            messages: List<PptDraftState>,
            models: ArrayList<AiModelBean>,
            showDesign: Boolean,
            type: String?,
            info: Map<String, DealDocument>
        ): Uri? = instance.shareMessages(context, messagesKeys, messages, models, showDesign, type, info)

        /** [captureView] under the render job's name: measures, lays out and draws [view] into a new bitmap. */
        fun viewToBitmap(view: ViewGroup, widthSpec: Int, heightSpec: Int): Bitmap = captureView(view, widthSpec, heightSpec)

        /** [prepareImage] under the render job's name: the question's picture [file], fitted to the screen width. */
        suspend fun loadFileBitmap(context: Context, taskId: String, file: AskFile): Bitmap? = prepareImage(context, taskId, file)

        /**
         * 画出准备的图片，翻译x，y
         */
        fun drawBitmapAt(canvas: Canvas, bitmap: Bitmap, x: Int, y: Int) {
            // save and restore keep the translation from affecting later draws on the same canvas.
            // The bitmap is recycled afterwards, so callers cannot draw it again.
            canvas.save()
            canvas.translate(x.toFloat(), y.toFloat())
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            canvas.restore()
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }

        /**
         * 判断是否mermaid
         */
        fun isMermaidBlock(node: Node): Boolean {
            if (node is FencedCodeBlock) {
                // The fence info is trimmed and lowercased, so "  Mermaid graph" matches. A null
                // info becomes an empty string and gives false.
                return node.info?.toString()?.trim()?.lowercase().orEmpty()
                    .startsWith("mermaid")
            }
            return false
        }
    }

    /**
     * 构建需要分享的图片
     */
    suspend fun buildShareUri(
        context: Context,
        messages: HashMap<PptDraftState, MutableMap<Long, PptDraftState>>,
        models: ArrayList<AiModelBean>,
        showModel: Boolean,
        designType: String?,
        cardMeta: Map<String, DealDocument>
    ): Uri? {
        // 创建一个 LayoutInflater 对象，用于将布局资源转换为 View 对象
        val inflater = LayoutInflater.from(context)

        // 存储根数据keys
        val keyList = messages.keys.toMutableList()
        // 使用自定义排序器对个体数据进行排序
        if (keyList.size > 1) {
            // The keys are sorted only when there are at least two, so a single question stays as
            // it is.
            keyList.sortWith(SortComparator(13))
        }

        // for优化，获取一次即可（本质 -> 获取用户发送的指令中包含的模型信息）
        val efficientSet = HashSet<String?>()
        // Collects the prompt of every answer, which is compared with model codes below. It may
        // contain null.
        for (child in messages.values) {
            for (draftState in child.values) {
                efficientSet.add(draftState.prompt)
            }
        }
        LogHelper.e("ShareImgManager", "set:$efficientSet")
        // 结合efficientSet获取models
        val models2: ArrayList<AiModelBean> = ArrayList<AiModelBean>()
        // When the counts match, every model is kept without checking codes. Otherwise only models
        // whose code appears among the prompts are kept. For example, prompts {a,b} with models
        // [a,b,c] gives [a,b].
        if (efficientSet.size != models.size) {
            for (mdlBean in models) {
                if (efficientSet.firstOrNull { it == mdlBean.code } != null) {
                    models2.add(mdlBean)
                }
            }
        } else {
            models2.addAll(models)
        }

        LogHelper.e("ShareImgManager", "asks-size:" + keyList.size)
        // Returns no image when there is no question, after the model filtering has already run.
        if (keyList.isEmpty()) {
            return null
        }
        LogHelper.e("ShareImgManager", "model-sort-start:$models2")
        var findSingle = false
        // 只包含一个将其置顶
        val firstQuery = keyList[0]
        run {
            val queryChildren: Map<Long, PptDraftState>? = messages[firstQuery]
            if (queryChildren != null) {
                // Takes the first answer under that question with infoCount 1 and moves its model
                // to index 0.
                val singleResult = queryChildren.values
                    .firstOrNull { it.infoCount == 1 }
                if (singleResult != null) {
                    val singleModel = models2.firstOrNull { it.code == singleResult.prompt }
                    if (singleModel != null) {
                        findSingle = true
                        val removed = models2.remove(singleModel)
                        LogHelper.e("ShareImgManager", "model-delete-result:$removed")
                        if (removed) {
                            models2.add(0, singleModel)
                        }
                    }
                }
            }
        }
        // Fallback that scans messageCache for answers (non-RIGHT status) whose lastUpdate is the
        // first question's taskId.
        if (!findSingle) {
            // 防止上面没有找到数据，遍历messages也没找到单个模型输出的
            val checked: MutableList<PptDraftState> = ArrayList<PptDraftState>()
            for (draft in messageCache.values) {
                if (draft.status != ChatGravity.RIGHT.type && draft.lastUpdate == firstQuery.taskId) {
                    checked.add(draft)
                }
            }
            // 遍历副本，循环内会调整models2的顺序
            for (model in models2.toList()) {
                val hit = checked.firstOrNull {
                    it.infoCount == 1 && it.prompt == model.code
                }
                if (hit != null) {
                    val removed = models2.remove(model)
                    LogHelper.e("ShareImgManager", "model-reverse-del-result:$removed")
                    if (removed) {
                        models2.add(0, model)
                    }
                }
            }
        }
        val shareImageRenderJob = ShareImageRenderJob(
            models2,
            context,
            messages,
            keyList,
            inflater,
            showModel,
            cardMeta,
            designType
        )
        // The job runs as the withContext block on the main dispatcher, where it can inflate and
        // draw views, and its result is the returned Uri.
        return withContext(AppDispatchers.main, shareImageRenderJob)
    }

    suspend fun shareMessages(
        context: Context,
        messagesKeys: ArrayList<PptDraftState>,
        messages: List<PptDraftState>,
        models: ArrayList<AiModelBean>,
        showDesign: Boolean,
        type: String?,
        info: Map<String, DealDocument>
    ): Uri? {
        // 生成markwon
        if (markwon == null) {
            markwon = MarkdownUtils.createChatMarkwon(
                context,
                ConcurrentHashMap()
            )
        }
        // Cleared first so that messages from an earlier share never reach the fallback lookups.
        messageCache.clear()
        // 缓存messages（分享指定message）
        for (mess in messagesKeys) {
            messageCache[mess.taskId] = mess
        }
        // 需要分享的内容 (存储keys，以及从messages中获取的children)
        val shareMsg = HashMap<PptDraftState, MutableMap<Long, PptDraftState>>()
        // 将用户提问的数据 构建容器,收集用户提问的数据
        for (mess in messages) {
            // Each question becomes a key with visible set to true and an insertion-ordered child
            // map. An equal duplicate keeps the first map.
            if (mess.status == ChatGravity.RIGHT.type) {
                mess.visible = true
                if (shareMsg[mess] == null) {
                    shareMsg.put(mess, LinkedHashMap<Long, PptDraftState>())
                }
            }
        }
        // 向容器内填入模型输出的内容 （依赖key和lastUpdate，从用户问题列表和messages中寻找）
        for (mess in messages) {
            if (mess.status != ChatGravity.RIGHT.type) {
                val tskId = mess.lastUpdate
                // Probes shareMsg with a fresh state carrying only the parent taskId. This finds a
                // question only if PptDraftState equality rests on taskId.
                val tempKey = PptDraftState()
                tempKey.taskId = tskId

                val queryResult = shareMsg[tempKey]
                if (queryResult != null) {
                    queryResult[mess.taskId] = mess
                    continue
                }

                // Otherwise the parent is taken from messageCache, hidden, and added as a key with
                // an unordered HashMap. Answers whose parent is in neither place are dropped.
                val grandparent = messageCache[tskId]
                if (grandparent != null) {
                    val container = grandparent
                    container.visible = false
                    val childMap = shareMsg.getOrPut(container) { HashMap<Long, PptDraftState>() }
                    childMap[mess.taskId] = mess
                }
            }
        }
        return buildShareUri(context, shareMsg, models, showDesign, type, info)
    }
}
