/*
 * Renders a PPT task card from the draft state's task entity. bindContent sets the title and
 * thumbnail, hides the unrelated views and then switches on the entity's state. State 0 shows
 * progress, state 1 shows page count, size and a view action, and states 2 to 5 show an error text
 * with a retry action. Click handlers arrive as constructor lambdas. getExtraInfo takes its
 * listener from the provider lambda.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

class TaskCardViewHolder(
    private val binding: ChatBinding,
    private val onClickCard: CallbackDispatchLambda2,
    private val onClickRetry: CallbackDispatchLambda2,
    private val gestureListenerProvider: BindingDispatchLambda,
) : ChatItemViewHolder2(binding.root) {

    init {
        contentView = binding.content
    }

    // A task card is a whole card: it takes part in no text selection, editing or deleting.
    override fun isDeletable() = false

    override fun isEditable() = false

    override fun isSelectable() = false

    override fun getExtraInfo(): AdapterListener {
        // The provider must return an AdapterListener, because anything else fails this cast.
        return gestureListenerProvider.invoke() as AdapterListener
    }

    override fun bindContent(
        chatContent: PptDraftState,
        position: Int,
        scrolling: Boolean,
    ) {
        // An empty default entity lets binding go on when no task is attached.
        val entity = chatContent.taskEntity ?: PptTaskEntity()
        val ctx = binding.root.context

        // 标题: 优先用任务标题
        binding.marker.text = entity.title.ifBlank { chatContent.pageTitle }

        // 缩略图
        val thumb = binding.middle as android.widget.ImageView
        // A blank cover URL skips Glide and shows the PPT icon directly. The same icon also covers
        // loading and load failure.
        if (entity.coverUrl.isNotBlank()) {
            com.bumptech.glide.Glide.with(thumb)
                .load(entity.coverUrl)
                .placeholder(R.drawable.ic_ppt)
                .error(R.drawable.ic_ppt)
                .into(thumb)
        } else {
            thumb.setImageResource(R.drawable.ic_ppt)
        }

        // 默认隐藏无关元素
        binding.time.visibility = View.GONE
        binding.label.visibility = View.GONE
        binding.prev.visibility = View.GONE
        binding.count.visibility = View.GONE
        binding.mark.visibility = View.GONE

        // 根据状态切换
        when (entity.state) {
            // States outside 0 to 5 match no branch and keep the progress, subtitle, detail,
            // action and click listeners from the previous binding.
            0 -> {
                // 生成中: 显示 progress 圈 + "正在生成 ..." 文案
                binding.progress.visibility = View.VISIBLE
                // Clamps the value, so 130 shows as 100 and -5 shows as 0.
                binding.progress.progress = entity.progress.coerceIn(0, 100)
                binding.subtitle.visibility = View.VISIBLE
                binding.subtitle.text = ctx.getString(R.string.aippt_task_generating)

                binding.action.visibility = View.GONE
                binding.detail.visibility = View.GONE
                // Holders are recycled, so clearing the listener stops a click handler from an
                // earlier finished-task binding from surviving.
                binding.root.setOnClickListener(null)
            }

            1 -> {
                binding.progress.visibility = View.GONE
                binding.subtitle.visibility = View.GONE

                binding.detail.visibility = View.VISIBLE
                // Parts are joined with a middle dot. With no pages and a size of 0, the detail
                // text is empty.
                binding.detail.text = buildList {
                    val pc = entity.pageCount
                    if (pc > 0) add("${pc}P")
                    val sz = entity.fileSize
                    if (sz > 0) {
                        // Units step at 1024. For example, 2048 gives 2.0KB and 3145728 gives
                        // 3.0MB, and format uses the default locale's decimal separator.
                        val fmt = when {
                            sz < 1024L -> "${sz}B"
                            sz < 1024L * 1024 -> "%.1fKB".format(sz / 1024f)
                            else -> "%.1fMB".format(sz / 1024f / 1024f)
                        }
                        add(fmt)
                    }
                }.joinToString(" · ")

                binding.action.visibility = View.VISIBLE
                binding.action.text = ctx.getString(R.string.aippt_task_done_view)
                binding.action.setOnClickListener {
                    // The action button and the whole card both call onClickCard with the same
                    // entity.
                    onClickCard(entity)
                }

                binding.root.setOnClickListener {
                    onClickCard(entity)
                }
            }

            2, 3, 4, 5 -> {
                // 失败: 显示失败描述 + 重试按钮
                binding.progress.visibility = View.GONE

                binding.subtitle.visibility = View.VISIBLE
                val base = SlidesExportManager.getErrorMessageFromCode(entity.errCode, BizType.PPT)
                // When refunded is 1, the refund hint is appended in full-width parentheses after
                // the error text.
                val withRefund = if (entity.refunded == 1) {
                    "$base（${ctx.getString(R.string.aippt_task_refunded_hint)}）"
                } else base
                binding.subtitle.text = withRefund

                binding.action.visibility = View.VISIBLE
                binding.action.text = ctx.getString(R.string.aippt_task_retry)
                binding.action.setOnClickListener {
                    onClickRetry(entity)
                }
                binding.detail.visibility = View.GONE
                binding.root.setOnClickListener(null)
            }
        }
    }
}
