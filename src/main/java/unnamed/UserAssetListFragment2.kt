/*
 * Lists one tab of the user's assets in a grid backed by an AssetListViewModel held per fragment,
 * with the tab's type and filter taken from the fragment arguments. onCreate2 sets up the grid,
 * spacing, paging on scroll, bottom padding and span updates. It then collects the view model's
 * state under the view lifecycle, watches login changes and starts a REFRESH when no items are
 * loaded. onResume asks for a SYNC load when none is running, and onDestroy2 drops the binding
 * made in createBinding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import com.tools.pay.net.gone
import com.tools.pay.net.visible
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class UserAssetListFragment2 : BaseFragmentBinder() {
    /** Kept in the list fragment's own store, so each asset tab has its own list state. */
    val listViewModel: AssetListViewModel by lazy {
        ViewModelProvider(fragment)[AssetListViewModel::class.java]
    }
    /**
     * These read the fragment arguments on first access and keep the result; assetFilter is
     * decoded with a different Json instance from assetType.
     */
    val assetType by lazy {
        Json.decodeFromString<AssetType>(fragment.arguments?.getString("type") ?: "")
    }
    val assetFilter by lazy {
        SerializationUtils.googleJson.decodeFromString<GetTempletTypesVO>(
            fragment.arguments?.getString("filter") ?: ""
        )
    }
    val filterKey by lazy {
        fragment.arguments?.getString("filter_key") ?: ""
    }
    /**
     * Set in createBinding and cleared in onDestroy2; this binder reaches it only through ?., so
     * work after destroy skips the views.
     */
    var binding: UserAssetListBinding? = null
    val adapter by lazy { AssetPageLambda(this, 1)() as AssetListAdapter }
    var cachedState: Boolean? = null

    /** The lifecycle of the fragment's view, which the list state is collected under. */
    private val lifecycle: Lifecycle get() = fragment.viewLifecycleOwner.lifecycle


    override fun onDestroy2(owner: LifecycleOwner) {
        binding = null
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)

        GridLayoutManager(fragment.requireContext(), 3).apply {
            this.spanSizeLookup = AssetSpanSizeLookup(
                this@UserAssetListFragment2,
                this,
            )
        }.let { layoutManager ->
            binding?.header?.layoutManager = layoutManager
            binding?.header?.adapter = adapter

            // 优化间距装饰
            if (binding?.header?.itemDecorationCount == 0) {
                // The count check keeps a repeated onCreate2 on the same view from adding a second
                // spacing decoration.
                binding?.header?.addItemDecoration(
                    GridSpacingItemDecoration(4.dp, 4.dp)
                )
            }

            // 滚动监听
            binding?.header?.addOnScrollListener(RecyclerScrollListener(this@UserAssetListFragment2))
        }

        // 添加刷新功能
        binding?.title?.setDebouncedClickListener(RefreshLambda(0, this))

        binding?.header?.apply {
            // 初始化内边距
            val basePadding = 44
            // 44 dp is added to the layout's own bottom padding, so 8 dp becomes 52 dp.
            setPadding(paddingLeft, paddingTop, paddingRight, basePadding.dp + paddingBottom)

            val activity = fragment.requireActivity()

            var did = CaseLambda(28, this@UserAssetListFragment2, this)
            GridSpanHelper2.updateGridSpanCount(activity, this)

            // The same CaseLambda runs once now, after the span count update, and is then handed
            // to the layout-change listener.
            did.invoke()

            // 添加布局变化监听
            addOnLayoutChangeListener(GridLayoutChangeListener(activity, this, did))
        }


        // flowWithLifecycle collects only while the view lifecycle is at least STARTED, and
        // collectLatest cancels an unfinished handler when a newer state arrives.
        fragment.lifecycleScope.launch {
            with(listViewModel) {
                uiState.flowWithLifecycle(lifecycle).collectLatest {
                    // Every state refills the adapter, so any state that is not a ContentPayload,
                    // the loading state included, empties the grid.
                    adapter.submitList(it.assets)
                    binding?.apply {
                        loadingView.gone() // 隐藏动画

                        // loadMode is null for the loading state, which takes the else branch and
                        // only hides the loading view; a LOAD_MORE result leaves the empty box and
                        // the scroll position alone.
                        when (it.loadMode) {
                            LoadMode.REFRESH -> {
                                // After a refresh, the empty box shows only for an empty list. Its
                                // text depends on assetType: FAVORITE gets the no-favorites
                                // message, and every other type gets the no-uploads one.
                                if (it.assets.isEmpty()) stateBox.visible() else stateBox.gone()
                                title.gone()
                                if (it.assets.isEmpty()) {
                                    tvState.text = if (assetType ==
                                        AssetType.FAVORITE) {
                                        "暂未收藏资产"
                                    } else {
                                        "暂未上传资产"
                                    }
                                    ivState.setImageBitmap(null)
                                }

                                // 重置滚动状态
                                header.stopScroll()
                                header.scrollToPosition(0)
                            }

                            LoadMode.LOAD_MORE -> {}

                            else -> {}
                        }
                    }


                }
            }
        }


        cachedState = UserSessionManager.isLoggedIn()
        // Bound to the view lifecycle owner, so the observer is removed with the view; login
        // changes go through FunctionObserver to RefreshLambda kind 1.
        UserSessionManager.loginState.observe(
            fragment.viewLifecycleOwner,
            FunctionObserver(
                13,
                RefreshLambda(1, this)
            )
        )


        listViewModel.apply {
            // 初始化数据
            val tmpType = assetType
            // Type and filter key are set on every onCreate2 before the initial load below, even
            // when items already exist and no load starts.
            assetCategory = tmpType
            templateType = this@UserAssetListFragment2.filterKey
            // 初始加载
            if (items.isEmpty()) {
                load(LoadMode.REFRESH)
            }
        }
    }



    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_user_asset_list, container, false)
        // 逐个查找子视图，缺失时返回对应的 id
        val missingId = run {
            // A lookup that finds nothing leaves run with that view's id and leads to the error
            // below. When all six are found, the binding is returned from inside run and also
            // stored in binding.
            val ivState = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivState)
                ?: return@run R.id.ivState
            val loadingView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.loadingView)
                ?: return@run R.id.loadingView
            val rvAsset = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvAsset)
                ?: return@run R.id.rvAsset
            val stateBox = ViewBindings.findChildViewById<LinearLayout>(view, R.id.stateBox)
                ?: return@run R.id.stateBox
            val tvRetry = ViewBindings.findChildViewById<TextView>(view, R.id.tvRetry)
                ?: return@run R.id.tvRetry
            val tvState = ViewBindings.findChildViewById<TextView>(view, R.id.tvState)
                ?: return@run R.id.tvState
            return UserAssetListBinding(
                view as ConstraintLayout,
                ivState,
                loadingView,
                rvAsset,
                stateBox,
                tvRetry,
                tvState,
                11
            ).also { binding = it }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }



    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A null loadJob counts as not running, so it also starts a SYNC load.
        if (listViewModel.loadJob?.isActive != true) {
            listViewModel.load(LoadMode.SYNC)
        }
    }

    /**
     * Reads the adapter's current rows, unlike getSelectedIds, which reads the view model's items;
     * non-asset rows are skipped and order is kept.
     */
    fun assetIds(): ArrayList<Long> {
        val assets = ArrayList<AssetItemWrapper>()
        for (item in adapter.items) {
            if (item is AssetItemWrapper) {
                assets.add(item)
            }
        }
        val ids = ArrayList<Long>(assets.size)
        for (item in assets) {
            ids.add(item.dto.assetId)
        }
        return ids
    }

    fun loadMoreIfNeeded(
        gridLayoutManager: RecyclerView
    ) {
        val layoutManager = gridLayoutManager
            .layoutManager as? GridLayoutManager ?: return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // More items load once the last visible position reaches the item count minus two rows,
        // assuming at least three columns. With 60 items, 3 columns give a threshold of 54 and 4
        // columns give 52.
        if (lastVisible != RecyclerView.NO_POSITION &&
            lastVisible >= adapter.items.size - layoutManager.spanCount.coerceAtLeast(3) * 2
        ) {
            listViewModel.apply {
                if (hasMore && (loadJob == null || !loadJob?.isActive!!)) {
                    load(LoadMode.LOAD_MORE)
                }
            }
        }
    }

    /**
     * The ids of the assets this list shows: the ones "select all" picks on this tab.
     */
    fun getSelectedIds(): List<Long> =
        listViewModel.items.filterIsInstance<AssetItemWrapper>().map { it.dto.assetId }

    /** The listed rows a state carries: ContentPayload's items; the other states list none. */
    private val Any.assets: List<ListItem2>
        get() = (this as? ContentPayload)?.items?.filterIsInstance<ListItem2>().orEmpty()

    /**
     * The mode of the load whose result arrives (the view model's latest load); none for the
     * loading state (NoneOption), which is no result yet.
     */
    private val Any.loadMode: LoadMode? get() = if (this is NoneOption) null else listViewModel.loadMode

    /** Shows exactly these rows. */
    private fun AssetListAdapter.submitList(list: List<ListItem2>) {
        // The whole list is replaced and notifyDataSetChanged rebinds every row, with no diffing.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
