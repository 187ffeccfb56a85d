/*
 * Shows a full-screen grid of video tools for one group, paging more in as the list nears its end.
 * createBinding builds the binding, onCreate stores the group code from the arguments as the view
 * model's keyword, and onCreate2 wires back, title, grid, adapter and scroll paging, starts
 * collecting page states and asks for the first page. The keyword picks the module name used by
 * the adapter and by feature dispatch: SHORT_DRAMA gives ai_drama, anything else ai_video. Cards
 * are refitted to the column width whenever the span count is reported.
 */
package unnamed

import androidx.lifecycle.ViewModelLazy
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.StatusBar
import kotlinx.coroutines.launch
import unnamed.ChatUtils
import unnamed.dp

class VideoToolsListFragment2 : BaseFragmentBinder() {

    /**
     * Set in createBinding; reading it earlier throws.
     */
    lateinit var viewBinding: FragmentToolsListBinding
    /**
     * Taken from the hosting fragment's own view model store and default factory.
     */
    val pageLoadViewModel: PageLoadViewModel by ViewModelLazy(
        PageLoadViewModel::class, { fragment.viewModelStore }, { fragment.defaultViewModelProviderFactory })
    var adapter: HomeFunctionAdapter? = null
    /**
     * Created in onCreate2; while null, item clicks and card fitting do nothing.
     */
    private var helper: HomeFeatureNavigator? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentToolsListBinding {
        val view = inflater.inflate(R.layout.fragment_video_tools_list, container, false)
        // id holds the view looked up last, so the error below names the first one missing.
        var id = R.id.iv_back
        val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (ivBack != null) {
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
            if (recyclerView != null) {
                id = R.id.status_bar
                if (ViewBindings.findChildViewById<StatusBar>(view, id) != null) {
                    id = R.id.title
                    val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (title != null) {
                        // Built only when all four views exist; the status bar is checked but not
                        // kept in the binding.
                        val binding = FragmentToolsListBinding(view as ConstraintLayout, ivBack, recyclerView, title, 2)
                        viewBinding = binding
                        return binding
                    }
                }
            }
        }
        // Reached when any lookup failed; getResourceName turns the id into a readable name for
        // the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A missing argument gives an empty group, which never matches "SHORT_DRAMA".
        // The group code is the section the page loads (PageLoadViewModel's keyword).
        pageLoadViewModel.keyword = fragment.arguments?.getString("extra_group_code") ?: ""
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        
        helper = HomeFeatureNavigator(fragment.requireActivity())
        
        viewBinding.ivBack.setDebouncedClickListener {
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        
        val title = fragment.arguments?.getString("extra_title")
        if (!title.isNullOrEmpty()) {
            viewBinding.title.text = title
        }
        
        // No item animator, so replaced or extended pages appear without change animations.
        viewBinding.recyclerView.itemAnimator = null
        // Guarded so running onCreate2 again on the same list doesn't stack a second decoration.
        if (viewBinding.recyclerView.itemDecorationCount == 0) {
            val recyclerView = viewBinding.recyclerView
            val context = fragment.requireContext()
            // Theme default divider lookup; the drawable is replaced by a transparent one below
            val array = context.obtainStyledAttributes(GridDividerDecoration.ATTRS)
            array.getDrawable(0) ?: ColorDrawable(ChatUtils.getColor(android.R.color.white))
            array.recycle()
            val spacing = 10.dp
            val drawable = ColorDrawable(ChatUtils.getColor(R.color.transparent))
            val dDecoration = GridDividerDecoration()
            dDecoration.dividerSize = 1.dp
            dDecoration.orientation = 1
            dDecoration.bounds = Rect()
            dDecoration.divider = drawable
            // Overwrites the 1dp size, so the divider is a transparent 10dp gap.
            dDecoration.dividerSize = spacing
            dDecoration.orientation = 1
            recyclerView.addItemDecoration(dDecoration)
        }
        
        val s = if (pageLoadViewModel.keyword == "SHORT_DRAMA") "ai_drama" else "ai_video"
        
        // Clicks with a null model are ignored; others go to the navigator with the module name.
        val il = { _: Int, model: com.solrodor.kmzs.bean.HomePreChildObj? ->
            model?.let { helper?.dispatchFeature(false, true, it, s) }
            Unit
        }
        
        adapter = HomeFunctionAdapter(
            isGrid = true,
            pageTag = "all_list",
            funModule = s,
            onItemClick = il
        )
        
        viewBinding.recyclerView.adapter = adapter
        
        // Each reported span count refits the visible cards through adaptVipCardHeight.
        fragment.requireActivity().setupGridLayout(
            recyclerView = viewBinding.recyclerView,
            onSizeChanged = { size ->
                helper?.adaptVipCardHeight(viewBinding.recyclerView, size)
            }
        )
        
        viewBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Runs on every scroll event, so load(true) can be asked for repeatedly while the
                // end stays in view.
                checkLoadMore(recyclerView)
            }
        })
        
        // Each loaded page (ToolsListState) replaces or extends the adapter's list (FlowDispatcher kind 18).
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            CollectStateCoroutine2(this@VideoToolsListFragment2).run()
        }
        
        // The first request passes false; checkLoadMore passes true for the pages after it.
        pageLoadViewModel.load(false)
    }

    fun checkLoadMore(view: RecyclerView) {
        // Lists not laid out by a GridLayoutManager never page.
        val layoutManager = view.layoutManager as? GridLayoutManager ?: return
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        
        // NO_POSITION means nothing is laid out yet.
        if (lastPosition == RecyclerView.NO_POSITION) {
            return
        }
        
        // At least two columns are assumed. Example: 20 items with 3 spans give a threshold of 20
        // - 6 = 14, so a last visible position of 15 loads more and 14 doesn't.
        val columnCount = layoutManager.spanCount.coerceAtLeast(2)
        val hasMoreThanTwoRows = lastPosition > layoutManager.itemCount - columnCount * 2
        
        if (hasMoreThanTwoRows) {
            pageLoadViewModel.load(true)
        }
    }
}

/**
 * Lays the list out as a grid whose span count follows the window width (GridSpanHelper), and
 * hands the span count to onSizeChanged now and after every layout of the list.
 */
fun androidx.fragment.app.FragmentActivity.setupGridLayout(recyclerView: RecyclerView, onSizeChanged: (Int) -> Unit) {
    // An existing grid manager is kept; any other is replaced by a two-column one that
    // GridSpanHelper then adjusts.
    if (recyclerView.layoutManager !is GridLayoutManager) {
        recyclerView.layoutManager = GridLayoutManager(this, 2)
    }
    GridSpanHelper.setupGridLayout(this, recyclerView) {
        // The manager is read inside the callback, so the reported count is the one in force at
        // that layout.
        onSizeChanged((recyclerView.layoutManager as GridLayoutManager).spanCount)
    }
}

/**
 * Fits the tool cards (122dp wide by design) to the grid's columns: each shown card takes its
 * column's width less the 10dp spacing, and a fixed card height grows or shrinks in step.
 */
fun HomeFeatureNavigator.adaptVipCardHeight(recyclerView: RecyclerView, spanCount: Int) {
    // Example: a 1000px list with no padding, 3 spans and 3px per dp gives 1000/3 - 30 = 303px
    // columns; a 300x360px card becomes 303px wide and 360*303/300 = 363px tall.
    val inner = recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight
    // An unmeasured list or no spans leaves every card untouched.
    if (inner <= 0 || spanCount <= 0) return
    val columnWidth = inner / spanCount - 10.dp
    if (columnWidth <= 0) return
    for (i in 0 until recyclerView.childCount) {
        val card = recyclerView.getChildAt(i)
        val lp = card.layoutParams ?: continue
        // Already fitted: no new layout request, so the layout listener settles.
        if (lp.width == columnWidth) continue
        // Height scales only when both sides are fixed sizes; match or wrap values are negative
        // and keep their height while the width is still set.
        if (lp.width > 0 && lp.height > 0) lp.height = lp.height * columnWidth / lp.width
        lp.width = columnWidth
        // Reassigning layoutParams requests a new layout, after which the span count is reported
        // again.
        card.layoutParams = lp
    }
}
