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
import com.talmevan.kitcommon.widget.StatusBar
import kotlinx.coroutines.launch

/**
 * Paged grid of tools for one group; its state lives in a view model held by the host fragment,
 * not by this class.
 */
class FlowOwner : BaseBindingFragment() {
    private var featureNavigator: HomeFeatureNavigator? = null
    private val pageViewModel: ViewModelLazy<PageLoadViewModel>

    init {
        val ownerProducer: () -> ViewModelStoreOwner = { hostFragment() }
        // Resolved on first use, so hostFragment() is not called while this object is still being
        // constructed.
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        // The view model sits in the host fragment's store and lives as long as it does; if the
        // owner offers no factory, the host fragment's default factory is used.
        pageViewModel = lazyViewModel(
            this,
            PageLoadViewModel::class,
            { owner.value.viewModelStore },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: hostFragment().defaultViewModelProviderFactory
            }
        )
    }

    private var adapter: RecommendToolsAdapter? = null

    private val items = ArrayList<Any>()

    lateinit var viewBinding: FragmentToolsListBinding

    /**
     * Each required view is checked in turn; id keeps the last one tried, so the exception below
     * names the first view the layout lacks.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_rec_tools_list, container, false)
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
        // Set before the first load in onViewReady; a missing group code becomes an empty keyword.
        pageViewModel.value.keyword = hostFragment().arguments?.getString("extra_group_code") ?: ""
    }

    override fun onViewReady(owner: LifecycleOwner) {
        super.onViewReady(owner)
        featureNavigator = HomeFeatureNavigator(hostFragment().requireActivity())

        viewBinding.ivBack.setDebouncedClickListener { hostFragment().requireActivity().finish() }

        val title = hostFragment().arguments?.getString("extra_title")
        if (!title.isNullOrEmpty()) {
            viewBinding.title.text = title
        }

        viewBinding.recyclerView.itemAnimator = null
        // Keeps a second gap from being stacked when onViewReady runs again on the same
        // RecyclerView.
        if (viewBinding.recyclerView.itemDecorationCount == 0) {
            val recyclerView = viewBinding.recyclerView
            val context = hostFragment().requireContext()
            // Default divider setup, then replaced by a transparent 10dp gap
            1.dpToPx()
            val array = context.obtainStyledAttributes(LineDividerDecoration.ATTRS)
            if (array.getDrawable(0) == null) {
                ColorDrawable(getColorCompat(android.R.color.white))
            }
            array.recycle()
            val spacing = 10.dpToPx()
            val drawable = ColorDrawable(getColorCompat(R.color.transparent))
            val decoration = LineDividerDecoration()
            decoration.size = 1.dpToPx()
            decoration.orientation = 1
            decoration.bounds = Rect()
            decoration.drawable = drawable
            decoration.size = spacing
            decoration.orientation = 1
            recyclerView.addItemDecoration(decoration)
        }
        adapter = RecommendToolsAdapter { renderModel ->
            featureNavigator?.launchRenderedTool(renderModel)
        }
        viewBinding.recyclerView.adapter = adapter

        // Span sizes are read from items by position, which matches the adapter only because
        // refreshList mirrors items into it on every change.
        GridSpanHelper.setupGridLayout(hostFragment().requireActivity(), viewBinding.recyclerView) { position ->
            when (items.getOrNull(position)) {
                is LoadStateItem -> 3
                else -> 2
            }
        }

        viewBinding.recyclerView.addOnScrollListener(RecyclerScrollForwarder(this))

        // Collection is cancelled when the host fragment's view lifecycle ends.
        hostFragment().viewLifecycleOwner.lifecycleScope.launch {
            pageViewModel.value.uiState.collect {
                when (it) {
                    is UiHomeState.Success -> {
                        items.clear()
                        items.addAll(it.list)
                        // Checking right after a page arrives pulls the next page when the current
                        // one does not fill the screen, since no scroll would trigger it.
                        refreshList()
                        loadMoreOnScroll(viewBinding.recyclerView)
                    }

                    is UiHomeState.Error -> {
                        // An error while nothing is shown is ignored here; the old error footer is
                        // always removed so at most one remains, and a new one is added only when
                        // it.append is set.
                        if (items.isNotEmpty()) {
                            items.removeAll { item -> item is LoadStateItem && item.type == LoadStateItem.TYPE_LOAD_ERROR }
                            if (it.append) {
                                items.add(LoadStateItem(LoadStateItem.TYPE_LOAD_ERROR))
                            }
                            refreshList()
                        }
                    }
                }
            }
        }

        hostFragment().viewLifecycleOwner.lifecycleScope.launch {
            pageViewModel.value.isEmpty.collect {
                // Only an empty list gets the placeholder, so repeated true emissions do not add
                // it twice.
                if (it && items.isEmpty()) {
                    items.add(DefaultEmptyBean())
                    refreshList()
                }
            }
        }
        // false requests the first page; load(true) appends the next one.
        pageViewModel.value.load(false)
    }

    /**
     * The adapter list is emptied and refilled wholesale, so a full notifyDataSetChanged is
     * needed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshList() {
        val newItems = items.copyItems()
        adapter?.items?.clear()
        adapter?.items?.addAll(newItems)
        adapter?.notifyDataSetChanged()
    }

    // Requests the next page once the last visible item is within two rows of the end
    fun loadMoreOnScroll(view: RecyclerView) {
        val gridLayoutManager = view.layoutManager as? GridLayoutManager ?: return
        val lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition()
        if (lastVisibleItemPosition != RecyclerView.NO_POSITION &&
            lastVisibleItemPosition > gridLayoutManager.itemCount - gridLayoutManager.spanCount.coerceAtLeast(2) * 2
        ) {
            pageViewModel.value.load(true)
        }
    }
}
