/*
 * Renders a chat transcript as one shareable image, with one column per model, and saves it
 * through MediaStoreHelper. render works in two passes over the messages. The first pass inflates
 * and measures every answer column to fix each row's height and the bitmap height, capped at the
 * canvas limit. It writes fullHeight, clippedHeight and renderedContent onto the messages and
 * answers. The second pass reads those fields back and draws header, rows, an optional fade mask
 * and the bottom QR view onto one white bitmap, so the first pass must run before it.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.widget.SharedRoundImageView
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import org.commonmark.node.FencedCodeBlock
import kotlin.math.max
import kotlin.math.min

/**
 * Draws every message together with the answers of all models, one column per model,
 * into a single bitmap and saves it.
 */
class ShareImageRenderJob(
    private val sortedModels: List<AiModelBean>,
    private val context: Context,
    private val groupedItems: Map<ChatMessage2, Map<Long, ChatMessage2>>,
    private val messages: List<ChatMessage2>,
    private val inflater: LayoutInflater,
    private val showReasoning: Boolean,
    private val renderedImages: Map<String, MermaidShareImage>,
    private val qrCodeUrl: String?
) : suspend (CoroutineScope) -> Uri? {

    /** Runs the job as a coroutine block (ShareImgManager hands it to withContext). */
    override suspend fun invoke(scope: CoroutineScope): Uri? = render(scope) as Uri?

    /**
     * Renders the shared image and saves it; returns null when the coroutine is no longer active.
     */
    suspend fun render(scope: CoroutineScope): Any? {
    // The constructor value is copied into a local so the null and blank check near the end can
    // smart-cast it.
    val url = qrCodeUrl
    LogHelper.e("ShareImgManager", "model-sort-end:${sortedModels}")
    // Each model column is as wide as the screen, but at least 1080px
    val columnBaseWidth = max(Resources.getSystem().displayMetrics.widthPixels, 1080)
    // With 3 models on a 720px-wide screen, columnBaseWidth is 1080 and totalWidth is 3240.
    val totalWidth = sortedModels.size * columnBaseWidth
    // The width of one column is totalWidth minus (n + 1) gaps of 6dp, divided by n. Image spans
    // get that width less 10dp. At dp2px(6)=18 and dp2px(10)=30: (3240 - 72) / 3 - 30 = 1026. The
    // floor of 1 keeps the later coerceIn(1, maxImageWidth) range valid.
    val maxImageWidth = ((totalWidth - DisplayUtils.dp2px(6) * (sortedModels.size + 1)) / sortedModels.size - DisplayUtils.dp2px(10)).coerceAtLeast(1)
    val headerHeight = DisplayUtils.dp2px(90)

    // Build bottom view for measurement to know its height
    val measureBottomBinding = InputViewBinding.inflate(inflater)
    // Measured at the full image width with unspecified height, so measuredHeight is the bottom
    // view's natural height for the total.
    measureBottomBinding.root.measure(View.MeasureSpec.makeMeasureSpec(totalWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
    LogHelper.e("ShareImgManager", "measure-bottom-view-height:${measureBottomBinding.root.height}")

    // The running height starts with the bottom view plus the 90dp reserved for the header. The
    // header drawn later takes 18dp + 40dp + 18dp.
    var totalHeight = measureBottomBinding.root.measuredHeight + headerHeight

    // The bitmap may not grow beyond what the canvas supports in either direction
    val measureCanvas = Canvas()
    val maxBitmapSize = min(measureCanvas.maximumBitmapWidth, measureCanvas.maximumBitmapHeight)
    val columnHeights = ArrayList<Int>()

    // Unlike columnBaseWidth, this takes the smaller of screen width and 1080. Both passes size
    // image thumbnails with it.
    val minWidth = min(Resources.getSystem().displayMetrics.widthPixels, 1080)

    // First pass: measure every message row to find the bitmap height
    for ((i, message) in messages.withIndex()) {
        // Holds the measured heights of the current row's columns only, so it is reset for each
        // message.
        columnHeights.clear()
        val cloudBot = groupedItems[message]

        if (cloudBot != null) {
            for (model in sortedModels) {
                // A model with no matching answer still gets a column, showing only the question
                // part. If several answers share a modelCode, the first one wins.
                val answer = cloudBot.values.firstOrNull { it.modelCode == model.code }

                val bindingItem = ItemAnswerBinding.inflate(inflater)

                // The model name is only shown on the first row
                val tvModelName = bindingItem.tvModelName
                // The check is on the index in messages, so model names appear only in the row of
                // messages[0].
                if (i == 0) {
                    tvModelName.visibility = View.VISIBLE
                    tvModelName.text = ResUtils.getString(R.string.str_model_dialog_info, model.name)
                } else {
                    tvModelName.visibility = View.GONE
                }

                if (message.showQuestion) {
                    if (message.files.isNotEmpty()) {
                        bindingItem.flFileArea.visibility = View.VISIBLE
                        if (message.files.first().isImage()) {
                            // Thumbnails are square, four to a row: (minWidth - 30dp) / 4. The
                            // drawing pass sets the same height, so measured and drawn rows agree.
                            bindingItem.llFileList.layoutParams?.height = (minWidth - DisplayUtils.dp2px(30)) / 4
                        } else {
                            bindingItem.llFileList.layoutParams?.height = DisplayUtils.dp2px(75)
                        }
                    } else {
                        bindingItem.flFileArea.visibility = View.GONE
                    }
                    bindingItem.tvAskTitle.text = message.content
                } else {
                    bindingItem.flFileArea.visibility = View.GONE
                    bindingItem.tvAskTitle.visibility = View.GONE
                }

                if (answer != null) {
                    // These views are set here only so the measured height matches what the
                    // drawing pass fills into the same layout.
                    bindingItem.ivGreatSealImg.visibility = if (answer.sealLevel() == 1) View.VISIBLE else View.GONE
                    if (answer.webReferences.isNotEmpty() && showReasoning) {
                        bindingItem.tvWebRefer.visibility = View.VISIBLE
                        bindingItem.tvWebRefer.text = ResUtils.getString(R.string.str_web_refer_count, answer.webReferences.size)
                    } else {
                        bindingItem.tvWebRefer.visibility = View.GONE
                    }
                    if (answer.reasoningContent.isNotEmpty() && showReasoning) {
                        bindingItem.thinkArea.visibility = View.VISIBLE
                        bindingItem.tvThinkTime.text = ResUtils.getString(R.string.string_thinking_time, TimeFormatUtils.formatDuration(answer.thinkingTime))
                        bindingItem.tvThinkContent.text = answer.reasoningContent
                    } else {
                        bindingItem.thinkArea.visibility = View.GONE
                    }

                    // Diagram code blocks are replaced by their pre-rendered images
                    val spanned: Spanned = if (answer.nodeViews.any { ShareImgManager.isMermaidBlock(it.node) } && renderedImages.isNotEmpty()) {
                        val builder = SpannableStringBuilder()
                        for (entity in answer.nodeViews) {
                            if (builder.isNotEmpty()) {
                                // Blocks are joined with single newlines, with none before the
                                // first.
                                builder.append("\n")
                            }
                            val node = entity.node
                            val image = if (ShareImgManager.isMermaidBlock(node)) {
                                // The key is the hash string of the block text without trailing
                                // newlines. A block with no rendered entry falls back to its
                                // normal spanned text.
                                val literal = (node as FencedCodeBlock).literal?.trimEnd('\n') ?: ""
                                renderedImages[literal.hashCode().toString()]
                            } else {
                                null
                            }
                            if (image != null) {
                                val start = builder.length
                                // The object replacement character is a one-character placeholder
                                // that the ImageSpan set below draws over.
                                builder.append("\ufffc")
                                val imageBitmap = image.bitmap
                                val drawable: Drawable = BitmapDrawable(context.resources, imageBitmap)
                                val sourceWidth = image.sourceWidth
                                // The display width scales the source width by 12dp/14, capped at
                                // the column image width. With sourceWidth 600 and dp2px(12)=36,
                                // the width is 600*36/14 = 1542, clamped to 1026. Without a source
                                // width, a 1200px bitmap gives 1200*12/14 = 1028, also clamped to
                                // 1026.
                                val width = if (sourceWidth > 0) {
                                    (sourceWidth * DisplayUtils.dp2px(12) / 14.0f).toInt().coerceIn(1, maxImageWidth)
                                } else {
                                    (imageBitmap.width * 12 / 14.0f).toInt().coerceIn(1, maxImageWidth)
                                }
                                // The height keeps the bitmap's aspect ratio. A 1200x800 bitmap at
                                // width 1026 gives 800/1200*1026 = 684, and at least 1.
                                drawable.setBounds(0, 0, width,
                                    (imageBitmap.height.toFloat() / imageBitmap.width * width).toInt().coerceAtLeast(1))
                                builder.setSpan(ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), start,
                                    builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            } else {
                                // Non-diagram nodes reuse their already rendered spans unchanged.
                                builder.append(entity.spanned)
                            }
                        }
                        builder
                    } else {
                        // Replaces the LaTeX inline delimiters \( and \) with $$ before parsing.
                        // ShareImgManager.markwon must already be set, or the !! throws.
                        val text = answer.content.replace("\\(", "\$\$").replace("\\)", "\$\$")
                        ShareImgManager.markwon!!.render(ShareImgManager.markwon!!.parse(text))
                    }
                    // The drawing pass reads this cached text instead of rendering again. An
                    // answer is drawn only in rows this pass reached.
                    answer.renderedContent = spanned
                    bindingItem.tvAnswer.text = spanned

                    if (answer.score().isEmpty()) {
                        bindingItem.score.visibility = View.GONE
                    } else {
                        bindingItem.score.visibility = View.VISIBLE
                        bindingItem.score.text = ResUtils.getString(R.string.str_score_full, answer.score())
                    }
                    if (answer.scoreReason().isEmpty()) {
                        bindingItem.tvScoreReason.visibility = View.GONE
                    } else {
                        bindingItem.tvScoreReason.visibility = View.VISIBLE
                        bindingItem.tvScoreReason.text = answer.scoreReason()
                    }
                }

                // The exact column width is the same figure as before, without the 10dp image
                // margin. The unspecified height yields the column's natural height.
                val okWidthSpec = View.MeasureSpec.makeMeasureSpec(
                    (totalWidth - DisplayUtils.dp2px(6) * (sortedModels.size + 1)) / sortedModels.size,
                    View.MeasureSpec.EXACTLY)
                bindingItem.root.measure(okWidthSpec, View.MeasureSpec.UNSPECIFIED)
                columnHeights.add(bindingItem.root.measuredHeight)
            }
        }

        // Rows with no grouped answers, or with no models, add nothing to the height and keep
        // their previous heights.
        if (columnHeights.isEmpty()) {
            continue
        }
        // The tallest column sets the row height, plus a 12dp gap. Columns 400, 650 and 500 with
        // dp2px(12)=36 give 686.
        val maxHeight = columnHeights.maxOf { it }
        val messageColumnHeight = DisplayUtils.dp2px(12) + maxHeight
        val previousHeight = totalHeight
        totalHeight += messageColumnHeight
        // At overflow, this row keeps only the space left under the cap. Messages after it are not
        // measured in this pass; their clipped heights are set to zero so they are skipped.
        if (totalHeight > maxBitmapSize) {
            // The row is cut to the remaining space; later rows are left out
            message.fullHeight = messageColumnHeight
            // Example: a cap of 16384, previousHeight 16000 and a row of 600 give 16600. That is
            // over the cap, so the row is clipped to 384 and totalHeight becomes exactly 16384.
            message.clippedHeight = maxBitmapSize - previousHeight
            totalHeight = maxBitmapSize
            for (j in i + 1 until messages.size) {
                messages[j].clippedHeight = 0
            }
            break
        }
        message.fullHeight = messageColumnHeight
        message.clippedHeight = messageColumnHeight
    }

    // Create target bitmap
    LogHelper.e("ShareImgManager", "measure-final-height:$totalHeight")
    // The bitmap size is exactly what the first pass computed. bitmapConfig comes from
    // ShareImgManager.
    val bitmap = Bitmap.createBitmap(totalWidth, totalHeight, ShareImgManager.bitmapConfig)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.WHITE)

    var startX = 0
    // The header sits 18dp below the top edge. It is measured at exactly totalWidth by 40dp, then
    // 18dp more spacing follows before the first row.
    var startY = DisplayUtils.dp2px(18)

    // Draw header
    val headerView = inflater.inflate(R.layout.item_shared_view_top_layout, null, false)
    val ivLogo = ViewBindings.findChildViewById<AppCompatImageView>(headerView, R.id.ivSharedLogo)
        ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.ivSharedLogo))
    val tvName = ViewBindings.findChildViewById<AppCompatTextView>(headerView, R.id.tvSharedName)
        ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.tvSharedName))
    val headerRoot = headerView as ConstraintLayout
    TopLayoutBinding(headerRoot, ivLogo, tvName, 0)
    val topBmp = ShareImgManager.viewToBitmap(headerRoot, View.MeasureSpec.makeMeasureSpec(totalWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(DisplayUtils.dp2px(40), View.MeasureSpec.EXACTLY))
    ShareImgManager.drawBitmapAt(canvas, topBmp, startX, startY)
    startY += DisplayUtils.dp2px(18) + headerRoot.measuredHeight

    // Set when a row is cut or left out, so a fade mask is drawn at the end
    var hasClippedRows = false

    // Draw messages columns
    for ((i, message) in messages.withIndex()) {
        // A row clipped at the cap has clippedHeight smaller than fullHeight, which triggers the
        // fade mask.
        if (message.clippedHeight != message.fullHeight) {
            hasClippedRows = true
        }

        if (message.clippedHeight == 0) {
            hasClippedRows = true
            continue
        }

        // Rows without grouped answers are skipped without moving startY, matching the first pass,
        // which gave them no height.
        val cloudBot = groupedItems[message] ?: continue

        // Each row starts 6dp from the left. Columns then advance by width plus 6dp, so n columns
        // and n + 1 gaps fill totalWidth.
        startX = DisplayUtils.dp2px(6)

        for (model in sortedModels) {
            val answer = cloudBot.values.firstOrNull { it.modelCode == model.code }

            val bindingItem = ItemAnswerBinding.inflate(inflater)

            val tvModelName = bindingItem.tvModelName
            if (i == 0) {
                tvModelName.visibility = View.VISIBLE
                tvModelName.text = ResUtils.getString(R.string.str_model_dialog_info, model.name)
            } else {
                tvModelName.visibility = View.GONE
            }

            if (!message.showQuestion) {
                bindingItem.flFileArea.visibility = View.GONE
                bindingItem.tvAskTitle.visibility = View.GONE
            } else {
                if (message.files.isNotEmpty()) {
                    bindingItem.flFileArea.visibility = View.VISIBLE
                    if (message.files.first().isImage()) {
                        // tvImageSize is shown only when exactly five files are attached.
                        if (message.files.size == 5) {
                            bindingItem.tvImageSize.visibility = View.VISIBLE
                        }
                        // Four thumbnails fit one row here, sized with minWidth as in the measuring pass.
                        val imageSize = (minWidth - DisplayUtils.dp2px(30)) / 4
                        for (file in message.files) {
                            // Each file's bitmap is loaded by messageId and file. It is placed in
                            // a square thumbnail with a 5dp left margin.
                            val fileBitmap = ShareImgManager.loadFileBitmap(context, message.messageId, file)
                            bindingItem.llFileList.layoutParams?.height = imageSize
                            val imageBinding = CommonViewBinding.inflate(inflater, bindingItem.llFileList)
                            val imageParams = imageBinding.root.layoutParams
                            if (imageParams is ViewGroup.MarginLayoutParams) {
                                imageParams.width = imageSize
                                imageParams.height = imageSize
                                imageParams.leftMargin = DisplayUtils.dp2px(5)
                            }
                            (imageBinding.image as SharedRoundImageView).setImageBitmap(fileBitmap)
                            bindingItem.llFileList.addView(imageBinding.root)
                        }
                    } else {
                        // A file card is at most half of columnBaseWidth after 30dp. min keeps any
                        // smaller width from the layout, including negative size constants.
                        val maxFileWidth = (columnBaseWidth - DisplayUtils.dp2px(30)) / 2
                        for (file in message.files) {
                            val container = bindingItem.llFileList
                            val fileBinding = FileItemBinding.inflate(inflater, container)
                            val fileRoot = fileBinding.rootLayout as ConstraintLayout
                            fileRoot.layoutParams.width = min(fileRoot.layoutParams.width, maxFileWidth)
                            fileBinding.fileIcon.setImageResource(FileIconHelper.getIconRes(file))
                            fileBinding.fileName.text = file.fileName
                            try {
                                val localFile = File(file.filePath())
                                if (localFile.exists()) {
                                    fileBinding.fileSize.text =
                                        String.format(Locale.US, "%.2f", localFile.length() / 1024.0f) + "kb"
                                }
                            } catch (e: Exception) {
                                // The size label stays empty when the file cannot be read
                            }
                            container.addView(fileBinding.root)
                        }
                    }
                } else {
                    bindingItem.flFileArea.visibility = View.GONE
                }
                bindingItem.tvAskTitle.visibility = View.VISIBLE
                bindingItem.tvAskTitle.text = message.content
            }

            bindingItem.ivModelIcon.setImageResource(model.iconRes)
            bindingItem.tvModelTitle.text = model.name

            if (answer != null) {
                bindingItem.ivGreatSealImg.visibility = if (answer.sealLevel() == 1) View.VISIBLE else View.GONE
                if (answer.webReferences.isNotEmpty() && showReasoning) {
                    // Views are marked selected under the same sealLevel() == 1 condition that
                    // shows ivGreatSealImg.
                    bindingItem.tvWebRefer.isSelected = answer.sealLevel() == 1
                    bindingItem.tvWebRefer.visibility = View.VISIBLE
                    bindingItem.tvWebRefer.text = ResUtils.getString(R.string.str_web_refer_count, answer.webReferences.size)
                } else {
                    bindingItem.tvWebRefer.visibility = View.GONE
                }
                if (answer.reasoningContent.isNotEmpty() && showReasoning) {
                    bindingItem.tvThinkTime.isSelected = answer.sealLevel() == 1
                    bindingItem.ivThinkIcon.isSelected = answer.sealLevel() == 1
                    bindingItem.tvThinkContent.isSelected = answer.sealLevel() == 1
                    bindingItem.thinkArea.visibility = View.VISIBLE
                    bindingItem.tvThinkTime.text = ResUtils.getString(R.string.string_thinking_time, TimeFormatUtils.formatDuration(answer.thinkingTime))
                    bindingItem.tvThinkContent.text = answer.reasoningContent
                } else {
                    bindingItem.thinkArea.visibility = View.GONE
                }
                bindingItem.tvAnswer.isSelected = answer.sealLevel() == 1
                // This is the spanned text cached by the measuring pass, so it is not parsed
                // again.
                bindingItem.tvAnswer.text = answer.renderedContent
                if (answer.score().isEmpty()) {
                    bindingItem.score.visibility = View.GONE
                } else {
                    bindingItem.score.visibility = View.VISIBLE
                    bindingItem.score.isSelected = answer.sealLevel() == 1
                    bindingItem.score.text = ResUtils.getString(R.string.str_score_full, answer.score())
                }
                if (answer.scoreReason().isEmpty()) {
                    bindingItem.tvScoreReason.visibility = View.GONE
                } else {
                    bindingItem.tvScoreReason.visibility = View.VISIBLE
                    bindingItem.tvScoreReason.text = answer.scoreReason()
                    bindingItem.tvScoreReason.isSelected = answer.sealLevel() == 1
                }
            }

            val colView = bindingItem.root
            // The height spec is exactly clippedHeight, so every column in a row is drawn at one
            // shared height. A clipped row is drawn only down to its remaining space.
            val bmp = ShareImgManager.viewToBitmap(
                colView,
                View.MeasureSpec.makeMeasureSpec((totalWidth - DisplayUtils.dp2px(6) * (sortedModels.size + 1)) / sortedModels.size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(message.clippedHeight, View.MeasureSpec.EXACTLY)
            )
            ShareImgManager.drawBitmapAt(canvas, bmp, startX, startY)
            startX += DisplayUtils.dp2px(6) + colView.measuredWidth
        }

        // Rows follow each other directly. The 12dp gap is already inside clippedHeight.
        startY += message.clippedHeight
    }

    // Reset so the mask and the bottom view span the full width from the left edge.
    startX = 0
    if (hasClippedRows) {
        // Fade out the bottom edge of the last drawn row
        val maskerView = inflater.inflate(R.layout.item_masker_layout, null, false)
        val viewMasker = ViewBindings.findChildViewById<View>(maskerView, R.id.viewMasker)
            ?: throw NullPointerException("Missing required view with ID: " + maskerView.resources.getResourceName(R.id.viewMasker))
        val maskerBinding = CommonViewBinding(maskerView as FrameLayout, viewMasker, 5)
        val fadeBmp = ShareImgManager.viewToBitmap(maskerBinding.root, View.MeasureSpec.makeMeasureSpec(totalWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        // The mask is drawn ending at startY, so it overlaps the bottom of the last drawn row
        // rather than adding height.
        ShareImgManager.drawBitmapAt(canvas, fadeBmp, startX, startY - fadeBmp.height)
    }

    // Draw bottom view with the QR code
    val mer = InputViewBinding.inflate(inflater)
    if (url != null && url.isNotBlank()) {
        // A non-blank URL becomes a 45dp QR code. Otherwise the QR view is INVISIBLE rather than
        // GONE, so it still takes the space measured in the first pass.
        val qrCodeBitmap = AndroidUtils.createQrCode(DisplayUtils.dp2px(45), url)
        mer.ivQCode.setImageBitmap(qrCodeBitmap)
    } else {
        mer.ivQCode.visibility = View.INVISIBLE
    }
    val bottomBmp = ShareImgManager.viewToBitmap(mer.root, View.MeasureSpec.makeMeasureSpec(totalWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
    LogHelper.e("ShareImgManager", "draw-bottom-view-height:${bottomBmp.height}")
    // The bottom view starts right after the last row, in the space reserved by the initial
    // totalHeight.
    ShareImgManager.drawBitmapAt(canvas, bottomBmp, startX, startY)

    return if (ErrorReporter.isActive(scope.coroutineContext)) {
        // The file name is the MD5 of the current time in milliseconds plus ".jpg". Two saves in
        // the same millisecond get the same name.
        MediaStoreHelper.saveBitmap(bitmap, context, Md5Utils.md5(System.currentTimeMillis().toString()) + ".jpg", null)
    } else {
        null
    }
    }
}
