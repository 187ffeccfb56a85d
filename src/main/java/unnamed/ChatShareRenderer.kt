/*
 * Renders a multi-model chat transcript into one long image. For each cached round it inflates one
 * answer item per model name and fills in the question, attachments and that model's answer. It
 * then measures and lays out the detached view at a fixed column width, draws it into a temporary
 * bitmap and copies that onto targetCanvas at a running x/y offset. Columns advance left to right
 * across modelNames, and rows advance down by each round's maxH. renderHost supplies the inflater,
 * the context and the messageCache that maps each round to its answers, and sourceBitmap is saved
 * once every round has been drawn.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.solrodor.kmzs.R
import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import com.solrodor.kmzs.widget.SharedRoundImageView
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * totalWidth only sizes attachment thumbnails, viewWidth only sets the column width, and
 * targetCanvas receives every drawn item.
 */
class ChatShareRenderer(
    private val rounds: List<ChatContentEntity>,
    private val sourceBitmap: Bitmap,
    private val renderHost: ChatModelFragment,
    private val modelNames: List<String>,
    private val totalWidth: Int,
    private val viewWidth: Int,
    private val targetCanvas: Canvas,
) {
    /**
     * renderHost must stay attached for the whole call, because requireActivity and requireContext
     * are called for every item.
     */
    suspend fun render() {
        val offsetX = Ref.IntRef()
        val offsetY = Ref.IntRef()
        val modeCount = modelNames.size
        val width = totalWidth
        for (index in rounds.indices) {
            val currentRound = rounds[index]
            // Rounds with no cached answers are skipped entirely and take no vertical space, since
            // offsetY is not advanced for them.
            val roundAnswerUI = renderHost.messageCache[currentRound] ?: continue
            // Each row restarts after a left gap of dp(6), and the same gap separates columns; see
            // the width calculation below.
            offsetX.element = dp(6)
            for (model in modelNames) {
                // Picks the answer whose code matches this column's model; if none matches,
                // chatAnswer is null and the answer widgets keep their layout defaults.
                val chatAnswer = roundAnswerUI.values.firstOrNull {
                    it.code == model
                }
                val itemBinding =
                    ItemAnswerBinding.inflate(renderHost.requireActivity().layoutInflater)
                val tvModelName = itemBinding.tvModelName
                // The model-name header is filled in only on the first round, so it appears once
                // at the top of each column.
                if (index == 0) {
                    tvModelName.visibility = View.VISIBLE
                    tvModelName.text = "与${model}的对话"
                } else {
                    tvModelName.visibility = View.GONE
                }
                // The question text and its attachments are shown only when the round's isShow is
                // set; otherwise both are hidden.
                if (currentRound.isShow) {
                    val files = currentRound.files
                    if (files.isEmpty()) {
                        itemBinding.flFileArea.visibility = View.GONE
                    } else {
                        itemBinding.flFileArea.visibility = View.VISIBLE
                        // The first file alone decides the branch: if it is an image, every file
                        // in the round is rendered as a thumbnail, otherwise every file is
                        // rendered as a file row.
                        if (currentRound.files.first().isImage()) {
                            if (currentRound.files.size == 5) {
                                itemBinding.tvImageSize.visibility = View.VISIBLE
                            }
                            // Thumbnail side for four per row, using integer division: for
                            // example, totalWidth 1080 and dp(25) = 75 give (1080 - 75) / 4 = 251.
                            // Each thumbnail also gets a dp(5) left margin.
                            val iw = (width - dp(25)) / 4
                            for (fileItem in currentRound.files) {
                                val loadImage = CoroutineLauncher.runOn(AppDispatchers.background) {
                                    ImageLoading.loadImage(
                                        renderHost.requireContext(),
                                        fileItem.path()
                                    )
                                }
                                // The image strip is sized to one thumbnail height; the ?. leaves
                                // it untouched when layoutParams is null.
                                itemBinding.flFileImages.layoutParams?.height = iw
                                val imageBinding = CommonViewBinding.inflate(
                                    renderHost.requireActivity().layoutInflater,
                                    itemBinding.flFileImages,
                                )
                                val imgLayoutParams =
                                    imageBinding.frame.layoutParams as? ViewGroup.MarginLayoutParams
                                imgLayoutParams?.apply {
                                    this.width = iw
                                    height = iw
                                    leftMargin = dp(5)
                                }
                                val view = imageBinding.contentView as SharedRoundImageView
                                view.setImageBitmap(loadImage)
                                itemBinding.flFileImages.addView(imageBinding.frame)
                            }
                        } else {
                            for (fileItem in currentRound.files) {
                                val fileBinding = FileItemBinding.inflate(
                                    renderHost.requireActivity().layoutInflater,
                                    itemBinding.flFileImages
                                )
                                fileBinding.imageView.setImageResource(
                                    FILE_ICONS.iconFor(
                                        fileItem
                                    )
                                )
                                fileBinding.nameText.setText(fileItem.title)
                                // 设置文件大小
                                try {
                                    val file = File(fileItem.path())
                                    if (file.exists()) {
                                        // Size is shown in kilobytes with two decimals, and
                                        // Locale.US keeps the decimal point a dot: 2560 bytes
                                        // gives 2.50kb. A missing file leaves the size text at its
                                        // layout default.
                                        fileBinding.sizeText.text = "${
                                            String.format(
                                                Locale.US,
                                                "%.2f",
                                                file.length() / 1024.0f
                                            )
                                        }kb"
                                    }
                                } catch (e: Exception) {
                                }
                                itemBinding.flFileImages.addView(fileBinding.root)
                            }
                        }
                    }
                    itemBinding.tvAskTitle.visibility = View.VISIBLE
                    itemBinding.tvAskTitle.text = currentRound.content
                } else {
                    itemBinding.flFileArea.visibility = View.GONE
                    itemBinding.tvAskTitle.visibility = View.GONE
                }
                if (chatAnswer != null) {
                    // isOptimum == 1 marks the preferred answer: it shows the seal image and puts
                    // the answer's text views into the selected state throughout this block.
                    itemBinding.ivGreatSealImg.visibility = if (chatAnswer.isOptimum == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    if (chatAnswer.references.isEmpty()) {
                        itemBinding.tvWebRefer.visibility = View.GONE
                    } else {
                        itemBinding.tvWebRefer.isSelected = chatAnswer.isOptimum == 1
                        itemBinding.tvWebRefer.visibility = View.VISIBLE
                        itemBinding.tvWebRefer.text =
                            ChatUtils.getFormattedString(
                                R.string.str_web_refer_count,
                                chatAnswer.references.size
                            )
                    }
                    if (chatAnswer.think.isNullOrEmpty()) {
                        itemBinding.thinkArea.visibility = View.GONE
                    } else {
                        itemBinding.thinkArea.visibility = View.VISIBLE
                        itemBinding.tvThinkingTime.isSelected = chatAnswer.isOptimum == 1
                        itemBinding.thinkIcon.isSelected = chatAnswer.isOptimum == 1
                        itemBinding.thinkContent.isSelected = chatAnswer.isOptimum == 1
                        itemBinding.tvThinkingTime.text =
                            ChatUtils.getFormattedString(
                                R.string.string_thinking_time,
                                FormatUtils.formatDuration(chatAnswer.thinkTime)
                            )
                        itemBinding.thinkContent.text = chatAnswer.think
                    }
                    itemBinding.tvContent.isSelected = chatAnswer.isOptimum == 1
                    itemBinding.tvContent.text = chatAnswer.content
                    if (chatAnswer.score.isNullOrEmpty()) {
                        itemBinding.score.visibility = View.GONE
                    } else {
                        itemBinding.score.visibility = View.VISIBLE
                        itemBinding.score.isSelected = chatAnswer.isOptimum == 1
                        itemBinding.score.text =
                            ChatUtils.getFormattedString(
                                R.string.str_score_full,
                                chatAnswer.score
                            )
                    }
                    if (chatAnswer.reason.isNullOrEmpty()) {
                        itemBinding.tvScoreReason.visibility = View.GONE
                    } else {
                        itemBinding.tvScoreReason.visibility = View.VISIBLE
                        itemBinding.tvScoreReason.text = chatAnswer.reason
                        itemBinding.tvScoreReason.isSelected = chatAnswer.isOptimum == 1
                    }
                }
                // spec0 counts the dp(6) gaps, one before each column plus one after the last. For
                // example, viewWidth 1080, dp(6) = 18 and three models give (1080 - 72) / 3 = 336
                // per column. The columns then start at x = 18, 372 and 726, and the last ends at
                // 1062, leaving a final 18 gap.
                val spec0 = modeCount + 1
                val childView = itemBinding.root
                // 测量每个子视图（重要！）
                val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    (viewWidth - dp(6) * spec0) / modelNames.size,
                    View.MeasureSpec.EXACTLY
                )
                // UNSPECIFIED lets each item grow to its full content height, so the bitmap holds
                // the whole answer.
                val heightMeasureSpec = View.MeasureSpec.UNSPECIFIED
                // The item is never attached to a window, so it has to be measured and then laid
                // out here; draw uses the laid-out bounds.
                childView.measure(widthMeasureSpec, heightMeasureSpec)
                // 测量后布置子视图，以便绘制
                childView.layout(0, 0, childView.measuredWidth, childView.measuredHeight)
                LogHelper.e(
                    "zhangsan",
                    "单个图片的宽度:${childView.measuredWidth},高度:${childView.measuredHeight}"
                )
                // Bitmap.createBitmap requires both measured dimensions to be greater than zero.
                val childBitmap = Bitmap.createBitmap(
                    childView.measuredWidth,
                    childView.measuredHeight,
                    Bitmap.Config.ARGB_8888
                )
                val childCanvas = Canvas(childBitmap)
                // The white fill comes first, so transparent parts of the item come out white in
                // the final image.
                childCanvas.drawColor(Color.WHITE)
                childView.draw(childCanvas)
                // save/restore confines the translate to this one item, so each offset is absolute
                // and does not add up across items.
                targetCanvas.save()
                targetCanvas.translate(
                    offsetX.element.toFloat(),
                    offsetY.element.toFloat(),
                )
                targetCanvas.drawBitmap(childBitmap, 0f, 0f, null)
                targetCanvas.restore()
                // After it is drawn onto targetCanvas, the temporary bitmap is no longer used and
                // is recycled at once, instead of one bitmap per item building up over a long
                // transcript.
                if (!childBitmap.isRecycled) {
                    childBitmap.recycle()
                }
                // Moves to the next column by the measured width plus one gap.
                offsetX.element += childView.measuredWidth + dp(6)
            }
            // Rows move down by the round's stored maxH, not by any height measured here. Items
            // taller than maxH therefore overlap the next row.
            offsetY.element += currentRound.maxH
        }
        // The file name is Md5Utils.md5 of the current millisecond timestamp plus .png.
        val screenName = Md5Utils.md5(System.currentTimeMillis().toString()) + ".png"
        MediaStoreHelper.saveBitmap(sourceBitmap, renderHost.requireActivity(), screenName)
    }
}
