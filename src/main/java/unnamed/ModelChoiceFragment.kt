/*
 * Fills one tab's model grid from a ChatHomeViewModel. createBinding builds and stores the
 * binding. onCreate2 then calls setupViews, at once for the "ALL" tab or after 300 ms for any
 * other tab. setupViews registers for EventBus, sets the layout manager and fills the grid through
 * refreshList, loading data first when the full list is empty. An EventMsg with code 20 reloads
 * data and rebuilds the grid. onDestroy unregisters and drops pending Handler work, and onDestroy2
 * clears the shared selection.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ModelTypeObj
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.layoutmanager.ModelGridLayout
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the models of the tab named by the "key_info" argument. The binding is kept in a field,
 * and every view access goes through it null-safely.
 */
class ModelChoiceFragment : BaseFragmentBinder() {

    // 全局属性
    var binding: WebUrlItemBinding? = null
    /**
     * Assigned in setupViews from the base class's viewModel and null until then, so every use
     * goes through a null-safe call.
     */
    var currentViewModel: ChatHomeViewModel? = null
    var lastUpdateTime: Long = 0

    /**
     * Read once, on first access. It is null when the argument is absent, and the !! in
     * refreshList then throws.
     */
    val modelTypeLazy = lazy<ModelTypeObj?> { fragment.arguments?.getParcelable<ModelTypeObj>("key_info") }

    val modelAdapter = ModelListAdapter(
        AiModelSelectAction(this, 0),
        AiModelSelectAction(this, 1),
        AiModelSelectAction(this, 2)
    )

    // 创建主线程 Handler
    val mainHandler = Handler(Looper.getMainLooper())

    // 延迟任务Runnable
    val delayedLoadTask = Runnable {
        (binding?.container as LinearLayout?)?.visibility = View.VISIBLE
        (binding?.body as RecyclerView?)?.visibility = View.GONE
        (binding?.header as LinearLayoutCompat?)?.visibility = View.GONE
        (binding?.footer as AppCompatTextView?)?.visibility = View.GONE
    }

    /**
     * Each lookup sets viewId before searching, so when a lookup returns null, viewId still names
     * that view and the exception reports it. For example, a missing msg view reports the resource
     * name of R.id.msg.
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.frag_model_layout, group, false)
        val root = view as ConstraintLayout
        var viewId = R.id.loadingLayout
        val loadingLayout = ViewBindings.findChildViewById<LinearLayout>(view, viewId)
        if (loadingLayout != null) {
            viewId = R.id.msg
            val msg = ViewBindings.findChildViewById<AppCompatTextView>(view, viewId)
            if (msg != null) {
                viewId = R.id.network_error_box
                val networkErrorBox = ViewBindings.findChildViewById<LinearLayoutCompat>(view, viewId)
                if (networkErrorBox != null) {
                    viewId = R.id.recyclerView
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, viewId)
                    if (recyclerView != null) {
                        viewId = R.id.tvReload
                        val tvReload = ViewBindings.findChildViewById<AppCompatTextView>(view, viewId)
                        if (tvReload != null) {
                            val result = WebUrlItemBinding(root, root, loadingLayout, msg, networkErrorBox, recyclerView, tvReload, 10)
                            binding = result
                            return result
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy2(owner: LifecycleOwner) {
        // 清空选中状态
        currentViewModel?.choiceLiveData?.value = null
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)

        // Only the "ALL" tab builds its views immediately. Every other tab waits 300 ms on
        // mainHandler, and removeCallbacksAndMessages in onDestroy cancels that wait if the
        // fragment is destroyed first.
        if (modelTypeLazy.value?.code == "ALL") {
            setupViews()
        } else {
            mainHandler.postDelayed({
                setupViews()
            }, 300)
        }
    }

    fun setupViews() {
        // 注册EventBus
        if (!EventBusHolder.instance().isRegistered(this)) {
            EventBusHolder.instance().register(this)
        }

        // 配置RecyclerView
        (binding?.body as RecyclerView?)?.let {
            // Set before refreshList runs, because refreshList installs the span lookup only when
            // the layout manager is a GridLayoutManager.
            it.layoutManager = ModelGridLayout(
                fragment.requireContext(),
                AiModelSelectAction(this, 3)
            )
        }

        // 获取数据并更新UI
        currentViewModel = viewModel as ChatHomeViewModel?

        currentViewModel?.let {
            val allModels = it.modelsForTab("ALL")
            // Only an empty list triggers a load. A null list gives false here and goes straight
            // to refreshList, which then takes its non-empty branch as well.
            if (allModels?.isEmpty() == true){
                // The coroutine belongs to the fragment's lifecycleScope, so refreshList runs
                // after loadModelData only while the fragment is alive.
                fragment.lifecycleScope.launch {
                    currentViewModel?.loadModelData()
                    refreshList()
                }
            } else {
                refreshList()
            }
        }
        (binding?.footer as AppCompatTextView?)?.setDebouncedClickListener(AiModelSelectAction(this, 4))

    }

    // 根据全部模型和当前分类刷新列表
    fun refreshList() {
        currentViewModel?.let {
            //全部
            val allModels = it.modelsForTab("ALL")
            // An empty full list shows the header view and hides the grid, and the per-tab data is
            // not read at all.
            if (allModels?.isEmpty() == true){
                (binding?.header as LinearLayoutCompat?)?.visibility = View.VISIBLE
                (binding?.body as RecyclerView?)?.visibility = View.GONE
            }else{
                (binding?.header as LinearLayoutCompat?)?.visibility = View.GONE
                (binding?.body as RecyclerView?)?.visibility = View.VISIBLE
                // 当前分类
                val modelTab  = modelTypeLazy.value!!.code
                val modeData = it.modelsForTab(modelTab)
                ((binding?.body as RecyclerView?)?.layoutManager as? GridLayoutManager)?.spanSizeLookup =
                    ModelSpanSizeLookup(this)
                // A null tab list leaves the adapter and its earlier rows untouched.
                if (modeData != null) {
                    (binding?.body as RecyclerView?)?.adapter = modelAdapter
                    (binding?.body as RecyclerView?)?.itemAnimator = null
                    LogHelper.e("ChoiceModelFragment","onViewCreated:${modelTypeLazy.value}-modeSize:${modeData.size}")

                    // 创建ChoiceBean实体
                    val choiceBean = it.buildChoiceBean()
                    val mAiModelMap = it.modelCache.mAiModelMap

                    // 更新适配器数据
                    modelAdapter.models.apply {
                        // Cleared and then refilled, so the adapter holds exactly this tab's
                        // models in the order the view model returns them.
                        clear()
                        addAll(modeData)
                    }
                    modelAdapter.groupStates = mAiModelMap
                    modelAdapter.choiceBean = choiceBean
                    modelAdapter.notifyDataSetChanged()

                    // The observer is bound to viewLifecycleOwner, so LiveData removes it when the
                    // view is destroyed. Every selection change redraws all rows.
                    currentViewModel?.choiceLiveData?.observe(fragment.viewLifecycleOwner) {
                        modelAdapter.notifyDataSetChanged()
                    }
                }

            }

        }

    }

    /**
     * Unregisters and clears every pending message on mainHandler before super runs, so neither a
     * posted setupViews nor delayedLoadTask can run afterwards.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (EventBusHolder.instance().isRegistered(this)) {
            EventBusHolder.instance().unregister(this)
        }

        // 清除所有Handler回调
        mainHandler.removeCallbacksAndMessages(null)

        super.onDestroy(owner)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventMsg) {
        // Only code 20 is handled, on the main thread: it reloads data, cancels delayedLoadTask,
        // hides the container and rebuilds the grid.
        if (event.code == 20) {
            // 更新ViewModel中的数据
            currentViewModel?.loadModelData()

            // 取消等待的延迟任务
            mainHandler.removeCallbacks(delayedLoadTask)

            // Both branches hide the container. When it is visible, the change goes through
            // lifecycleScope; otherwise it is applied directly, and the non-null cast assumes the
            // container is a LinearLayout.
            if ((binding?.container as LinearLayout?)?.visibility == View.VISIBLE){
                fragment.lifecycleScope.launch {
                    (binding?.container as LinearLayout?)?.visibility = View.GONE
                }
            }else{
                binding?.let {
                    (it.container as LinearLayout).visibility = View.GONE
                }
            }

            refreshList()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }
}
