/*
 * Lists device images, videos or both in a grid so the user can pick from them. onCreate reads a
 * PickerConfig from the "config" argument, and onCreateView builds the view binding by hand,
 * throwing if a required view is missing. onViewCreated starts collecting load state, builds the
 * adapter from the config and the items already selected, and registers a selection listener. It
 * then chooses a MediaStore query by selectMode and starts two coroutines on the loader's scope,
 * with results passed on through a MediaAppender built on the view model. Selection state lives in
 * static fields of MediaPickerLauncher and ImageMediaSelector; onDestroyView clears it, and
 * finishActivity hands the selection to pickCallback.
 */
package com.media.picker.ui

import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.CoroutineScope
import com.media.picker.PickerConfig
import com.media.picker.R
import unnamed.CoroutineLauncher
import unnamed.ImageMediaFlowCollector
import unnamed.ImageMediaLoader
import unnamed.ImageMediaSelectionNotifier
import unnamed.ImageMediaSelector
import unnamed.ItemBinding
import unnamed.MediaAppender
import unnamed.MediaCursorReader
import unnamed.MediaFolderLoader
import unnamed.MediaFolderSync
import unnamed.MediaFilter
import unnamed.ImageMediaQuery
import unnamed.MediaItemClickHandler
import unnamed.MediaPickerAdapter
import unnamed.MediaPickerLauncher
import unnamed.MediaPickerViewModel
import unnamed.MediaSelectedCallback
import unnamed.PickerViewUpdater

/**
 * 图片/视频展示页
 */
class ImageMediaFragment : Fragment() {

    var pickerConfig: PickerConfig? = null
    var pickerState: PickerViewUpdater? = null
    var adapter: MediaPickerAdapter? = null
    lateinit var viewBinding: ItemBinding

    @get:JvmName("viewModelDelegate")
    private val viewModel: MediaPickerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Without arguments, or without a "config" entry, pickerConfig stays null; later code
            // then falls back to a default PickerConfig, 3 columns and selectMode 1.
            pickerConfig = arguments.getParcelable("config")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_image_media, container, false)
        // id tracks the view currently being looked up, so the exception below names whichever one
        // was missing.
        var id = R.id.loading
        val loading = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id)
        if (loading != null) {
            id = R.id.msg
            val msg = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (msg != null) {
                id = R.id.recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (recyclerView != null) {
                    val binding = ItemBinding(view as ConstraintLayout, loading, msg, recyclerView, 0)
                    viewBinding = binding
                    return binding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The selections are static and outlive this fragment. Clearing them, and dropping the
        // listener, means the next picker starts empty and the selector no longer calls into this
        // fragment once its view is gone.
        MediaPickerLauncher.selectedItems.clear()
        ImageMediaSelector.selectedMedia.clear()
        ImageMediaSelector.selectionListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 监听加载状态
        CoroutineLauncher.launch(viewLifecycleOwner.lifecycleScope, null, null, ImageMediaFlowCollector(this), 3)

        val recyclerView = viewBinding.recyclerView
        // 配置参数
        adapter = MediaPickerAdapter(pickerConfig ?: PickerConfig(), ArrayList(MediaPickerLauncher.selectedItems.filterIsInstance<MediaFilter>())).apply {
            // 选中变化回调
            onSelectChanged = MediaSelectedCallback(this@ImageMediaFragment)
            // 点击回调
            onMediaClick = MediaItemClickHandler(this@ImageMediaFragment, this)
        }
        recyclerView.adapter = adapter
        //设置布局管理器
        recyclerView.apply {
            layoutManager = GridLayoutManager(
                recyclerView.context,
                pickerConfig?.columnCount ?: 3
            ).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }

        // 注册选择监听
        ImageMediaSelector.selectionListener = ImageMediaSelectionNotifier(this)
        context?.let { context ->
            // 加载媒体库
            val viewModel = getViewModel()
            // selectMode 2 queries videos and 3 queries the Files table for both kinds. Every
            // other value, including the default 1, queries images.
            val selectMode = pickerConfig?.selectMode ?: 1
            // Both lists are cleared before each load, so recreating the view does not append a
            // second copy of the results.
            viewModel.images.clear()
            viewModel.folders.clear()
            val loader: MediaFolderLoader
            when (selectMode) {
                2 -> {
                    val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaStore.Video.Media.getContentUri("external")
                    } else {
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    loader = ImageMediaLoader(context, contentUri!!)
                    // The video projection adds duration to the image columns, and its title is
                    // the "all video" string.
                    loader.projection = arrayOf(
                        "_id", "_data", "_size", "_display_name", "bucket_display_name", "date_added",
                        "mime_type", "width", "height", "duration"
                    )
                    loader.sortOrder = "date_added DESC"
                    loader.titleResId = R.string.mp_string_all_video
                }

                3 -> {
                    val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaStore.Files.getContentUri("external")
                    } else {
                        MediaStore.Files.getContentUri("external")
                    }
                    loader = MediaCursorReader(context, contentUri!!)
                    loader.projection = arrayOf(
                        "_id", "_data", "_size", "_display_name", "bucket_display_name", "date_added",
                        "mime_type", "width", "height", "duration", "media_type"
                    )
                    // In MediaStore, media_type 1 is an image and 3 is a video, so selectionArgs
                    // ("1", "3") keeps only those rows. The same array also serves as the
                    // arguments for mimeSelection.
                    loader.selection = "media_type IN (?, ?)"
                    val selectionArgs = arrayOf("1", "3")
                    loader.selectionArgs = selectionArgs
                    loader.sortOrder = "date_added DESC"
                    loader.mimeSelection = "media_type IN (?, ?)"
                    loader.mimeTypes = selectionArgs
                    loader.titleResId = R.string.mp_string_all_media
                }

                else -> {
                    val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaStore.Images.Media.getContentUri("external")
                    } else {
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    loader = ImageMediaQuery(context, contentUri!!)
                    loader.projection = arrayOf(
                        "_id", "_data", "_size", "_display_name", "bucket_display_name", "date_added",
                        "mime_type", "width", "height"
                    )
                    // Only this image branch leaves titleResId unset. All three branches sort
                    // newest first by date_added.
                    loader.sortOrder = "date_added DESC"
                }
            }
            // MediaAppender is built on the view model before any query runs, so it is in place
            // when the coroutines below start.
            loader.job = MediaAppender(viewModel)
            val queryTask: suspend CoroutineScope.() -> Unit = { MediaFolderSync(loader).sync() }
            val scope = loader.scope
            // Both coroutines use the loader's own scope, not the view lifecycle scope; the second
            // one also runs on loader.dispatcher.
            CoroutineLauncher.launch(scope, null, null, queryTask, 3)
            val loadTask: suspend CoroutineScope.() -> Unit = { loader.loadMedias() }
            CoroutineLauncher.launch(scope, loader.dispatcher, null, loadTask, 2)
        }
    }

    fun getViewModel() = viewModel

    /**
     * 完成，此时结果回调
     * 结束该界面
     */
    fun finishActivity() {
        // The selection is copied into a new list, so clearing selectedMedia later in
        // onDestroyView does not empty the list given to the callback. With no pickCallback,
        // nothing is delivered, but the activity still finishes.
        MediaPickerLauncher.pickCallback?.run {
            onListReceived(ArrayList(ImageMediaSelector.selectedMedia))
        }
        activity?.finish()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
