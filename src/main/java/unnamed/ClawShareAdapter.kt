/*
 * Renders chat messages as rows of a share list: user messages use the right-hand layout, and
 * every other role uses the left-hand one, which holds a timeline, a media strip, file cards, an
 * error notice and a fold arrow. When the list is selectable, a tap on a row, its file cards or
 * its nested lists flips that row's selected flag and notifies with the "select" payload. The
 * payload overload then re-runs only the holder's row binding. Holders keep their nested-list
 * touch listener between binds, so each bind can remove the previous listener before adding a new
 * one.
 */
package unnamed

import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.bean.clawAttachKind
import com.solrodor.kmzs.bean.isMediaFile
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.session.AppHorizontalScrollView
import com.solrodor.kmzs.session.FileRecyclerView

/**
 * The items in rows are changed in place (selected, expanded) and are always looked up by their
 * current adapter position. selectionMap and showFold are passed on to the nested attachment
 * adapters.
 */
class ClawShareAdapter(
    val rows: List<ChatMessageItem>,
    val selectable: Boolean,
    val selectionMap: Map<String, String>? = null,
    val expanded: Boolean = false,
    val showFold: Boolean = false,
    val onOpenOtherFile: (HomeFileBean) -> Unit = ShareCallbacks.openOtherFile,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        @JvmStatic
        fun toggleSelection(adapter: ClawShareAdapter, bindingAdapterPosition: Int) {
            // Non-selectable lists ignore taps. NO_POSITION means the holder is no longer bound to
            // a row, and getOrNull also skips positions past the end of rows.
            if (!adapter.selectable || bindingAdapterPosition == RecyclerView.NO_POSITION) return
            adapter.rows.getOrNull(bindingAdapterPosition)?.let { row ->
                row.selected = !row.selected
                // The "select" payload sends the rebind through the payload overload, which redoes
                // only bindShareRow or bindRow and leaves the nested lists and timeline views as
                // they are.
                adapter.notifyItemChanged(bindingAdapterPosition, "select")
            }
        }

        /**
         * Returns the listener the caller must store and pass back as old on its next bind. For
         * example, the first bind passes null and gets L1; the rebind passes L1, which is removed
         * before L2 is added. Without that removal, listeners would pile up on a reused list.
         */
        @JvmStatic
        fun attachGestures(
            adapter: ClawShareAdapter, view: FileRecyclerView,
            old: RecyclerView.OnItemTouchListener?, callback: TapCallback,
        ): GestureTouchListener? {
            // 先移除历史实例
            old?.let { view.removeOnItemTouchListener(it) }
            // The previous listener has already been removed at this point, so a non-selectable
            // list ends up with no gesture listener, and the holder stores null.
            if (!adapter.selectable) {
                return null
            }
            // 绑定拦截器
            val detector = GestureDetector(view.context, TapListener(callback))
            val newTouchListener = GestureTouchListener(detector)
            view.addOnItemTouchListener(newTouchListener)
            return newTouchListener
        }

        /**
         * Clears click and long-click on the view and on every descendant. Dropping a TextView's
         * movement method stops it from handling link or scroll touches itself.
         */
        @JvmStatic
        fun disableTouch(view: View) {
            view.isClickable = false
            view.isLongClickable = false
            (view as? TextView)?.movementMethod = null
            if (view is ViewGroup) {
                for (index in 0 until view.childCount) {
                    disableTouch(view.getChildAt(index))
                }
            }
        }

        /**
         * Works like disableTouch, except at an AppHorizontalScrollView. There, only its children
         * are disabled, through disableTouch, and the scroller's own flags are left untouched.
         */
        @JvmStatic
        fun disableTouchDeep(view: View) {
            // 关闭滚动条内子视图的点击事件
            if (view is AppHorizontalScrollView) {
                for (index in 0 until view.childCount) {
                    disableTouch(view.getChildAt(index))
                }
                return
            }
            view.isClickable = false
            view.isLongClickable = false
            (view as? TextView)?.movementMethod = null
            if (view is ViewGroup) {
                for (index in 0 until view.childCount) {
                    disableTouchDeep(view.getChildAt(index))
                }
            }
        }
    }

    /**
     * The share sheet's media row: [selectedFileIds] maps a file's url to its downloaded local copy,
     * drawn from that file instead of loading the url again; retry shows when [showFold] is on.
     * (A member, so the adapter's own calls find it before GenMediaAdapter's constructor.)
     */
    @Suppress("FunctionName")
    private fun GenMediaAdapter(
        onPreview: (HomeFileBean) -> Unit,
        onOpenOtherFile: (Any?, Any?, Any?) -> Unit,
        selectedFileIds: Map<String, String>?,
        showFold: Boolean,
    ): GenMediaAdapter {
        // A tap hands on the tapped image (the viewer's shared element), the grid's files and the
        // tapped file.
        var grid: GenMediaAdapter? = null
        // grid is assigned by also right after construction, and the lambda reads it at tap time.
        // So a tap gets the adapter's current items; orEmpty only covers the moment before that
        // assignment.
        return shareMediaAdapter(onPreview, { file, _, holder ->
            onOpenOtherFile((holder as ImageViewHolder2).binding.image, grid?.currentItems.orEmpty(), file)
        }, selectedFileIds, showFold).also { grid = it }
    }

    /** Selects or unselects the row at [position] (a selectable list only). */
    fun toggleSelection(position: Int) = toggleSelection(this, position)

    /**
     * Any role other than USER, whatever it is, is drawn with the left-hand layout.
     */
    override fun getItemViewType(position: Int): Int =
        // 1 用户消息；2 其他消息
        if (rows[position].message.role == ClawChatMessage.Role.USER) 1 else 2

    override fun getItemCount() = rows.size

    /**
     * Each required child is looked up in turn, and id always holds the last id tried. If a lookup
     * fails, the exception therefore names the first missing view; for example, a missing
     * layoutItem on the right-hand layout reports R.id.layoutItem.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 1) {
            val view = inflater.inflate(R.layout.item_claw_share_right, parent, false)
            var id = R.id.ivSelector
            val ivSelector = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivSelector != null) {
                id = R.id.layoutItem
                val layoutItem = ViewBindings.findChildViewById<View>(view, id)
                if (layoutItem != null) {
                    val content = ShareContentBinding.bind(layoutItem)
                    id = R.id.selectOverlay
                    val selectOverlay = ViewBindings.findChildViewById<View>(view, id)
                    if (selectOverlay != null) {
                        val binding = ItemClawShareRightBinding(view as ConstraintLayout, ivSelector, content, selectOverlay, 9)
                        return ShareRightRowViewHolder(this, binding)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        val view = inflater.inflate(R.layout.item_claw_share_left, parent, false)
        var id = R.id.ivSelector
        val ivSelector = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (ivSelector != null) {
            id = R.id.ivShareFold
            val ivShareFold = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivShareFold != null) {
                id = R.id.layoutItem
                val layoutItem = ViewBindings.findChildViewById<View>(view, id)
                if (layoutItem != null) {
                    val content = ReplyContentBinding.bind(layoutItem)
                    id = R.id.selectOverlay
                    val selectOverlay = ViewBindings.findChildViewById<View>(view, id)
                    if (selectOverlay != null) {
                        val binding = ItemClawShareLeftBinding(view as ConstraintLayout, ivSelector, ivShareFold, content, selectOverlay, 12)
                        return ShareRowViewHolder(this, binding)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the end of rows binds nothing.
        val row = rows.getOrNull(position) ?: return
        if (holder is ShareRightRowViewHolder) {
            holder.bindShareRow(row)
            holder.binding.selectOverlay.isVisible = false
            // bindingAdapterPosition is read at tap time rather than capturing position, which
            // goes stale once rows are inserted or moved.
            holder.binding.root.setDebouncedClickListener { toggleSelection(holder.adapter, holder.bindingAdapterPosition) }
            // 拆分消息正文和附件
            val (text, _) = AttachmentUtils.splitAttachments(row.message.text)
            val hasText = text.isNotBlank()
            val content = holder.binding.layoutItem as ShareContentBinding
            content.tvContent.isVisible = hasText
            if (hasText) content.tvContent.text = text

            val fileList = content.fileList as FileRecyclerView
            val files = row.message.files
            fileList.isVisible = files.isNotEmpty()
            if (files.isEmpty()) {
                fileList.adapter = null
            } else {
                // Only the first file decides the height: 120dp when it is a media file and 75dp
                // otherwise, even if later files are of the other kind.
                val height = (if (files.first().isMediaFile) 120 else 75).dpToPx()
                fileList.updateLayoutParams<ViewGroup.MarginLayoutParams> { this.height = height }
                // 附件列表
                if (fileList.itemDecorationCount == 0) {
                    fileList.addItemDecoration(SpaceItemDecoration(ThemedDrawableBuilder(holder.binding.root.context).apply {
                        shapeType = 0
                        setBackgroundColor(R.color.transparent)
                        cornerRadius = 12.dpToPx()
                    }))
                }
                fileList.setPadding(15.dpToPx(), 0, 15.dpToPx(), 0)
                fileList.layoutManager = LinearLayoutManager(holder.binding.root.context, RecyclerView.HORIZONTAL, false)
                val clickHandler = ShareCallbacks.clickFile
                val mapping = holder.adapter.selectionMap
                // The right-hand list gets a fresh layout manager and adapter on every bind,
                // unlike the left-hand media list, which reuses both.
                fileList.adapter = ChatAdapter2(files, clickHandler, selectionMap = mapping, keepOri = holder.adapter.showFold)
                // The stored listener is passed as old so it is replaced rather than added to.
                holder.touchListener = attachGestures(
                    holder.adapter, fileList, holder.touchListener,
                    TapCallback(15, holder.adapter, holder),
                )
            }
            // 多选时禁用子视图点击效果
            if (holder.adapter.selectable) {
                disableTouchDeep(content.root)
            }
        } else if (holder is ShareRowViewHolder) {
            // 回收复用
            if (holder.localId != row.message.localId) {
                holder.clear()
                holder.localId = row.message.localId
            }
            holder.bindRow(row)
            holder.binding.selectOverlay.isVisible = false
            holder.binding.root.setDebouncedClickListener { toggleSelection(holder.adapter, holder.bindingAdapterPosition) }
            val layoutItem = holder.binding.layoutItem as ReplyContentBinding
            // AI 回复内容
            val timeline = row.message.timeline
            val llTimeline = layoutItem.llContent as LinearLayoutCompat
            if (timeline.isEmpty()) {
                // Clearing the container removes views left over from the message this holder
                // showed before.
                llTimeline.clearContainer()
                llTimeline.isVisible = false
            } else {
                llTimeline.isVisible = true
                // The timeline is always rendered expanded. Folding is applied afterwards through
                // child visibility in the loop below.
                llTimeline.renderTimelineItems(
                    timeline,
                    expanded = false,
                    onTextTailChanged = TimelineCallback(holder, position, 0),
                    onCodeChanged = TimelineCallback(holder, position, 1),
                    onContentChanged = HolderPositionCallback(position, 2, holder),
                    onCopy = ShareCallbacks.copyTimeline,
                    onDelete = ShareCallbacks.deleteTimeline,
                    null,
                    false,
                )
            }
            // 文件列表
            val files = row.message.files
            // Only media-kind files go to the horizontal grid. The file cards further down still
            // receive the full files list, and gridFiles is handed to their open callback.
            val gridFiles = ArrayList<HomeFileBean>()
            for (file in files) {
                if (file.clawAttachKind().isMedia) {
                    gridFiles.add(file)
                }
            }
            val mediaList = layoutItem.mediaList as FileRecyclerView
            mediaList.isVisible = gridFiles.isNotEmpty()
            if (gridFiles.isEmpty()) {
                // With no media, an existing grid adapter is emptied rather than detached, so a
                // later bind can reuse it.
                val adapter = mediaList.adapter
                if (adapter is GenMediaAdapter) {
                    adapter.updateItems(emptyList())
                }
            } else {
                if (mediaList.itemDecorationCount == 0) {
                    mediaList.addItemDecoration(
                        SpaceItemDecoration(ThemedDrawableBuilder(holder.binding.root.context).apply {
                            shapeType = 0
                            setBackgroundColor(R.color.transparent)
                            cornerRadius = 12.dpToPx()
                        })
                    )
                }
                if (mediaList.layoutManager == null) {
                    mediaList.layoutManager = LinearLayoutManager(holder.binding.root.context, RecyclerView.HORIZONTAL, false)
                }
                val currentAdapter = mediaList.adapter
                // Reuses the list's GenMediaAdapter if it has one; otherwise the member factory
                // builds one, which is then attached. Its map and showFold are taken from this
                // adapter when it is created.
                val gridAdapter = currentAdapter as? GenMediaAdapter ?: GenMediaAdapter(
                    onPreview = ShareCallbacks.previewMedia,
                    onOpenOtherFile = MediaOpenListener(1, holder.adapter, holder),
                    selectedFileIds = holder.adapter.selectionMap,
                    showFold = holder.adapter.showFold
                ).also { mediaList.adapter = it }
                gridAdapter.updateItems(gridFiles)
                // Replaces the media list's previous touch listener, as on the right-hand list.
                holder.touchListener = attachGestures(
                    holder.adapter, mediaList, holder.touchListener,
                    TapCallback(14, holder.adapter, holder),
                )
            }
            // 附件
            val llFileCards = layoutItem.llFileCards as LinearLayoutCompat
            AppPrefs.bindFileCards(
                llFileCards, files,
                onDelete = ShareCallbacks.deleteFileCard, onOpenOtherFile = UiEventLambda(holder.adapter, holder, 2, gridFiles),
                onRetry = AddBoxClickListener(10, holder.adapter),
                keepOri = holder.adapter.showFold,
            )
            // 显示错误信息
            val errorText = row.message.visibleErrorText()
            (layoutItem.llNotice as LinearLayoutCompat).isVisible = errorText != null
            layoutItem.ivError.isVisible = false
            if (errorText != null) {
                layoutItem.tvNotice.text = errorText
            }
            // 折叠按钮
            val showFold = holder.adapter.selectable
                    && row.message.timeline.any { it is ClawTimelineItem.Text && it.text.isNotBlank() }
            val collapsed = showFold && !row.expanded
            val ivShareFold = holder.binding.ivShareFold as AppCompatImageView
            ivShareFold.isVisible = showFold
            ivShareFold.setImageResource(if (row.expanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
            // Resets the height to wrap content on every bind, so a reused view does not keep a
            // height set earlier.
            llTimeline.updateLayoutParams<ViewGroup.LayoutParams> { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            // Children that are not text blocks are always shown. When collapsed, only the first
            // text block stays visible, and inside it only the first non-scroller child with a
            // textView shows, cut to two lines with an ellipsis. For example, children [P1,
            // scroller, P2] show P1 in two lines and hide the other two. Later text blocks are
            // hidden.
            var findFirstText = false
            for (index in 0 until llTimeline.childCount) {
                val itemView = llTimeline.getChildAt(index)
                if (itemView.id != R.id.llTimelineText) {
                    itemView.isVisible = true
                    continue
                }
                // 第一个文本块在收起时只显示首段，其余文本块收起时隐藏
                if (findFirstText) {
                    itemView.isVisible = !collapsed
                    continue
                }
                findFirstText = true
                itemView.isVisible = true
                var firstText = true
                for (i in 0 until (itemView as ViewGroup).childCount) {
                    val child = itemView.getChildAt(i)
                    val label: TextView? = child.findViewById(R.id.textView)
                    val isScroller = child is AppHorizontalScrollView
                    if (!collapsed) {
                        child.isVisible = true
                        // The line limit and ellipsis are reset because the same views may have
                        // been truncated by an earlier collapsed bind.
                        label?.maxLines = Int.MAX_VALUE
                        label?.ellipsize = null
                    } else if (!isScroller && firstText && label != null) {
                        child.isVisible = true
                        label.maxLines = 2
                        label.ellipsize = TextUtils.TruncateAt.END
                        firstText = false
                    } else {
                        child.isVisible = false
                    }
                }
            }
            // Notifies without a payload, so the full bind runs again and reapplies the fold loop
            // for the new expanded value.
            ivShareFold.setDebouncedClickListener {
                val adapterPosition = holder.bindingAdapterPosition
                holder.adapter.rows.getOrNull(adapterPosition)?.let {
                    it.expanded = !it.expanded
                    holder.adapter.notifyItemChanged(adapterPosition)
                }
            }
            // 其他功能
            val llBottomOperate = layoutItem.llBottomOperate as LinearLayoutCompat
            // The share view always hides the bottom operations and the loading animation.
            llBottomOperate.isVisible = false
            (layoutItem.answerLoading as LottieAnimationView).isVisible = false
            // 多选
            val llContent = layoutItem.root as LinearLayout
            if (holder.adapter.selectable) {
                disableTouchDeep(llContent)
            }
            // 附件列表点击
            if (holder.adapter.selectable) {
                // These listeners are set after touch has been disabled on the content, so a tap
                // on a file card toggles the row's selection.
                for (index in 0 until llFileCards.childCount) {
                    val child = llFileCards.getChildAt(index)
                    child.setDebouncedClickListener { toggleSelection(holder.adapter, holder.bindingAdapterPosition) }
                }
            }
        }
    }

    /**
     * Empty payloads and any payload list without "select" fall through to super, which runs the
     * full two-argument bind. A "select" payload refreshes only the row state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val row = rows.getOrNull(position) ?: return
        if (payloads.contains("select")) {
            when (holder) {
                is ShareRightRowViewHolder -> holder.bindShareRow(row)
                is ShareRowViewHolder -> holder.bindRow(row)
            }
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Only left-hand holders are cleared here; right-hand holders keep their views until their
     * next bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ShareRowViewHolder) {
            holder.clear()
        }
        super.onViewRecycled(holder)
    }
}
