/*
 * Builds and wires one of four activity pages: a streamed preview, a table detail view, a tool
 * list that hosts a fragment, or a message centre with a paged list. The constructor seeds extra
 * with per-variant state. inflateBinding inflates the matching layout, checks every required child
 * view and keeps the result in binding. onCreate then casts binding and extra back to the types
 * its variant put there. inflateBinding must run before onCreate: variant 0 and the message-centre
 * branch throw on a null binding, and renderTable reads binding to style and fill the table.
 */
package unnamed

import android.content.res.Configuration
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.tools.AiImageToolsListFragment
import com.solrodor.kmzs.business.home.tools.RecToolsListFragment
import com.solrodor.kmzs.business.home.tools.VideoToolsListFragment
import com.solrodor.kmzs.business.set.msg.SmartLoadFooter
import com.solrodor.kmzs.session.AppHorizontalScrollView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talmevan.kitcommon.widget.StatusBar
import io.noties.markwon.ext.tables.TableAppUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// Hosts four pages; variant selects the layout, the binding and the page setup.
class ViewBindingPage : BaseViewBindingActivity2 {

    /**
     * 0 selects the preview page, 1 the table page and 2 the tool list; every other value falls to
     * the message-centre branch in both inflateBinding and onCreate.
     */
    val variant: Int

    /**
     * Null until inflateBinding assigns it; each branch stores the binding here before returning
     * it, so onCreate and renderTable can read it back.
     */
    var binding: ViewBinding? = null

    // Per-variant state: view model lazy, table rows lazy, hosted fragment or list adapter
    var extra: Any? = null

    constructor(variant: Int) : super() {
        this.variant = variant
        // Variant 1 holds lazily parsed table rows, variant 0 a lazy FlowState (the SSE preview
        // store), every other variant a lazy CounterState2 (the message-centre view model), both
        // scoped to the activity. The second constructor leaves extra null.
        if (variant == 0) {
            // Variant 0 (the claw SSE preview) keeps its own store.
            extra = ViewModelLazy(
                FlowState::class,
                { activity.viewModelStore },
                { activity.defaultViewModelProviderFactory },
                { activity.defaultViewModelCreationExtras }
            )
        } else if (variant != 1) {
            extra = ViewModelLazy(
                CounterState2::class,
                { activity.viewModelStore },
                { activity.defaultViewModelProviderFactory },
                { activity.defaultViewModelCreationExtras }
            )
        } else {
            // Rows are split on the two-character sequence backslash plus n, not on a real
            // newline, because "\\n" in Kotlin source is an escaped backslash. Cells are split on
            // "§§§". For example "a§§§b\\nc" gives [[a, b], [c]]. Blank segments are dropped, and
            // a missing extra becomes "", which yields an empty list.
            extra = lazy {
                activity.intent.getStringExtra("key_table_data")
                    .orEmpty()
                    .split("\\n")
                    .filter { it.isNotBlank() }
                    .map { it.split("§§§") }
            }
        }
    }

    /**
     * Variant 2's onCreate treats a null extra as the cue to choose and create its fragment, and
     * the message-centre branch overwrites extra with its adapter.
     */
    constructor(variant: Int, unused: Int) : super() {
        this.variant = variant
    }

    /**
     * Each branch looks up its required children in order and writes each id into missingId just
     * before the lookup. The first failed lookup leaves the labelled run block, so the throw after
     * it names exactly the view that was absent. The return inside run is a non-local return from
     * inflateBinding, because run is inline.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        when (variant) {
            0 -> {
                // Inflated with no parent and not attached, so the root's layout params stay
                // unresolved until the caller attaches the view.
                val view = inflater.inflate(R.layout.activity_claw_sse_preview, null, false)
                var missingId = R.id.clAgentHeader
                run bind@{
                    val clAgentHeader = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
                    val root = view as ConstraintLayout
                    missingId = R.id.ivBack
                    val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
                    missingId = R.id.ivModuleIcon
                    val ivModuleIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
                    missingId = R.id.llTimeline
                    val llTimeline = ViewBindings.findChildViewById<LinearLayoutCompat>(view, missingId) ?: return@bind
                    missingId = R.id.scrollContent
                    val scrollContent = ViewBindings.findChildViewById<NestedScrollView>(view, missingId) ?: return@bind
                    missingId = R.id.statusBar
                    val statusBar = ViewBindings.findChildViewById<StatusBar>(view, missingId) ?: return@bind
                    missingId = R.id.tvModuleName
                    val tvModuleName = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
                    missingId = R.id.tvTitle
                    val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
                    // The root ConstraintLayout is passed twice, as both the first and the third
                    // argument.
                    val pageBinding = ActyRouteBinding(
                        root, clAgentHeader, root, ivBack, ivModuleIcon, llTimeline,
                        scrollContent, statusBar, tvModuleName, tvTitle
                    )
                    binding = pageBinding
                    return pageBinding
                }
                // Reached only when a lookup inside the block returned null. getResourceName turns
                // the stored id into its full resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            1 -> {
                val view = inflater.inflate(R.layout.activity_table_detail, null, false)
                var missingId = R.id.horizontalScroll
                run bind@{
                    val horizontalScroll = ViewBindings.findChildViewById<AppHorizontalScrollView>(view, missingId) ?: return@bind
                    missingId = R.id.ivBack
                    val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
                    missingId = R.id.ivCopy
                    val ivCopy = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
                    missingId = R.id.ivScreenSwitch
                    val ivScreenSwitch = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
                    missingId = R.id.ivShare
                    val ivShare = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
                    missingId = R.id.statusBar
                    val statusBar = ViewBindings.findChildViewById<StatusBar>(view, missingId) ?: return@bind
                    missingId = R.id.tableCard
                    val tableCard = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
                    missingId = R.id.titleBar
                    val titleBar = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
                    missingId = R.id.tvAiHint
                    val tvAiHint = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
                    missingId = R.id.tvTable
                    val tvTable = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
                    missingId = R.id.verticalScroll
                    val verticalScroll = ViewBindings.findChildViewById<NestedScrollView>(view, missingId) ?: return@bind
                    // The same lookup-then-throw scheme as variant 0, here with eleven children
                    // and the root cast to ConstraintLayout.
                    val pageBinding = AssistantMessageBinding(
                        view as ConstraintLayout, horizontalScroll, ivBack, ivCopy, ivScreenSwitch,
                        ivShare, statusBar, tableCard, titleBar, tvAiHint, tvTable, verticalScroll
                    )
                    binding = pageBinding
                    return pageBinding
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            2 -> {
                val view = inflater.inflate(R.layout.activity_rec_tools_list, null, false)
                // The container is only checked here and not kept. onCreate finds it again by id
                // through the FragmentManager.
                if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragment_container) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.fragment_container)
                    )
                }
                val pageBinding = ConstraintBinding(view as ConstraintLayout, 2)
                binding = pageBinding
                return pageBinding
            }

            else -> {
                // This branch also builds two nested bindings, one for the included empty-state
                // layout and one for the network-error layout. The nested views have their own
                // error handling apart from missingId.
                val view = inflater.inflate(R.layout.activity_msg_center, null, false)
                var missingId = R.id.msgCentreBack
                run bind@{
                    val msgCentreBack = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
                    missingId = R.id.msgCentreEmpty
                    val msgCentreEmpty = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
                    // The empty-state include must have a LinearLayout root, or this cast throws
                    // ClassCastException rather than the missing-view error.
                    val emptyRoot = msgCentreEmpty as LinearLayout
                    // A missing child inside the include throws at once and names the nested id,
                    // not the outer missingId.
                    val emptyTvMsg = ViewBindings.findChildViewById<AppCompatTextView>(msgCentreEmpty, R.id.emptyTvMsg)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + msgCentreEmpty.resources.getResourceName(R.id.emptyTvMsg)
                        )
                    val emptyBinding = EmptyStateBinding(emptyRoot, emptyRoot, emptyTvMsg, 21)
                    missingId = R.id.msgCentreRV
                    val msgCentreRV = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind
                    missingId = R.id.msgCentreSrl
                    val msgCentreSrl = ViewBindings.findChildViewById<SmartRefreshLayout>(view, missingId) ?: return@bind
                    missingId = R.id.msgCentreStatusView
                    val msgCentreStatusView = ViewBindings.findChildViewById<StatusBar>(view, missingId) ?: return@bind
                    missingId = R.id.msgCentreTitle
                    val msgCentreTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
                    missingId = R.id.msgCentreTopBar
                    val msgCentreTopBar = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@bind
                    missingId = R.id.msgNetwork
                    val msgNetwork = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
                    // Tracks the last nested lookup. The network block returns null on the first
                    // miss, and the elvis below throws with this id.
                    var networkMissingId = R.id.ivNetErr
                    val networkBinding = run network@{
                        val ivNetErr = ViewBindings.findChildViewById<AppCompatImageView>(msgNetwork, networkMissingId)
                            ?: return@network null
                        val networkRoot = msgNetwork as ConstraintLayout
                        networkMissingId = R.id.tvNetErrInfo
                        val tvNetErrInfo = ViewBindings.findChildViewById<AppCompatTextView>(msgNetwork, networkMissingId)
                            ?: return@network null
                        networkMissingId = R.id.tvNetErrRetry
                        val tvNetErrRetry = ViewBindings.findChildViewById<AppCompatTextView>(msgNetwork, networkMissingId)
                            ?: return@network null
                        networkMissingId = R.id.tvNetErrTitle
                        val tvNetErrTitle = ViewBindings.findChildViewById<AppCompatTextView>(msgNetwork, networkMissingId)
                            ?: return@network null
                        NetworkErrorBinding(
                            networkRoot as ViewGroup, ivNetErr, networkRoot as View,
                            tvNetErrInfo, tvNetErrRetry, tvNetErrTitle as View, 16
                        )
                    } ?: throw NullPointerException(
                        "Missing required view with ID: " + msgNetwork.resources.getResourceName(networkMissingId)
                    )
                    missingId = R.id.page_state_guide_line
                    val pageStateGuideLine = ViewBindings.findChildViewById<Guideline>(view, missingId) ?: return@bind
                    // The empty-state binding goes in whole, but only the root of the
                    // network-error binding is passed on.
                    val pageBinding = ActyRouteBinding(
                        view as ConstraintLayout, msgCentreBack, emptyBinding, msgCentreRV, msgCentreSrl,
                        msgCentreStatusView, msgCentreTitle, msgCentreTopBar, networkBinding.root, pageStateGuideLine
                    )
                    binding = pageBinding
                    return pageBinding
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    /**
     * Sizes the title bar for the current orientation, styles tvTable, and turns the parsed rows
     * into a markdown table. It renders that table with Markwon and sets a minimum width so wide
     * tables scroll sideways. With a null binding, only the orientation dimension is read.
     */
    fun renderTable() {
        // R.dimen.dp_36 applies in landscape and R.dimen.dp_44 in every other orientation.
        val targetHeightPx = if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.resources.getDimensionPixelSize(R.dimen.dp_36)
        } else {
            activity.resources.getDimensionPixelSize(R.dimen.dp_44)
        }
        (binding as AssistantMessageBinding?)?.let { b ->
            b.titleBar?.updateLayoutParams { height = targetHeightPx }
        }
        (binding as AssistantMessageBinding?)?.let { b ->
            val tvTable = (b.tvTable as AppCompatTextView?) ?: return@let
            tvTable.setTextColor(ChatUtils.getColorStateList(R.color.color_reply_content))
            tvTable.setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            tvTable.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            // (Turning the outer border off for this view lives in ViewBindingPageUnwired: the
            // served table span has no such switch.)
            @Suppress("UNCHECKED_CAST")
            val tableRows = (extra as Lazy<*>).value as List<List<String>>
            val tableMarkdown = when {
                tableRows.isEmpty() -> ""
                else -> {
                    // The widest row sets the column count, floored at 1. For example, rows [[a,
                    // b], [c]] give 2.
                    val columnCount = tableRows.maxOf { it.size }.coerceAtLeast(1)
                    buildString {
                        // Header row
                        append("| ")
                        // The first row becomes the markdown header, padded or cut to columnCount
                        // by getEscapedRow.
                        append(MarkdownTableUtils.getEscapedRow(columnCount, tableRows.first()).joinToString(" | "))
                        append(" |\n")
                        append("| ")
                        // The separator row needs one "---" per column for the table to parse.
                        // With 3 columns it reads "| --- | --- | --- |".
                        append((1..columnCount).map { "---" }.joinToString(" | "))
                        append(" |\n")
                        // Every row after the header becomes a body row, so a table with one row
                        // has a header and no body.
                        tableRows.drop(1).forEach { row ->
                            append("| ")
                            append(MarkdownTableUtils.getEscapedRow(columnCount, row).joinToString(" | "))
                            append(" |\n")
                        }
                    }
                }
            }
            // The builder always writes "| ", so the text is blank only when tableRows was empty.
            // Then the view is just cleared.
            if (tableMarkdown.isBlank()) {
                tvTable.text = ""
            } else {
                // The shared width is saved here so the finally block can put it back after
                // rendering.
                val originWidth = TableAppUtils.S_SCREEN_WIDTH
                val resources = activity.resources
                val marginPx = resources.getDimensionPixelSize(R.dimen.dp_16) * 2
                val rlTablePaddingPx = resources.getDimensionPixelSize(R.dimen.dp_12) * 2
                // The room left for the table is the screen width less both outer margins and the
                // table padding. For example, 1080 px with dimens of 48 and 36 px gives 1080 - 96
                // - 72 = 912.
                val available = resources.displayMetrics.widthPixels - marginPx - rlTablePaddingPx
                // Clamped to at least 1, so a very narrow screen never sets a zero or negative
                // width.
                TableAppUtils.S_SCREEN_WIDTH = available.coerceAtLeast(1)
                // The width is swapped only while Markwon parses and sets the text. finally
                // restores it even when rendering throws.
                try {
                    val spanned = MarkdownUtils.defaultMarkwon.toMarkdown(tableMarkdown)
                    MarkdownUtils.defaultMarkwon.setParsedMarkdown(tvTable, spanned)
                    // The served table span draws each row at the text view's width, split evenly
                    // among the columns: the view is as wide as the screen's room, or as the
                    // widest cell times the columns (a screen at most each), then scrolls sideways.
                    val cellWidth = tableRows.flatten().maxOf { tvTable.paint.measureText(it) }.toInt() +
                        resources.getDimensionPixelSize(R.dimen.dp_16)
                    // Each row from split holds at least one cell, so flatten is never empty and
                    // maxOf cannot throw here. For example, with available 912, a widest cell of
                    // 200 + 48 = 248 px and 4 columns, minWidth is max(912, 992) = 992. A 1200 px
                    // cell is capped at 912, giving 3648.
                    tvTable.minWidth = maxOf(available, cellWidth.coerceAtMost(available) * tableRows.maxOf { it.size })
                } finally {
                    TableAppUtils.S_SCREEN_WIDTH = originWidth
                }
            }
        }
    }

    /**
     * Each branch calls super.onCreate first, then wires its own views and coroutines, and
     * returns.
     */
    override fun onCreate(owner: LifecycleOwner) {
        when (variant) {
            0 -> {
                super.onCreate(owner)
                val b = (binding
                    ?: throw UninitializedPropertyAccessException("lateinit property binding has not been initialized"))
                    as ActyRouteBinding
                (b.ivBack as AppCompatImageView).onClick(ViewClickHandler9(this, 0))
                // repeatOnLifecycle restarts loadPreview with the activity intent each time the
                // owner reaches STARTED, and cancels it when the owner drops below STARTED.
                activity.lifecycleScope.launch {
                    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        ((extra as Lazy<*>).value as FlowState).loadPreview(activity.intent)
                    }
                }
                // The rebuilt timeline is shown while the page is started (FlowDispatcher kind 14).
                activity.lifecycleScope.launch {
                    LifecycleStartedRepeater(owner, this@ViewBindingPage)
                }
                return
            }

            1 -> {
                super.onCreate(owner)
                // This variant sets light status bars itself. Setup then runs even if the binding
                // is null, with only the click wiring skipped.
                StatusBarUtils.setLightStatusBars(activity, true)
                val b = binding as AssistantMessageBinding?
                if (b != null) {
                    (b.ivBack as AppCompatImageView).onClick(ToolbarActionLambda(this, 0))
                    // The callback is registered against the activity as lifecycle owner, so it is
                    // removed when the activity is destroyed.
                    activity.onBackPressedDispatcher.addCallback(activity, onBackPressed = ToolbarActionLambda(this, 1))
                    b.ivCopy.onClick(ToolbarActionLambda(this, 2))
                    b.ivShare.onClick(ToolbarActionLambda(this, 3))
                    b.ivScreenSwitch.onClick(ToolbarActionLambda(this, 4))
                }
                // Runs after the handlers are attached, filling the table once during creation.
                renderTable()
                return
            }

            2 -> {
                super.onCreate(owner)
                // System back is routed through this page's handler while the activity lives.
                activity.onBackPressedDispatcher.addCallback(activity) { ClickActionLambda2(6, this@ViewBindingPage).invoke(this) }
                val fm: FragmentManager = activity.supportFragmentManager
                // After recreation the FragmentManager restores the old fragment into the
                // container, so this check keeps a second copy from being added on top.
                if (fm.findFragmentById(R.id.fragment_container) == null) {
                    val transaction = fm.beginTransaction()
                    if (extra as Fragment? == null) {
                        // Select Fragment based on groupCode from Intent
                        var gotFragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
                        if (gotFragment == null) {
                            // IMAGE_GENERATION maps to the image list, VIDEO_GENERATION and
                            // SHORT_DRAMA to the video list, and a missing or any other code to
                            // the default tools list.
                            gotFragment = when (activity.intent.getStringExtra("extra_group_code")) {
                                "IMAGE_GENERATION" -> AiImageToolsListFragment()
                                "VIDEO_GENERATION", "SHORT_DRAMA" -> VideoToolsListFragment()
                                else -> RecToolsListFragment()
                            }
                            // The whole intent extras bundle becomes the fragment's arguments,
                            // including the group code.
                            gotFragment.arguments = activity.intent.extras
                        }
                        extra = gotFragment
                    }
                    // commitAllowingStateLoss lets the add go through even after state has been
                    // saved, at the risk of that transaction not being restored.
                    transaction.add(R.id.fragment_container, extra as Fragment).commitAllowingStateLoss()
                }
                return
            }

            else -> {
                super.onCreate(owner)
                val b = (binding
                    ?: throw UninitializedPropertyAccessException("lateinit property mViewBind has not been initialized"))
                    as ActyRouteBinding
                b.msgCentreBack.onClick(ViewClickHandler9(this, 0))
                // Refresh setup
                val refreshLayout = b.msgCentreSrl as SmartRefreshLayout
                // Only load-more is on: pull-to-refresh is disabled, and auto load-more fires when
                // the list nears its end, showing this footer.
                val footer = SmartLoadFooter(refreshLayout.context)
                refreshLayout.setEnableRefresh(false)
                refreshLayout.setEnableLoadMore(true)
                refreshLayout.setEnableAutoLoadMore(true)
                refreshLayout.setRefreshFooter(footer)
                refreshLayout.setOnLoadMoreListener(CallbackAdapter(6, this))
                // Adapter setup
                val msgCentreRV = b.msgCentreRV as RecyclerView
                // The setup step runs on the adapter and the RecyclerView before the adapter is
                // attached.
                val listSetup = PushMessageListSetup(this)
                val msgAdapter = MessageCentreAdapter()
                listSetup.invoke(msgAdapter, msgCentreRV)
                msgCentreRV.adapter = msgAdapter
                // Replaces the view-model lazy held in extra. The collector below reads the
                // adapter back from extra on each emission.
                extra = msgAdapter
                owner.lifecycleScope.launch {
                    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        // collectLatest drops handling of an older list when a newer one arrives.
                        // Collection restarts on each return to STARTED.
                        // The message-centre view model publishes list states; each carries the rows.
                        ViewModelProvider(activity)[CounterState2::class.java].stateFlow.collectLatest { state ->
                            val data = when (state) {
                                is ShowMsgList -> state.mList
                                is ShowEmptyEvent -> state.mList
                                is ShowErrorPage -> state.items
                                else -> return@collectLatest
                            }
                            val msgAdapter = extra as MessageCentreAdapter
                            // The whole list is replaced and redrawn. States of any other type are
                            // ignored above and leave the list as it was.
                            msgAdapter.items = data
                            msgAdapter.notifyDataSetChanged()
                        }
                    }
                }
                owner.lifecycleScope.launch {
                    // Asks for page 1 each time the owner becomes RESUMED, including on each
                    // return from the background.
                    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        ViewModelProvider(activity)[CounterState2::class.java].requestPage(1)
                    }
                }
                // Notification permission prompt
                if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                    owner.lifecycleScope.launch {
                        // On every later resume this checks again, and asks for page 1 once
                        // notifications have been turned on.
                        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                            if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                                ViewModelProvider(activity)[CounterState2::class.java].requestPage(1)
                            }
                        }
                    }
                    val dialog = ConfirmCancelDialog(activity, R.style.AppDialog)
                    // All four texts are blanked first. Message and buttons are then filled in,
                    // and the title stays empty.
                    dialog.title = ""
                    dialog.message = ""
                    dialog.leftText = ""
                    dialog.rightText = ""
                    dialog.message = ChatUtils.getString3(R.string.str_open_notify_permission)
                    dialog.rightText = ChatUtils.getString3(R.string.string_confirm)
                    dialog.leftText = ChatUtils.getString3(R.string.string_cancel)
                    // Only the confirm button gets an action here. What cancel does is left to
                    // ConfirmCancelDialog.
                    dialog.confirmAction = { DialogBindingLambda(2, this@ViewBindingPage).invoke() }
                    dialog.show()
                }
                // Ends the message-centre setup. The dialog, if shown, stays open after onCreate
                // returns.
                return
            }
        }
    }
}
