/*
 * Feeds the home screen's vertical RecyclerView from one flat list of AllInOneState rows: model,
 * all-in-one, video, AI image, banner and short-drama sections, then a history block made of a
 * header followed by group, child or placeholder rows. Callers change content only through the
 * update methods and setHistoryList. Each update method swaps one row in items for a new instance
 * and sends a notify call. A section that stays in SUCCESS is refreshed with a string payload,
 * which the payload onBindViewHolder turns into a rebind of only that section. Any other state
 * change does a full bind. History row backgrounds, dividers and time labels are worked out at
 * bind time by scanning items, so they depend on the rows around them.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelGroupBean
import com.solrodor.kmzs.bean.AiModelTypeBean
import com.solrodor.kmzs.bean.HomePreChildObj

/**
 * Every callback is a public property, so holders and click handlers built with this adapter as
 * their owner can reach it later. The adapter itself calls onAiImageLongPress from a history group
 * row's long press.
 */
class HomeSectionAdapter(
    val onRetryClick: HomeActionLambda,
    val onModelsRetry: ModuleClickLambda,
    val onModelsViewAll: ModuleClickLambda,
    val onSectionTitleClick: ModuleClickLambda,
    val onBannerSelect: HomeActionLambda,
    val onAllInOneItemClick: HomeGridClickHandler,
    val onHistoryHeaderClick: ModuleClickLambda,
    val onHistoryGroupToggle: HomeActionLambda,
    val onHistoryChildClick: HomeGridClickHandler,
    val onHistoryEmptyClick: ModuleClickLambda,
    val onAiImageItemClick: HomeActionLambda,
    val onVideoItemClick: HomeGridClickHandler,
    val onShortDramaItemClick: ModuleClickLambda,
    val onBannerItemClick: HomeActionLambda,
    val onHistoryLongPress: HomeGridClickHandler,
    val onChildLongPress: HomeGridClickHandler,
    val onModelLogoClick: HomeActionLambda,
    val onModelGroupClick: HomeActionLambda,
    val onVideoLongPress: HomeGridClickHandler,
    val onAiImageLongPress: HomeGridClickHandler,
    val onSelectionChanged: BeforeSubmitListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the display order and is shared by every bind method. The update methods change it in
     * place and then send the matching notify call themselves. findHistoryGroupRange,
     * getItemBackground and the history time check all rescan it on each bind.
     */
    val items = ArrayList<AllInOneState>()
    
    // 当前选中的分组
    var selectedGroup: AiModelGroupBean? = null

    /**
     * The view-type ids only need to be distinct, because getItemViewType and onCreateViewHolder
     * match on them. The payload strings are matched by equality in the payload onBindViewHolder,
     * and RecyclerView may merge several of them into one payload list.
     */
    companion object {
        const val TYPE_TEXT_MODELS = 1
        const val TYPE_ALL_IN_ONE = 2
        const val TYPE_VIDEO = 7
        const val TYPE_AI_IMAGE = 8
        const val TYPE_BANNER = 9
        const val TYPE_DRAMA = 10
        const val TYPE_HISTORY_HEADER = 3
        const val TYPE_HISTORY_GROUP = 4
        const val TYPE_HISTORY_CHILD = 5
        const val TYPE_HISTORY_EMPTY = 6
        const val PAYLOAD_BANNER = "banner_data"
        // Payload: 局部刷新选中状态
        const val PAYLOAD_SELECTION_CHANGED = "selection_changed"
        /**
         * Each data payload is sent by exactly one update method, and only when that section goes
         * from SUCCESS to SUCCESS.
         */
        const val ALL_IN_ONE_DATA_CHANGED_PAYLOAD = "all_in_one_data"
        const val VIDEO_DATA_CHANGED_PAYLOAD = "video_data"
        const val AI_IMAGE_DATA_CHANGED_PAYLOAD = "ai_image_data"
        const val SHORT_DRAMA_DATA_CHANGED_PAYLOAD = "short_drama_data"

        /**
         * 支持双图标展示逻辑 (MAX优先)
         */
        fun bindModelLogos(
            accord: HomeSectionAdapter,
            tvLlModels: LinearLayout,
            iconList: List<HistoryModelIcon>
        ) {
            // Icons that fail the channel check get no view and do not count toward list.size. For
            // example, three icons with one invalid are treated as two icons.
            val list = iconList.filter { AppUtils.isChannelValid(it) }
            for (i in list.indices) {
                val icon = list[i]
                // 绑定时直接挂载到 tvLlModels 上
                val binding = ItemModelLogoBinding.inflate(
                    LayoutInflater.from(tvLlModels.context),
                    tvLlModels,
                    true
                )
                // A null isOptimum counts as not MAX.
                val isMax = icon.isOptimum == true
                // With icons [A max, B], A is enabled and B is not. With a single icon, enable is
                // always true, whatever its MAX flag.
                val enable = isMax || list.size == 1
                val lid = AppUtils.getChannelId(icon)
                // When there is no channel id, the default logo is used, both for the direct image
                // and as the loader's fallback resource.
                val logoRes = lid ?: R.drawable.icon_model_logo_default
                //单个图标的时候，不置灰，多个图标的时候，先判断是否有MAX图标
                binding.apply {
                    ivGreatImg.isEnabled = enable
                    val codeName = AppUtils.getCodeName(icon)
                    // 使用 ModelIconLoader 如果 codeName 不为空
                    if (codeName.isNotBlank()) {
                        // The loader gets the inverse of enable as its last argument, so disabled
                        // logos are loaded with that flag set.
                        ModelIconLoader.loadIconWithCache(ivGreatImg, codeName, logoRes, enable.not())
                    } else {
                        ivGreatImg.setImageResource(logoRes)
                    }
                }
                // The badge shows only on an enabled logo among several. In the [A max, B] example
                // only A gets it, and a lone icon never does.
                binding.ivGreatFont.isVisible = enable && list.size > 1
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Every AllInOneState subtype is listed; the last branch is the empty history row
        // (HistoryPlaceholderItem). A new subtype must be added here.
        return when (items[position]) {
            is TextModelsItem -> TYPE_TEXT_MODELS
            is AllInOneItem -> TYPE_ALL_IN_ONE
            is SectionGroupVideoItem -> TYPE_VIDEO
            is AiImageItem -> TYPE_AI_IMAGE
            is BannerItem -> TYPE_BANNER
            is HistoryHeaderItem -> TYPE_HISTORY_HEADER
            is HistoryGroupItem -> TYPE_HISTORY_GROUP
            is HistoryChildItem -> TYPE_HISTORY_CHILD
            is ShortDramaItem -> TYPE_DRAMA
            else -> TYPE_HISTORY_EMPTY
        }
    }

    /**
     * Maps each view type to one binding and holder class. TYPE_VIDEO and TYPE_DRAMA inflate the
     * same HomeSectionBinding layout but get different holders. Eight of the ten holders receive
     * this adapter, so bind code can reach its state and callbacks through holder.owner.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // === 文本模型 / 全能模块类型 ===
            TYPE_TEXT_MODELS -> {
                val binding = ItemSectionTextModelsBinding.inflate(inflater, parent, false)
                AnimatedViewHolder(this, binding)
            }

            TYPE_ALL_IN_ONE -> {
                val binding = ItemSectionAllInOneBinding.inflate(inflater, parent, false)
                PreRecommendViewHolder(this, binding)
            }

            // === 功能模块类型 ===
            TYPE_VIDEO -> {
                val binding = HomeSectionBinding.inflate(inflater, parent, false)
                LoadStateViewHolder4(this, binding)
            }

            TYPE_AI_IMAGE -> {
                val binding = ItemSectionAiImageBinding.inflate(inflater, parent, false)
                AiImageSectionViewHolder(this, binding)
            }
            
            TYPE_DRAMA -> {
                val binding = HomeSectionBinding.inflate(inflater, parent, false)
                ShortDramaViewHolder(this, binding)
            }

            TYPE_BANNER -> {
                val binding = ItemSectionBannerBinding.inflate(inflater, parent, false)
                HomeBannerViewHolder(this, binding)
            }

            TYPE_HISTORY_HEADER -> {
                val binding = ItemSectionHistoryHeaderBinding.inflate(inflater, parent, false)
                // The history header holder gets no adapter reference, because its bind only sets
                // a title.
                ItemBindingViewHolder(binding)
            }

            TYPE_HISTORY_GROUP -> {
                val binding = ItemSectionHistoryGroupBinding.inflate(inflater, parent, false)
                ItemViewHolder10(this, binding)
            }

            TYPE_HISTORY_CHILD -> {
                val binding = ItemSectionHistoryChildBinding.inflate(inflater, parent, false)
                HistoryChildViewHolder(this, binding)
            }

            else -> {
                val binding = ItemSectionHistoryEmptyBinding.inflate(inflater, parent, false)
                // Every unmatched view type, including the empty history row, gets a plain holder
                // around the root view with no binding kept.
                EmptyViewHolder(binding.root)
            }
        }
    }

    /**
     * A banner holder leaving the screen stops its animations and its mediator loop, so neither
     * keeps running while the holder waits in the pool. When mediator is null, only the animations
     * are stopped.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is HomeBannerViewHolder) {
            holder.stopAnimations()
            holder.mediator?.stopLoop()
        }
    }

    /**
     * Each branch requires both its payload and the matching holder type. An empty payload list,
     * or a payload that reaches another holder kind, falls through to super, which runs the
     * two-argument full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The selection check runs first and returns, so when it is merged with data payloads the
        // selection update wins and the data payloads are not applied in this pass.
        if (payloads.contains(PAYLOAD_SELECTION_CHANGED) && holder is AnimatedViewHolder) {
            // 仅更新选中状态，不刷新列表数据
            val recycler = holder.binding.rvContent
            // In this adapter, rvContent gets its ModelGroupAdapter only in the SUCCESS branch of
            // the full bind. Before that the cast yields null and the payload does nothing.
            val adapter = recycler.adapter as? ModelGroupAdapter
            if (adapter != null) {
                // 更新 Adapter 数据并通知它更新选中样式
                adapter.selectedGroup = holder.owner.selectedGroup
                
                // 仅更新当前已绑定的 ViewHolder，避免全量 notifyDataSetChanged
                adapter.boundHolders.forEach { vh ->
                    try {
                        // A holder that is being removed reports NO_POSITION, which is -1.
                        // getOrNull(-1) returns null, so that holder is skipped rather than
                        // updated with the wrong group.
                        val pos = vh.absoluteAdapterPosition
                        val group = adapter.groupModels.getOrNull(pos)
                        if (group != null) {
                            vh.updateSelection(group)
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
            return
        }

        // All flags are read once up front. Only the first branch whose flag and holder type both
        // match runs.
        val containsAll = payloads.contains(ALL_IN_ONE_DATA_CHANGED_PAYLOAD)
        val containsVideo = payloads.contains(VIDEO_DATA_CHANGED_PAYLOAD)
        val containsImage = payloads.contains(AI_IMAGE_DATA_CHANGED_PAYLOAD)
        val containsDrama = payloads.contains(SHORT_DRAMA_DATA_CHANGED_PAYLOAD)
        val containsBanner = payloads.contains(PAYLOAD_BANNER)

        // tvViewAll gets a new listener with the replacement item, because the update method put a
        // new AllInOneItem object at this index. A listener from an earlier bind would still hold
        // the old object.
        if (containsAll && holder is PreRecommendViewHolder) {
            // This cast holds because updateAllInOneItem puts the same subclass back at the same
            // index.
            val item = items[position] as AllInOneItem
            holder.binding.apply {
                tvViewAll.isVisible = true
                // The child adapters keep their own lists, so new data rebinds the section.
                holder.bind(item)
                ReportUtils.setDebouncedClickListener(
                    view = tvViewAll,
                    lambda = HomeFunctionClickListener(this@HomeSectionAdapter, item, 1))
            }
            return
        }

        // Same steps as the all-in-one branch, with the video item and its own click handler.
        if (containsVideo && holder is LoadStateViewHolder4) {
            val item = items[position] as SectionGroupVideoItem
            holder.binding.apply {
                tvViewAll.isVisible = true
                // The child adapters keep their own lists, so new data rebinds the section.
                holder.bind(item)
                ReportUtils.setDebouncedClickListener(
                    view = tvViewAll,
                    lambda = HomeClickHandler(this@HomeSectionAdapter, item, 1))
            }
            return
        }

        // Same steps for the AI image section, so its view-all click gets the new AiImageItem.
        if (containsImage && holder is AiImageSectionViewHolder) {
            val item = items[position] as AiImageItem
            holder.binding.apply {
                tvViewAll.isVisible = true
                // The child adapters keep their own lists, so new data rebinds the section.
                holder.bind(item)
                ReportUtils.setDebouncedClickListener(
                    view = tvViewAll,
                    lambda = HomeImageClickListener(this@HomeSectionAdapter, item, 1))
            }
            return
        }

        // Same steps for the short-drama section.
        if (containsDrama && holder is ShortDramaViewHolder) {
            val item = items[position] as ShortDramaItem
            holder.binding.apply {
                tvViewAll.isVisible = true
                // The child adapters keep their own lists, so new data rebinds the section.
                holder.bind(item)
                ReportUtils.setDebouncedClickListener(
                    view = tvViewAll,
                    lambda = ShortDramaAllClickHandler(this@HomeSectionAdapter, item, 1))
            }
            return
        }

        // The banner has no view-all link, so only its data is rebound.
        if (containsBanner && holder is HomeBannerViewHolder) {
            val item = items[position] as BannerItem
            holder.bindBanner(item)
            return
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Full bind, used on first display, for full notifyItemChanged calls, and for payloads that no
     * branch above handled.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AnimatedViewHolder -> {
                val item = items[position] as TextModelsItem
                val b = holder.binding
                b.tvSectionTitle.text = ChatUtils.getString(R.string.str_home_pre_model_group_name)

                // Each of the three states sets the visibility of the state frame, loading view,
                // retry icon, view-all link, skeleton and scroll host, so a recycled holder never
                // keeps views from its previous state.
                when (item.loadState) {
                    LoadState2.LOADING -> {
                        b.flModelState.isVisible = true
                        b.ivLoading.isVisible = true
                        b.ivLoading.playAnimation()
                        b.ivRetryLoad.isVisible = false
                        b.tvViewAll.isVisible = false

                        // Stub 懒加载
                        if (holder.scanLightView == null) {
                            // ViewStub.inflate works once and throws on later calls, so the
                            // inflated view is cached on the holder. If inflation fails,
                            // scanLightView stays null and every later use goes through ?.
                            try {
                                holder.scanLightView = b.stubSkeleton.inflate()
                            } catch (e: Exception) {
                            }
                        }

                        // 判空，防止 inflate 失败导致的 NPE
                        holder.scanLightView?.isVisible = true

                        // Old animators are stopped before new ones start, so binding LOADING
                        // again does not pile up animators in holder.animators. isAnimating is
                        // raised after the stop and then gates each light below.
                        b.scrollHost.isVisible = false
                        holder.stopScanLightAnimation()
                        holder.isAnimating = true

                        // 启动扫描光动画
                        holder.scanLightView?.let { view ->
                            intArrayOf(
                                R.id.ivScanLight1,
                                R.id.ivScanLight2,
                                R.id.ivScanLight3
                            ).forEach { id ->
                                view.findViewById<View>(id)?.let { lightView ->
                                    // 尚未完成布局时，等布局完成后再启动
                                    if (!lightView.isLaidOut || lightView.isLayoutRequested) {
                                        // A view that has not been laid out yet has zero width, so
                                        // a layout listener is registered and this pass skips that
                                        // light.
                                        lightView.addOnLayoutChangeListener(ViewLayoutCallback(7, holder))
                                        return@let
                                    }

                                    // The flag may have been cleared after this bind began, for
                                    // example by a later SUCCESS or FAILED bind on the same
                                    // holder.
                                    if (!holder.isAnimating) return@let

                                    val parent = lightView.parent as? View
                                    // If the parent is not a View, that light is skipped. The
                                    // other lights are still handled.
                                    val containerWidth = parent?.width?.toFloat() ?: return@let
                                    val viewWidth = lightView.width.toFloat()

                                    if (viewWidth <= 0) return@let

                                    // The light starts just off the left edge and sweeps to the
                                    // container's right edge. With a 40px light in a 300px
                                    // container, translationX runs from -40 to 300 over 1500 ms,
                                    // repeats forever and moves at a constant speed.
                                    val animator = ObjectAnimator.ofFloat(
                                        lightView,
                                        View.TRANSLATION_X,
                                        -viewWidth,
                                        containerWidth
                                    ).apply {
                                        duration = 1500
                                        repeatCount = ValueAnimator.INFINITE
                                        interpolator = LinearInterpolator()
                                    }
                                    holder.animators.add(animator)
                                    animator.start()
                                }
                            }
                        }
                    }
                    LoadState2.SUCCESS -> {
                        b.flModelState.isVisible = false
                        b.ivLoading.isVisible = false
                        b.ivLoading.pauseAnimation()
                        b.ivRetryLoad.isVisible = false

                        // scanLightView 可能为 null
                        holder.scanLightView?.isVisible = false

                        b.scrollHost.isVisible = true
                        // View-all shows only when there is at least one model group to open.
                        b.tvViewAll.isVisible = item.modelGroups.isNotEmpty()
                        holder.stopScanLightAnimation()

                        // 记录和恢复 RecyclerView 滚动状态
                        val layoutManager = b.rvContent.layoutManager as? LinearLayoutManager
                        // The horizontal list's state is saved before a new ModelGroupAdapter is
                        // attached and restored afterwards, so a SUCCESS rebind keeps its scroll
                        // offset. On the first bind there is no layout manager yet, the state is
                        // null and nothing is restored.
                        val scrollState = layoutManager?.onSaveInstanceState()

                        // 初始化布局管理器 (仅当为空时)
                        if (layoutManager == null) {
                            b.rvContent.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
                        }

                        // These casts hold for rows built by updateTextModelsItem, which passes
                        // typed lists.
                        @Suppress("UNCHECKED_CAST")
                        val adapter = ModelGroupAdapter(
                            groupModels = item.modelGroups as List<AiModelGroupBean>,
                            selectedGroup = holder.owner.selectedGroup,
                            mModeListMap = item.modelListMap as Map<String, AiModelTypeBean>,
                            onItemClick = ClickHandler4(holder.owner, 3)
                        )
                        b.rvContent.adapter = adapter

                        // 恢复之前的滚动位置
                        if (scrollState != null) {
                            b.rvContent.layoutManager?.onRestoreInstanceState(scrollState)
                        }
                    }
                    // The retry icon is shown only in this state, inside the same state frame the
                    // loading view uses.
                    LoadState2.FAILED -> {
                        b.flModelState.isVisible = true
                        b.ivLoading.isVisible = false
                        b.ivLoading.pauseAnimation()
                        b.ivRetryLoad.isVisible = true
                        b.tvViewAll.isVisible = false

                        // scanLightView 可能为 null
                        holder.scanLightView?.isVisible = false

                        b.scrollHost.isVisible = false
                        holder.stopScanLightAnimation() // 停止扫描光动画
                    }
                }

                // Both listeners are set on every bind, in any state. They can only be clicked
                // while their views are visible: retry in FAILED, view-all in SUCCESS with groups.
                ReportUtils.setDebouncedClickListener(
                    view = b.ivRetryLoad,
                    lambda = ClickHandler4(holder.owner, 4)
                )

                ReportUtils.setDebouncedClickListener(
                    view = b.tvViewAll,
                    lambda = ClickHandler4(holder.owner, 5)
                )
            }

            is PreRecommendViewHolder -> {
                // The section holders bind themselves from their item. The payload branches above
                // reuse the same bind methods.
                holder.bind(items[position] as AllInOneItem)
            }

            // === Video ===
            is LoadStateViewHolder4 -> {
                holder.bind(items[position] as SectionGroupVideoItem)
            }

            // === Image ===
            is AiImageSectionViewHolder -> {
                holder.bind(items[position] as AiImageItem)
            }

            is ShortDramaViewHolder -> {
                holder.bind(items[position] as ShortDramaItem)
            }

            is HomeBannerViewHolder -> {
                holder.bindBanner(items[position] as BannerItem)
            }

            is ItemBindingViewHolder -> {
                // The cast only checks the row type; the header text is a fixed string.
                items[position] as HistoryHeaderItem
                holder.binding.headerTitle.text = ChatUtils.getString(R.string.str_home_pre_histroy_name)
            }

            is ItemViewHolder10 -> {
                val item = items[position] as HistoryGroupItem
                val s = item.session
                val accord = this
                // The prefix comes from the first round's fileType: 2 gives the file tag, 1 gives
                // the image tag. With no rounds, or any other value, there is no prefix.
                val typePrefix = s.rounds.firstOrNull()?.fileType.run {
                    when (this) {
                        2 -> "[${ChatUtils.getString(R.string.str_file_info)}]"
                        1 -> "[${ChatUtils.getString(R.string.str_img_info)}]"
                        else -> ""
                    }
                }
                // 优先取title文本，若为空则取当前的对话文本
                var showText = s.title
                // isBlank also sends a title made only of spaces to the fallback. With no rounds,
                // the fallback is an empty string.
                if (showText.isBlank()) {
                    showText = s.rounds.firstOrNull()?.text ?: ""
                }
                holder.binding.tvHistoryTitle.text = "$typePrefix${showText.trim()}"

                // Time Logic: 由最近的上一个分组决定是否显示时间
                var showTime = true
                // Walks back over child rows to the nearest earlier group. For rows [header,
                // G(diff 0), C, C, G(diff 0)], the last G finds the first G with the same diffTime
                // and hides its time. Reaching the header stops the walk, so the first group
                // always shows its time.
                for (i in position - 1 downTo 0) {
                    val prev = accord.items[i]
                    if (prev is HistoryGroupItem) {
                        if (s.diffTime == prev.session.diffTime) {
                            showTime = false
                        }
                        break
                    } else if (prev is HistoryHeaderItem) {
                        break
                    }
                }

                holder.binding.tvTimeGroup.isVisible = showTime
                val fileTime = s.updateTime

                if (showTime) {
                    // diffTime 0, -1 and -2 map to the today, yesterday and before-yesterday
                    // strings. Any other value shows the session's updateTime formatted as a date.
                    holder.binding.tvTimeGroup.text = when (s.diffTime) {
                        0L -> ChatUtils.getString(R.string.string_today)
                        -1L -> ChatUtils.getString(R.string.string_yesterday)
                        -2L -> ChatUtils.getString(R.string.string_before_day)
                        else -> {
                            val dateStr = formatDate(fileTime.toLocalDate())
                            dateStr
                        }
                    }
                }

                // An expanded session turns the arrow 90 degrees.
                holder.binding.ivArrow.rotation = if (s.isExpand) 90f else 0f
                // A null isAiPpt fails the == false test, so the arrow is hidden for it, just as
                // for PPT sessions and sessions with one round.
                holder.binding.ivArrow.isVisible = s.isAiPpt == false && s.currentRound > 1
                holder.binding.tvTime.text = RequestParams.formatTimestamp(fileTime, "HH:mm:ss")

                // --- Populate Dynamic Model Icons ---
                holder.binding.llModels.removeAllViews()
                // bindModelLogos only appends views, so the container is cleared on the line above
                // first. Otherwise rebinding would stack logos from earlier sessions.
                bindModelLogos(accord, holder.binding.llModels, s.modelIcons)
                // --- PPT Logic ---
                if (s.isAiPpt == true) {
                    // The PPT icon is added after the model logos, so it always comes last in the
                    // row.
                    val pptIconView = AppCompatImageView(holder.itemView.context).apply {
                        setImageResource(R.drawable.icon_pdf_logo_img)
                    }

                    val iconSize = 18.dpToPx()
                    val params = LinearLayout.LayoutParams(iconSize, iconSize)
                    holder.binding.llModels.addView(pptIconView, params)
                }

                // The last row of the history block hides its divider. This rescans items on every
                // bind.
                holder.binding.divider.isVisible = position != accord.findHistoryGroupRange().second
                // A new SkuSelectionCallback is built on every click, using the holder and session
                // from this bind.
                ReportUtils.setDebouncedClickListener(
                    view = holder.binding.clHistoryItem,
                    lambda = { SkuSelectionCallback(holder, s.isAiPpt, s, accord).invoke(it) }
                )

                // Returning true consumes the long press, so no click follows it.
                holder.binding.clHistoryItem.setOnLongClickListener(
                    { v -> accord.onAiImageLongPress.invoke(v, s); true }
                )

                // The group row's rounded corners depend on its place in the history block.
                holder.itemView.setBackgroundResource(getItemBackground(position))
            }

            is HistoryChildViewHolder -> {
                val item = items[position] as HistoryChildItem
                val round = item.round
                val accord = holder.owner
                // Uses the same tag mapping as the group row, 1 for image and 2 for file, but
                // taken from this round's own fileType.
                val typePrefix = round.fileType.let {
                    when(it){
                        1 -> "[${ChatUtils.getString(R.string.str_img_info)}]"
                        2 -> "[${ChatUtils.getString(R.string.str_file_info)}]"
                        else -> ""
                    }
                }
                holder.binding.tvHistoryText.text = "$typePrefix${round.text.trim()}"
                holder.binding.tvChildTime.text = RequestParams.formatTimestamp(round.time, "MM-dd HH:mm:ss")

                // 填充子项的动态图标列表
                holder.binding.llChildModels.removeAllViews()
                // Cleared first for the same reason as the group row, because bindModelLogos
                // appends.
                bindModelLogos(accord, holder.binding.llChildModels, round.modelIcons)

                // The click handler gets the child item and its round, so the callback knows which
                // round was tapped.
                ReportUtils.setDebouncedClickListener(
                    view = holder.binding.clChildContainer,
                    lambda = UiEventLambda(accord, item, 5, round))

                // This listener object is built from the holder, the adapter and the round.
                holder.binding.clChildContainer.setOnLongClickListener(
                    LongClickListener(
                        holder,
                        accord,
                        1,
                        round
                    )
                )

                // The divider rule matches the group row, so the final child of the last session
                // hides its divider.
                holder.binding.divider.isVisible = position != holder.owner.findHistoryGroupRange().second
                holder.itemView.setBackgroundResource(getItemBackground(position))
            }

            is EmptyViewHolder -> {
                // 明确设置透明背景，防止干扰
                holder.itemView.setBackgroundResource(0)
            }
        }
    }

    /**
     * Returns the first row after the header and the last row of the contiguous history run. For
     * [Text, Banner, Header, G, C, G], the header is at 2 and the result is (3, 5). With no header
     * it returns (-1, -1). If nothing follows the header, it returns (head+1, head), where start
     * is greater than end.
     */
    fun findHistoryGroupRange(): Pair<Int, Int> {
        val headIdx = items.indexOfFirst { it is HistoryHeaderItem }
        if (headIdx < 0) return Pair(-1, -1)

        var endIdx = headIdx
        for (i in headIdx + 1 until items.size) {
            when (items[i]) {
                is HistoryGroupItem, is HistoryChildItem, is HistoryPlaceholderItem -> endIdx = i
                else -> break
            }
        }
        return Pair(headIdx + 1, endIdx)
    }

    /**
     * Gives the history block one rounded card look. With range (3, 5), row 3 gets the top-rounded
     * shape, row 4 plain white and row 5 the bottom-rounded shape. A single-row block is rounded
     * on all corners, and rows outside the block get 0, which clears the background.
     */
    fun getItemBackground(position: Int): Int {
        val range = findHistoryGroupRange()
        val (startIdx, endIdx) = range

        // This also covers a range whose start is greater than its end, since no position can pass
        // both checks.
        if (startIdx < 0 || position < startIdx || position > endIdx) return 0

        if (startIdx == endIdx) {
            return R.drawable.shape_white_radius12
        }
        return when (position) {
            startIdx -> R.drawable.shape_white_top_radius12
            endIdx -> R.drawable.shape_white_bottom_radius12
            else -> android.R.color.white
        }
    }

    /**
     * The item parameter shadows the items property, hence this.items. A missing row is a no-op.
     * LOADING to SUCCESS and SUCCESS to FAILED both do a full bind. Only SUCCESS to SUCCESS sends
     * the payload that rebinds the section.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateAiImageItem(loadState: LoadState2, items: List<Any>) {
        val mine = this.items
        val index = mine.indexOfFirst { it is AiImageItem }
        if (index < 0) {
            return
        }
        val source = mine[index] as AiImageItem
        mine[index] = AiImageItem(source.sectionGroup, loadState, items)
        // Both states must be SUCCESS. A state change swaps which views are visible, and only the
        // full bind does that.
        if (loadState == LoadState2.SUCCESS && source.loadState == LoadState2.SUCCESS) {
            notifyItemChanged(index, AI_IMAGE_DATA_CHANGED_PAYLOAD)
        } else {
            notifyItemChanged(index)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAllInOneItem(loadState: LoadState2, items: List<Any>) {
        val mine = this.items
        val index = mine.indexOfFirst { it is AllInOneItem }
        if (index < 0) {
            return
        }
        val source = mine[index] as AllInOneItem
        // Same replace-and-notify pattern, keeping the original sectionGroup.
        mine[index] = AllInOneItem(source.sectionGroup, loadState, items)
        if (loadState == LoadState2.SUCCESS && source.loadState == LoadState2.SUCCESS) {
            notifyItemChanged(index, ALL_IN_ONE_DATA_CHANGED_PAYLOAD)
        } else {
            notifyItemChanged(index)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateBannerItem(loadState: LoadState2, bannerList: List<Any>) {
        val mine = this.items
        val index = mine.indexOfFirst { it is BannerItem }
        if (index < 0) {
            return
        }
        val source = mine[index] as BannerItem
        // Entries that are not HomePreChildObj are dropped, so the banner row only holds that
        // type.
        mine[index] = BannerItem(source.sectionGroup, loadState, bannerList.filterIsInstance<HomePreChildObj>())
        if (loadState == LoadState2.SUCCESS && source.loadState == LoadState2.SUCCESS) {
            notifyItemChanged(index, PAYLOAD_BANNER)
        } else {
            notifyItemChanged(index)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setHistoryList(list: ArrayList<HistoryUiSession>) {
        val mine = this.items
        val headIdx = mine.indexOfFirst { it is HistoryHeaderItem }
        // With no header row, the history list has nowhere to go and is ignored.
        if (headIdx < 0) return

        val tailIdx = headIdx + 1

        var removedCount = 0
        // Removing at a fixed index pulls the next row into tailIdx. The loop stops at the first
        // row outside the history block, so any section after it is kept.
        while (tailIdx < mine.size && (mine[tailIdx] is HistoryGroupItem || mine[tailIdx] is HistoryChildItem || mine[tailIdx] is HistoryPlaceholderItem)) {
            mine.removeAt(tailIdx)
            removedCount++
        }

        val tailData = mutableListOf<AllInOneState>()
        if (list.isEmpty()) {
            // An empty list still inserts one HistoryPlaceholderItem. This keeps the block from ever
            // being empty under the header, so tailData always holds at least one item.
            tailData.add(HistoryPlaceholderItem.INSTANCE)
        } else {
            // This changes the caller's session objects: PPT sessions are left collapsed, so a
            // later call also shows them collapsed.
            list.forEach { s ->
                // AI PPT 的逻辑处理 (优先)
                if (s.isAiPpt == true) {
                    // AI PPT: 强制收起，不显示子列表
                    s.isExpand = false
                } 
                
                // 统一添加 HistoryGroupItem
                tailData.add(HistoryGroupItem(s))
                
                // 仅当非 AI PPT 且已展开时，才显示子项
                if (s.isAiPpt != true && s.isExpand) {
                    // Each child row keeps its session id together with the round, one row per
                    // round, in the order of the rounds.
                    s.rounds.forEach { round ->
                        tailData.add(HistoryChildItem(round, s.sessionId))
                    }
                }
            }
        }

        // Removal and insertion both start at tailIdx, so the notify calls stay consistent. For
        // example, 4 old rows replaced by 6 new ones gives a removal of (tailIdx, 4) and then an
        // insertion of (tailIdx, 6).
        mine.addAll(tailIdx, tailData)
        if (removedCount > 0) {
            notifyItemRangeRemoved(tailIdx, removedCount)
        }
        // tailData always holds at least one row here, so this insertion always fires.
        if (tailData.isNotEmpty()) {
            notifyItemRangeInserted(tailIdx, tailData.size)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateShortDramaItem(loadState: LoadState2, drama: List<Any>) {
        // Same pattern as the other sections, keyed on the short-drama row.
        val mine = this.items
        val index = mine.indexOfFirst { it is ShortDramaItem }
        if (index < 0) {
            return
        }
        val source = mine[index] as ShortDramaItem
        mine[index] = ShortDramaItem(source.sectionGroup, loadState, drama)
        if (loadState == LoadState2.SUCCESS && source.loadState == LoadState2.SUCCESS) {
            notifyItemChanged(index, SHORT_DRAMA_DATA_CHANGED_PAYLOAD)
        } else {
            notifyItemChanged(index)
        }
    }

    // 同时更新 modelGroups 和 modelListMap
    @SuppressLint("NotifyDataSetChanged")
    fun updateTextModelsItem(
        loadState: LoadState2,
        modelGroups: List<AiModelGroupBean>,
        modelListMap: Map<String, AiModelTypeBean>
    ) {
        // Unlike the other sections, this always does a full bind, even from SUCCESS to SUCCESS.
        // That rebind builds a new ModelGroupAdapter and restores the saved scroll state.
        val mine = this.items
        val index = mine.indexOfFirst { it is TextModelsItem }
        if (index < 0) {
            return
        }
        val source = mine[index] as TextModelsItem

        // 创建新的 Item 对象替换旧的
        mine[index] = TextModelsItem(
            sectionGroup = source.sectionGroup,
            loadState = loadState,
            modelGroups = modelGroups,
            modelListMap = modelListMap
        )

        // 刷新指定位置
        notifyItemChanged(index)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateVideoItem(loadState: LoadState2, videos: List<Any>) {
        // Same pattern, with the video row and VIDEO_DATA_CHANGED_PAYLOAD for the SUCCESS to
        // SUCCESS case.
        val mine = this.items
        val index = mine.indexOfFirst { it is SectionGroupVideoItem }
        if (index < 0) {
            return
        }
        val source = mine[index] as SectionGroupVideoItem
        mine[index] = SectionGroupVideoItem(source.sectionGroup, loadState, videos)
        if (loadState == LoadState2.SUCCESS && source.loadState == LoadState2.SUCCESS) {
            notifyItemChanged(index, VIDEO_DATA_CHANGED_PAYLOAD)
        } else {
            notifyItemChanged(index)
        }
    }
}
