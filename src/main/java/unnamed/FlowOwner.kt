/*
 * Shows a grid of tools from one group and loads more pages as the user nears the end.
 * createBinding inflates and checks the layout. onCreate hands the group code to a view model
 * scoped to the host fragment. onCreate2 wires the views, subscribes to the view model's events
 * and requests the first page. Each state is merged into items, copied to the adapter by
 * refreshList and followed by loadMoreOnScroll, which asks for the next page when the visible end
 * is near.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomePreChildObj
import com.talmevan.kitcommon.widget.StatusBar
import kotlinx.coroutines.launch

class FlowOwner : BaseBindingFragment() {
    private var featureNavigator: HomeFeatureNavigator? = null
    /**
     * Resolved on first use against hostFragment()'s store, so it is the same instance that
     * anything else using that owner gets; the factory and creation extras come from the owner
     * when it provides them.
     */
    private val pageViewModel: ViewModelLazy<PageLoadViewModel>

    init {
        val ownerProducer: () -> ViewModelStoreOwner = { hostFragment() }
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        pageViewModel = ViewModelLazy(
            PageLoadViewModel::class,
            { owner.value.viewModelStore },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: hostFragment().defaultViewModelProviderFactory
            },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }

    private var adapter: RecommendToolsAdapter? = null

    private var scrollForwarder: RecyclerScrollForwarder? = null

    private val items = ArrayList<HomePreChildObj>()

    lateinit var viewBinding: FragmentToolsListBinding

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_rec_tools_list, container, false)
        // id always holds the last looked-up ID, so the exception below names the first required
        // view that is missing; the status bar is only checked for presence and is not kept in the
        // binding.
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
                        val binding = FragmentToolsListBinding(view as ConstraintLayout, ivBack, recyclerView, title, 1)
                        viewBinding = binding
                        return binding
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Set before the first load in onCreate2; a missing group code becomes an empty keyword.
        pageViewModel.value.keyword = hostFragment().arguments?.getString("extra_group_code") ?: ""
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        featureNavigator = HomeFeatureNavigator(hostFragment().requireActivity())

        viewBinding.ivBack.setDebouncedClickListener { hostFragment().requireActivity().finish() }

        val title = hostFragment().arguments?.getString("extra_title")
        // A null or empty title leaves the layout's own text in place.
        if (!title.isNullOrEmpty()) {
            viewBinding.title.text = title
        }

        viewBinding.recyclerView.itemAnimator = null
        // Keeps a second gap from being stacked when onCreate2 runs again on the same
        // RecyclerView: a transparent 10dp gap between the tools.
        if (viewBinding.recyclerView.itemDecorationCount == 0) {
            viewBinding.recyclerView.addItemDecoration(GridSpacingDecoration2(10.dpToPx()))
        }
        // Tapping a tool hands its model and adapter position to the navigator created above.
        adapter = RecommendToolsAdapter { renderModel, position ->
            featureNavigator?.dispatchFeature(false, true, renderModel, position = position)
        }
        viewBinding.recyclerView.adapter = adapter

        // A grid whose span count follows the window width.
        if (viewBinding.recyclerView.layoutManager !is GridLayoutManager) {
            viewBinding.recyclerView.layoutManager = GridLayoutManager(hostFragment().requireContext(), 2)
        }
        GridSpanHelper.setupGridLayout(hostFragment().requireActivity(), viewBinding.recyclerView) {}

        // Drops the listener from an earlier run, so repeated onCreate2 calls leave exactly one
        // forwarder on the RecyclerView.
        scrollForwarder?.let { viewBinding.recyclerView.removeOnScrollListener(it) }
        scrollForwarder = RecyclerScrollForwarder(this).also { viewBinding.recyclerView.addOnScrollListener(it) }

        // Collection runs in the host's view lifecycle scope and stops when that view is
        // destroyed; events that are not a ToolsListState are skipped.
        hostFragment().viewLifecycleOwner.lifecycleScope.launch {
            pageViewModel.value.events.collect {
                val state = it as? ToolsListState ?: return@collect
                // A failed page leaves what is shown; a first page replaces the list and a next
                // page is appended.
                if (state.isError) return@collect
                if (!state.isLoadMore) items.clear()
                items.addAll(state.items.filterIsInstance<HomePreChildObj>())
                refreshList()
                // Checking again after each page requests another one right away while the list is
                // still short enough that its end is visible without scrolling.
                loadMoreOnScroll(viewBinding.recyclerView)
            }
        }
        pageViewModel.value.load(false)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshList() {
        // The list is copied first, so the adapter holds its own list rather than items itself;
        // with no adapter, nothing happens.
        val newItems = ArrayList(items)
        adapter?.items?.clear()
        adapter?.items?.addAll(newItems)
        adapter?.notifyDataSetChanged()
    }

    // Requests the next page once the last visible item is within two rows of the end
    fun loadMoreOnScroll(view: RecyclerView) {
        // Does nothing if the layout manager is not a grid or while no item is visible. Example:
        // with 20 items and 3 spans the threshold is 20 - 3*2 = 14, so a last visible position of
        // 15 calls load(true); with 1 span, coerceAtLeast still gives 20 - 4 = 16.
        val gridLayoutManager = view.layoutManager as? GridLayoutManager ?: return
        val lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition()
        if (lastVisibleItemPosition != RecyclerView.NO_POSITION &&
            lastVisibleItemPosition > gridLayoutManager.itemCount - gridLayoutManager.spanCount.coerceAtLeast(2) * 2
        ) {
            pageViewModel.value.load(true)
        }
    }
}
