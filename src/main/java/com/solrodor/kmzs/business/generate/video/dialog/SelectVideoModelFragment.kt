/*
 * Shows a grid of video models, narrowed by the "tab_type" argument, and lets the user choose
 * several of them. The model list comes from VideoConfigViewModel: a cached value is shown at once
 * in onViewCreated, and later values from modelCacheFlow are shown as long as the view lives. Taps
 * arrive through the adapter's eventFlow, change adapter.selectedModels, and are passed to
 * onModelSelected as a copy. binding exists only between onCreateView and onDestroyView, so
 * showModels and setSelectedModels do nothing outside that span.
 */
package com.solrodor.kmzs.business.generate.video.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.layoutmanager.ModelGridLayout

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import unnamed.ActionLambda7
import unnamed.EmptyStateBinding
import unnamed.VideoConfigViewModel
import unnamed.VideoModelAdapter
import unnamed.VideoModelManager

/**
 * 视频模型选择弹窗
 *
 * 提供视频生成模型的选择功能，支持按能力过滤
 */
class SelectVideoModelFragment : Fragment() {


    /** 选中模型变化回调 */
    var onModelSelected: ((List<VideoModel>) -> Unit)? = null

    /**
     * This is a fragment field, so its model and selection lists outlast onDestroyView, and
     * onViewCreated attaches it to each new RecyclerView.
     */
    val adapter = VideoModelAdapter()

    var binding: EmptyStateBinding? = null

    /**
     * 更新模型列表
     */
    fun showModels(modelsManager: VideoModelManager) {
        if (binding == null) return
        // 根据tabType选择模型列表
        val tabType = arguments?.getInt("tab_type") ?: 0
        // Tab values 1 to 4 keep only the models with the matching capability config class, and
        // any other value, including a missing argument read as 0, shows all capabilityModels. For
        // example, tab_type 2 keeps ImageToVideo models.
        val models = when (tabType) {
            1 -> modelsManager.filterByCapability(VideoModel.CapabilityConfig.TextToVideo::class)
            2 -> modelsManager.filterByCapability(VideoModel.CapabilityConfig.ImageToVideo::class)
            3 -> modelsManager.filterByCapability(VideoModel.CapabilityConfig.ReferToVideo::class)
            4 -> modelsManager.filterByCapability(VideoModel.CapabilityConfig.StartEndToVideo::class)
            else -> modelsManager.capabilityModels
        }

        binding!!.apply {
            // With no models only the visibility changes, and the adapter keeps its earlier items
            // and selection behind the empty text.
            if (models.isEmpty()) {
                tvEmpty.visibility = View.VISIBLE
                modelList.visibility = View.GONE
            } else {
                tvEmpty.visibility = View.GONE
                modelList.visibility = View.VISIBLE
                val sortedModels = models.toMutableList()

                // 设置当前选中的模型
                val selectedModels = modelsManager.videoModels
                // The manager's videoModels replace whatever selection earlier taps or
                // setSelectedModels left in the adapter.
                adapter.models.clear()
                adapter.models.addAll(sortedModels)
                adapter.selectedModels.clear()
                adapter.selectedModels.addAll(selectedModels)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 设置已选中的模型（不通知回调）
     */
    fun setSelectedModels(selectedModels: ArrayList<VideoModel>) {
        if (binding == null) return
        adapter.selectedModels.clear()
        adapter.selectedModels.addAll(selectedModels)
        adapter.refreshSelection()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_select_video_model, container, false)
        // 记录当前查找的视图ID，用于缺失时的异常信息
        var id = R.id.modelList
        val modelList = ViewBindings.findChildViewById<RecyclerView>(view, id)
        if (modelList != null) {
            id = R.id.tvEmpty
            val tvEmpty = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (tvEmpty != null) {
                binding = EmptyStateBinding(view as FrameLayout, modelList, tvEmpty, 5)
                return binding!!.root
            }
        }
        // This is reached when either view is missing, and id then holds the ID of the one that
        // failed, so the message names that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.modelList
            .layoutManager = ModelGridLayout(requireContext(),
            { ActionLambda7(18, this).invoke(it) })

        binding!!.modelList.adapter = adapter
        // Without an item animator, selection refreshes redraw the items directly instead of
        // running change animations.
        binding!!.modelList.itemAnimator = null

        // 监听ViewModel
        viewLifecycleOwner.lifecycleScope.launch { collectModelsJob() }
        // A tapped model is added to or removed from the choice; the last chosen model stays.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.eventFlow.collect { model ->
                if (model in adapter.selectedModels) {
                    // The size check keeps at least one model chosen: tapping the only selected
                    // model leaves it selected, but onModelSelected still fires with the same
                    // list.
                    if (adapter.selectedModels.size > 1) adapter.selectedModels.remove(model)
                } else {
                    adapter.selectedModels.add(model)
                }
                adapter.refreshSelection()
                // A new ArrayList is passed, so the listener cannot change the adapter's own
                // selection list.
                onModelSelected?.invoke(ArrayList(adapter.selectedModels))
            }
        }

        // 如果已有缓存数据，立即显示
        VideoConfigViewModel.modelCache?.takeIf { it.capabilityModels.isNotEmpty() }
            ?.let { showModels(it) }
    }

    /**
     * Suspends while the view lifecycle scope is active; null caches and caches with no capability
     * models are skipped, so they never reach showModels.
     */
    private suspend fun collectModelsJob() {
        VideoConfigViewModel.modelCacheFlow
            .filterNotNull()
            .filter { it.capabilityModels.isNotEmpty() }
            .collect { showModels(it) }
    }
}
