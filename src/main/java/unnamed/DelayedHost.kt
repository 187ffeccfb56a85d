/*
 * Runs the AI text-to-image page: it builds the view binding, wires the input box, the
 * style/ratio/count select area, the attached-image strip, the model display and a reversed chat
 * list of generation results. onCreate2 registers every listener, observer and collector, and
 * onDestroy2 removes them and saves the history. The first onResume loads saved history from
 * GenImagePrefs and starts the config jobs on the ImageConfigHolder view model; later resumes only
 * redraw the model views. EventBus messages and GenImageEvent objects then drive chat adapter
 * updates, the welcome state and the scroll-to-bottom notice. createBinding must run before any
 * binding() call, because viewBinding is lateinit.
 */
package unnamed

import android.app.Dialog
import com.media.picker.bean.MediaInfo
import java.io.File
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import android.os.Build
import android.Manifest

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.DeleteGenPicChatContent
import com.solrodor.kmzs.bean.DeleteGenPicSingleAction
import com.solrodor.kmzs.bean.FetchGenPicCompleteAction
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.ReplaceImageInfo
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.business.generate.image.WordGenPicActivity
import com.solrodor.kmzs.business.generate.image.layout.WordGenPicChatLayoutManager
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView
import com.solrodor.kmzs.business.home.widget.RotatingTextView
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.eventbus.DetailReEditEvent
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.repository.sp.WordGenPicSharePrefs.GenImageChatContentListType
import com.solrodor.kmzs.session.FileRecyclerView
import com.talmevan.kitcommon.log.LogHelper
import com.talmevan.kitcommon.widget.StatusBar
import eightbitlab.com.blurview.BlurTarget
import eightbitlab.com.blurview.BlurView
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * onCreate2 performs the page setup (EventBus registration, listeners, adapters, observers) and
 * onDestroy2 undoes it. Keep the two in step so every registration has a matching removal.
 */
class DelayedHost : BaseFragmentBinder() {
    /**
     * The view model is scoped to hostFragment()'s ViewModelStore, and the owner is resolved only
     * on first access. If the owner does not implement HasDefaultViewModelProviderFactory, the
     * factory falls back to hostFragment's default factory and the extras fall back to
     * CreationExtras.Empty.
     */
    val viewModelLazy: ViewModelLazy<ImageConfigHolder> = run {
        val ownerProducer: () -> ViewModelStoreOwner = { hostFragment() }
        // NONE mode skips synchronization, so the owner must first be read from a single thread,
        // in practice the main thread that calls viewModel().
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        ViewModelLazy(
            ImageConfigHolder::class,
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
    /**
     * Its contents list is the generation history. updateScrollToBottom and updateWelcome read it,
     * the delete, logout and destroy paths save it, and the first onResume fills it from prefs.
     */
    val chatHistoryManager: WordGenPicPresenter = WordGenPicPresenter(this)
    var pendingText = ""
    val scrollScheduled = AtomicBoolean(false)
    /**
     * Added to the activity's OnBackPressedDispatcher in onCreate2 and removed in onDestroy2, so
     * back handling stops once the page is torn down.
     */
    val backPressedCallback = BackPressCallback(7, this)
    /**
     * Both adapters are built on first access through HostCallback selectors. fileAdapter() lets
     * the value be null, so every caller null-checks it, while chatAdapter() casts it as non-null.
     */
    val fileAdapterLazy: Lazy<Any?> = lazy(HostCallback(this, 8))
    val chatAdapterLazy: Lazy<Any?> = lazy(HostCallback(this, 7))
    /**
     * Attached with observeForever in onCreate2, so it is not bound to any lifecycle and has to be
     * removed by hand in onDestroy2.
     */
    val userInfoObserver = SwitchObserver(2, this)

    /**
     * Stays false until the first onResume has loaded the saved history. It also gates the logout
     * branch of onReceiveEvent, so a logout before loading leaves storage untouched.
     */
    var hasLoaded = false
    /**
     * Set by addReferImage and cleared by hideKeyboard. While it is true, updateWelcome returns
     * before showing or hiding the keyboard.
     */
    var hasReferImages = false
    /**
     * Holds the exact MultiTextWatcher instance added in onCreate2, because
     * removeTextChangedListener only removes the instance it is given.
     */
    var inputWatcher: MultiTextWatcher? = null
    /**
     * Assigned inside createBinding just before it returns. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: FragmentBinding
    var dialog: Dialog? = null

    /** True while RECORD_AUDIO was not yet granted when the voice button was tapped. */
    var needAudioPermission = false
    /**
     * Built on the first showReplacePopup and reused afterwards, so the click handler given at
     * construction stays the same for the popup's whole life.
     */
    var imagePopup: ImageChoicePopup? = null
    /**
     * Holds the launcher that onCreate2 registers; each result is passed to an
     * ActivityResultHandler built with this page.
     */
    var pickImageLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Holds the ratio options adapter. It is built the first time the select area opens, and
     * refreshModelViews pushes the new config ratios to it once it exists.
     */
    var modelListAdapter: RatioOptionsAdapter? = null
    var promptAdapter: GenImageStyleAdapter? = null
    var voiceAsrView: VoiceAsrView? = null
    var isClickRequirement = false
    /**
     * Set by showReplacePopup. While it is non-null, pickImage allows one image and onFilesPicked
     * replaces the file at its position instead of appending, then clears it.
     */
    var replaceTarget: ReplaceImageInfo? = null
    var chatScrollHelper: GenImageExposureHelper? = null
    /**
     * Holds the pending 3-second hide of tvBottomNotify. Each showBottomNotify cancels the old job
     * first, so only the newest notice's timer hides the text.
     */
    var notifyJob: Job? = null
    /**
     * Set to true by showBottomNotify. While it is true, updateScrollToBottom skips its
     * position-based branch and allows the count notices of modes 1 and 2.
     */
    var bottomNotifyShown = false
    /**
     * True while the select area is expanded. updatePicListVisibility keeps the attached-image
     * strip visible during that time, even when no files are attached.
     */
    var selectAreaOpen = false
    /** The model choice dialog the model chip opens (kept to reuse while it is showing). */
    var tipsHelper: ChoiceWordGenPicModelDialog? = null
    /**
     * Both jobs start on the first onResume in the view model's scope, so they are cancelled with
     * the view model and not with this page.
     */
    var configLoadJob: Job? = null
    var configSyncJob: Job? = null

    /** Inputs posted to the AI image tab from other screens; [post] never suspends. */
    class InputStream {
        /**
         * With replay = 1, a collector that subscribes late still receives the most recent input.
         * DROP_OLDEST means tryEmit always has room, so an unread value is overwritten rather than
         * queued.
         */
        val flow = MutableSharedFlow<GenerationInput>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        fun post(value: GenerationInput) {
            flow.tryEmit(value)
        }
    }

    companion object {
        /**
         * Set true by onCreate2 and false by onDestroy2. Volatile so reads on other threads see
         * the latest value.
         */
        @JvmField
        @Volatile
        var isPageShowing = false

        /**
         * A single stream shared through the companion object, so every screen that posts reaches
         * whichever page instance is collecting.
         */
        @JvmField
        val chatEvents = InputStream()

        /**
         * 所选张数不能超过任一模型的最大输出张数
         */
        @JvmStatic
        fun checkOutputCount(host: DelayedHost, count: Int): Boolean {
            // Returns true only when the config is loaded and count is at most every model's
            // maxOutputImageCount. For example, with maxima 4 and 2 and a count of 3, the second
            // model fails, so the result is false. With a loaded config that has no models, the
            // result is true.
            val config = ImageConfigHolder.config
            var result = false
            var allowed = true
            if (config != null) {
                for (model in config.models) {
                    if (count > model.maxOutputImageCount) {
                        allowed = false
                    }
                }
                result = allowed
            }
            // The toast also appears when the config has not loaded yet, because result is still
            // false then.
            if (!result) {
                ToastUtils2.show(StringResolver.getString(R.string.str_select_count_alter))
            }
            return result
        }

        @JvmStatic
        fun hasImagePermission(host: DelayedHost): Boolean {
            // A detached fragment has no context, and the check then reports false instead of
            // throwing.
            val context = host.hostFragment().context ?: return false
            // From Android 13 (TIRAMISU) reading images needs READ_MEDIA_IMAGES. Earlier versions
            // use READ_EXTERNAL_STORAGE.
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun pickImage(host: DelayedHost) {
            // safeContext returns null unless the fragment is added and has a view, so the picker
            // is never launched for a page that is going away.
            val context = host.safeContext() ?: return
            val builder = ConfigBuilder()
            builder.setContext(context)
            val limitCount: Int
            // Replacing one image allows a single pick. Otherwise the limit is the remaining slots
            // out of 10, so with 3 files attached the limit is 7.
            if (host.replaceTarget != null) {
                LogHelper.d(host.logTag(), "pickImage limitCount: 1")
                limitCount = 1
            } else {
                val size = host.fileAdapter()?.files?.size ?: 0
                limitCount = 10 - size
                LogHelper.d(host.logTag(), "pickImage limitCount: $limitCount")
            }
            // The computed selection limit is passed to the picker through columnCount.
            builder.columnCount = limitCount
            builder.build().launchPicker { picked ->
                // Each picked image becomes a local file to upload; blank paths are skipped.
                val adapter = host.fileAdapter() ?: return@launchPicker
                val files = ArrayList<HomeFileBean>()
                for (media in picked.filterIsInstance<MediaInfo>()) {
                    val path = media.path
                    if (path.isNullOrBlank()) continue
                    val file = File(path)
                    files.add(HomeFileBean().apply {
                        // Picked local files get status 0, while addReferImage's URL-only entry
                        // uses status 1. Every pick is labelled image/jpeg whatever its real
                        // format.
                        type = 1
                        uri = media.uri
                        // File.length() returns 0 when the path does not exist, so a stale path
                        // produces a zero-size entry and not an exception.
                        mFileSize = file.length()
                        mFileType = "image/jpeg"
                        localPath = path
                        mFileName = file.name
                        status = 0
                    })
                }
                // An empty result, or one where every path is blank, changes nothing and starts no
                // upload.
                if (files.isNotEmpty()) host.onFilesPicked(adapter, files)
            }
        }

        @JvmStatic
        fun checkPointsAndGenerate(host: DelayedHost) {
            // Before the config loads, the model list is empty, and the cost is computed from the
            // image count alone.
            val models = ImageConfigHolder.config?.models?.toList() ?: emptyList()
            val imageCount = GenImagePrefs.instance.getImageCount()
            val cost = AppUtils.calcCostPoints(imageCount, models)
            // The same cost value goes to the points check and to the GenerateAction that
            // PointsChecker is given to run.
            PointsChecker.check(host.hostFragment(), cost, "AIimages", GenerateAction(host, cost))
        }

        @JvmStatic
        fun runAfterWait(host: DelayedHost, waitTime: Long, action: () -> Unit) {
            // A wait of zero or less runs the action at once on the calling thread. Otherwise
            // WaitingDialogs receives the activity and the action.
            if (waitTime <= 0L) {
                action.invoke()
            } else {
                // If requireActivity throws because the page is detached, the exception is
                // swallowed and the action is never run.
                try {
                    val activity = host.hostFragment().requireActivity()
                    WaitingDialogs.show(activity, waitTime, action)
                } catch (e: Exception) {
                    // 页面已脱离 Activity 时忽略
                }
            }
        }

        // 展开/收起 输入前置选择区域
        @JvmStatic
        fun toggleSelectArea(host: DelayedHost) {
            // This toggle is the single entry for opening the area. Closing is delegated to
            // hideSelectArea so both paths reset the same views.
            if (host.binding().selectRequireArea.visibility == View.VISIBLE) {
                host.hideSelectArea()
            } else {
                // The keyboard is hidden first, which also clears hasReferImages, so the area does
                // not sit behind the IME.
                host.hideKeyboard()
                host.binding().selectRequireArea.visibility = View.VISIBLE
                host.binding().bgMask.visibility = View.VISIBLE
                host.binding().imeTouchArea.setBackgroundResource(R.drawable.bg_gen_pic_bottom_area)
                host.binding().inputAreaBox.b(false)
                // selectAreaOpen is set before updatePicListVisibility, so the image strip stays
                // shown while the area is open.
                host.selectAreaOpen = true
                host.updatePicListVisibility()
                //刷新选择数据
                host.updateSelectSummary()
                host.initStyleList()
                // The ratio adapter is built once, seeded with the saved ratio (default "9:16").
                // Before the config loads, it gets an empty ratio list.
                if (host.modelListAdapter == null) {
                    val sp = GenImagePrefs.instance
                    val selectRatio = sp.getString("image_ratio", "9:16")
                        ?: "9:16"
                    val ratios = ImageConfigHolder.config?.getRatios() ?: ArrayList()
                    val adapter = RatioOptionsAdapter(ratios, selectRatio)
                    adapter.onSelected = FragmentClickHandler(host, 1)
                    host.modelListAdapter = adapter
                }
                // The decoration is added only when none exists, so reopening the area does not
                // stack a new divider each time.
                if (host.binding().ratioList.itemDecorationCount == 0) {
                    val context = host.hostFragment().context
                    if (context != null) {
                        val builder = ThemedDrawableBuilder(context)
                        // shapeType is the orientation and cornerRadius the divider thickness.
                        builder.shapeType = 0
                        builder.setBackgroundColor(R.color.transparent)
                        builder.cornerRadius = dpToPx(4)
                        host.binding().ratioList.addItemDecoration(ListDividerDecoration(builder))
                    }
                }
                // The adapter is attached only once, so reopening keeps the list's scroll position
                // and bound items.
                if (host.binding().ratioList.adapter == null) {
                    host.binding().ratioList.adapter = host.modelListAdapter
                }

                // 设置张数按钮文本（使用资源格式化）
                host.binding().tvCountOne.text = StringResolver.format(R.string.str_pic_count_format, 1)
                host.binding().tvCountTwo.text = StringResolver.format(R.string.str_pic_count_format, 2)
                host.binding().tvCountThree.text = StringResolver.format(R.string.str_pic_count_format, 3)
                host.binding().tvCountFour.text = StringResolver.format(R.string.str_pic_count_format, 4)

                // 张数选择按钮点击事件
                host.binding().tvCountOne.setDebouncedClickListener(FragmentClickHandler(host, 16))
                host.binding().tvCountTwo.setDebouncedClickListener(FragmentClickHandler(host, 17))
                host.binding().tvCountThree.setDebouncedClickListener(FragmentClickHandler(host, 18))
                host.binding().tvCountFour.setDebouncedClickListener(FragmentClickHandler(host, 19))
            }
        }

        @JvmStatic
        fun loadModelIcon(model: WordGenPicModel, view: AppCompatImageView) {
            val icon = model.icon
            if (UrlUtils.isSvg(icon)) {
                Glide.with(view.context).`as`(PictureDrawable::class.java).load(model.icon)
                    .placeholder(model.iconRes).listener(ImageRequestListener2(1)).into(view)
            } else {
                Glide.with(view.context).load(model.icon).placeholder(model.iconRes).into(view)
            }
        }
    }

    /**
     * tvInputNumber is always hidden. The model name shows only with exactly one model and blank
     * input, and the cost shows only when text is present. For example, one model and empty input
     * show the name and hide the cost.
     */
    fun updateInputState() {
        val text = binding().edInput.text
        val hasText = text != null && !text.isBlank()
        val modelCount = ImageConfigHolder.config?.models?.size ?: 0
        binding().tvInputNumber.visibility = View.GONE
        binding().imageInputModelName.visibility = if (modelCount == 1 && !hasText) View.VISIBLE else View.GONE
        binding().tvCostPoints.visibility = if (hasText) View.VISIBLE else View.GONE
    }

    /**
     * The strip is visible whenever the IME is up or the select area is open. Otherwise it is
     * visible only if files are attached. Null insets, before the root is attached, count as the
     * keyboard being hidden.
     */
    fun updatePicListVisibility() {
        val insets = ViewCompat.getRootWindowInsets(binding().root)
        val imeVisible = insets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        var visibility = View.VISIBLE
        if (!imeVisible && !selectAreaOpen) {
            val files = fileAdapter()?.files
            if (files == null || files.isEmpty()) {
                visibility = View.GONE
            }
        }
        binding().picList.visibility = visibility
    }

    fun updateIntegralView() {
        // 积分
        val integralIcon = StringResolver.getDrawable(R.drawable.icon_home_integral_img)
        // 图标宽度 和高度
        integralIcon.setBounds(0, 0, ReportUtils.dp2px(14), ReportUtils.dp2px(14))
        binding().tvIntegralCount.setCompoundDrawables(integralIcon, null, null, null)
        //显示积分
        val currentPoints = (UserPrefs.lazyPrefs.value as UserPrefs).getIntegral()
        // A logged-out user sees 0 whatever value UserPrefs holds.
        if (UserSessionManager.isLoggedIn()) {
            binding().tvIntegralCount.text = NumberFormatUtils.format(currentPoints)
        } else {
            binding().tvIntegralCount.text = NumberFormatUtils.format("0")
        }
    }

    /**
     * 展示底部通知
     */
    fun showBottomNotify(text: String) {
        // Shows the notice, makes the jump box visible and sets bottomNotifyShown. After 3 seconds
        // only the text is hidden; the jump box stays visible.
        binding().tvBottomNotify.text = text
        binding().scrollToBottomBox.visibility = View.VISIBLE
        binding().tvBottomNotify.visibility = View.VISIBLE
        bottomNotifyShown = true

        notifyJob?.cancel()
        // The job runs in the fragment's lifecycleScope, so leaving the page cancels the pending
        // hide with it.
        notifyJob = hostFragment().lifecycleScope.launch {
            delay(3_000)
            binding().tvBottomNotify.visibility = View.GONE
        }
    }

    /**
     * Remembers which image is being replaced and shows the choice popup above it, centred on its
     * width. Vertically, the offset from the bottom is the root height minus the target's screen
     * top, plus 19dp. Horizontally, the target's x is shifted left by half the width difference.
     * For example, with a 480px popup, a 120px target at x = 300 gives 300 - 180 = 120.
     */
    fun showReplacePopup(targetView: View, info: ReplaceImageInfo) {
        replaceTarget = info
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        val y = binding().root.height - location[1] + ReportUtils.dp2px(19)
        if (imagePopup == null) {
            imagePopup = ImageChoicePopup(hostFragment().requireContext(), 2, FragmentClickHandler(this, 15))
        }
        //这个不允许获取焦点
        imagePopup?.isFocusable = false
        imagePopup?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

        val tmpX = location[0] - (ReportUtils.dp2px(160) - targetView.width) / 2f
        imagePopup?.showAtLocation(targetView, Gravity.START or Gravity.BOTTOM, tmpX.toInt(), y)
    }

    /**
     * 键盘
     */
    fun showKeyboard() {
        // Without an activity nothing happens. Focus is requested first, so the IME opens for
        // edInput.
        val activity = hostFragment().activity ?: return
        // 输入框获取焦点
        binding().edInput.requestFocus()
        // 显示键盘
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.ime())
    }

    // 1: 生成中数量提示；2: 完成数量提示；其他：根据列表位置显示回到底部按钮
    fun updateScrollToBottom(i: Int) {
        var count = 0
        if (i == 1) {
            // Mode 1 acts only if the jump box is visible or a notice was shown before, that is,
            // when the newest items may be off screen.
            if (binding().scrollToBottomBox.visibility != View.VISIBLE && !bottomNotifyShown) {
                return
            }
            // Counts the contents still processing. For example, two running generations produce
            // the notice with the number 2.
            for (content in chatHistoryManager.contents) {
                if (content.isProcessing()) {
                    count++
                }
            }
            if (count > 0) {
                showBottomNotify(StringResolver.format(R.string.str_generate_count, count))
            }
        } else if (i == 2) {
            // Mode 2 counts finished or partly finished contents not yet marked exposed, then
            // marks the visible ones. A visible item counted in this pass is therefore not counted
            // again in later passes.
            for (content in chatHistoryManager.contents) {
                //曝光的不需要
                if ((content.isSuccess() || content.isSuccessPart()) && !content.isExposure) {
                    count++
                }
                if (content.isVisibleInList()) {
                    content.isExposure = true
                }
            }
            if (count > 0) {
                if (binding().scrollToBottomBox.visibility == View.VISIBLE || bottomNotifyShown) {
                    showBottomNotify(StringResolver.format(R.string.str_finish_count, count))
                }
            }
        } else if (!bottomNotifyShown) {
            // The position-based branch runs only if no notice has been shown. In the reversed
            // layout, position 0 is the newest item, drawn at the bottom.
            val layoutManager = binding().chatList.layoutManager as? LinearLayoutManager ?: return
            var visible = true
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // The box is hidden when no item is visible (-1), or when item 0 is visible and its
            // decorated bottom fits inside the list. For example, with a list height of 1000 and
            // an item bottom of 1020, the difference is negative, so the box stays visible.
            if (firstVisibleItemPosition <= 0) {
                if (firstVisibleItemPosition == 0) {
                    // 第一个item可见，检查底部是否还有空间
                    val view = layoutManager.findViewByPosition(0)
                    if (view != null) {
                        val bottom = layoutManager.getDecoratedBottom(view)
                        if (layoutManager.height - bottom >= 0) {
                            visible = false
                        }
                    } else {
                        // Position 0 is reported but has no view, and that case is treated as
                        // already at the bottom.
                        visible = false
                    }
                } else {
                    visible = false
                }
            }
            binding().scrollToBottomBox.visibility = if (visible) View.VISIBLE else View.GONE
            binding().tvBottomNotify.visibility = View.GONE
        }
    }

    /**
     * 调整 RecyclerView 的底部 padding 以避免被输入框遮挡
     */
    fun adjustChatPadding(inputHeight: Int) {
        // 输入框的底部 margin 从 LayoutParams 获取
        val layoutParams = binding().inputAreaBox.layoutParams
        // The input box's bottom margin is added to its height, so the list's padding clears the
        // whole floating input area.
        val blurTargetMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.bottomMargin
        } else {
            0
        }
        val bottomPadding = inputHeight + blurTargetMargin
        // 获取 RecyclerView 当前的顶部 padding
        val currentTopPadding = binding().chatList.paddingTop
        // The current top padding is also added. For example, an input height of 200, a margin of
        // 30 and a top padding of 20 give a bottom padding of 250.
        val newPaddingBottom = currentTopPadding + bottomPadding

        // Returning early when the value is unchanged avoids another setPadding call and layout
        // pass on repeated calls.
        if (binding().chatList.paddingBottom == newPaddingBottom) {
            return
        }
        val chatList = binding().chatList
        chatList.setPadding(
            chatList.paddingLeft,
            chatList.paddingTop,
            chatList.paddingRight,
            newPaddingBottom
        )

        val scrollToBottomBox = binding().scrollToBottomBox
        // The jump box's bottom margin is set to the same value so it floats just above the input.
        // The cast assumes its parent is a ConstraintLayout.
        val boxParams = scrollToBottomBox.layoutParams as ConstraintLayout.LayoutParams
        boxParams.bottomMargin = newPaddingBottom
        scrollToBottomBox.layoutParams = boxParams
    }

    fun updateSelectSummary() {
        // The arrows point up only while the area is visible. toggleSelectArea shows the area
        // before calling this, so they flip to up on opening.
        val arrowRes = if (binding().selectRequireArea.visibility == View.VISIBLE) {
            R.drawable.ic_word_gen_pic_arrow_up
        } else {
            R.drawable.ic_word_gen_pic_arrow_down
        }
        binding().ivStyleArrow.setImageResource(arrowRes)
        binding().ivRatioArrow.setImageResource(arrowRes)
        binding().ivArrowRequirement.setImageResource(arrowRes)
        val style = GenImagePrefs.instance.getImageStyle()
        // Style, ratio and count are read from prefs each time, so the summary always shows what
        // was last saved. The ratio defaults to "9:16" and a missing style shows the default-style
        // string.
        val selectRatio = GenImagePrefs.instance.getString("image_ratio", "9:16") ?: "9:16"
        val imageCount = GenImagePrefs.instance.getImageCount()
        val styleName = style?.name ?: StringResolver.getString(R.string.str_gen_image_default_style)
        binding().tvStyle.text = styleName
        binding().tvRatio.text = selectRatio
        binding().tvCount.text = StringResolver.format(R.string.str_image_count, imageCount)
        binding().tvStyleTag.text = StringResolver.format(R.string.str_select_image_style, styleName)
        binding().tvRatioTag.text = StringResolver.format(R.string.str_select_image_ratio, selectRatio)
        binding().tvCountTag.text = StringResolver.format(R.string.str_select_image_count, imageCount)
        binding().tvCountOne.isSelected = false
        binding().tvCountTwo.isSelected = false
        binding().tvCountThree.isSelected = false
        binding().tvCountFour.isSelected = false
        // Only counts 1 to 4 have a button, so any other saved count leaves all four buttons
        // unselected.
        when (imageCount) {
            1 -> binding().tvCountOne.isSelected = true
            2 -> binding().tvCountTwo.isSelected = true
            3 -> binding().tvCountThree.isSelected = true
            4 -> binding().tvCountFour.isSelected = true
        }
        // The cost is recomputed from the saved count and the loaded models, then updateInputState
        // decides whether to show it.
        val models = ImageConfigHolder.config?.models?.toList() ?: emptyList()
        val cost = AppUtils.calcCostPoints(GenImagePrefs.instance.getImageCount(), models)
        binding().tvCostPoints.text = StringResolver.format(R.string.str_video_cost_point_format, cost)
        updateInputState()
    }

    /**
     * Stops the loading animation, then redraws the model area from the config. With no config,
     * only the summary is refreshed. An empty model list shows the state frame with retry. One
     * model fills the single-model views. Several models rebuild both icon rows.
     */
    fun refreshModelViews() {
        binding().ivLoading.visibility = View.GONE
        binding().ivLoading.pauseAnimation()
        val config = ImageConfigHolder.config
        if (config != null) {
            val models = config.models
            if (models.isEmpty()) {
                binding().flModelState.visibility = View.VISIBLE
                binding().ivRetryLoad.visibility = View.VISIBLE
            } else {
                binding().channelArea.visibility = View.INVISIBLE
                binding().flModelState.visibility = View.GONE
                if (models.size == 1) {
                    binding().llSingleModel.visibility = View.VISIBLE
                    binding().llMultiModel.visibility = View.GONE
                    val context = hostFragment().context
                    if (context != null) {
                        val first = models.first()
                        if (UrlUtils.isSvg(first.icon)) {
                            Glide.with(context).`as`(PictureDrawable::class.java).load(first.icon)
                                .placeholder(first.iconRes).listener(ImageRequestListener2(1)).into(binding().ivChannel)
                        } else {
                            Glide.with(context).load(first.icon).placeholder(first.iconRes)
                                .into(binding().ivChannel)
                        }
                    }
                    binding().tvChannel.text = models.first().name
                    val model = models.first()
                    binding().imageInputModelChip.visibility = View.VISIBLE
                    binding().imageInputSingleModel.visibility = View.VISIBLE
                    binding().imageInputMultiModels.visibility = View.GONE
                    binding().imageInputModelName.text = model.name
                    loadModelIcon(model, binding().imageInputModelIcon)
                } else {
                    binding().llSingleModel.visibility = View.GONE
                    binding().llMultiModel.visibility = View.VISIBLE
                    // The row is cleared before the icons are added, so calling this on every
                    // resume does not duplicate them.
                    binding().llMultiModel.removeAllViews()
                    for (model in models) {
                        val itemBinding = ModelIconItemBinding.inflate(
                            LayoutInflater.from(hostFragment().requireContext()), binding().llMultiModel, false
                        )
                        val context = hostFragment().context
                        if (context != null) {
                            val iconView = itemBinding.ivIcon as AppCompatImageView
                            if (UrlUtils.isSvg(model.icon)) {
                                Glide.with(context).`as`(PictureDrawable::class.java).load(model.icon)
                                    .placeholder(model.iconRes).listener(ImageRequestListener2(1)).into(iconView)
                            } else {
                                Glide.with(context).load(model.icon).placeholder(model.iconRes).into(iconView)
                            }
                        }
                        // Inflating with a parent and attachToRoot false gives LinearLayout
                        // params, so the 6dp left margin can be applied.
                        val layoutParams = itemBinding.root.layoutParams
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            layoutParams.leftMargin = ReportUtils.dp2px(6)
                        }
                        binding().llMultiModel.addView(itemBinding.root)
                    }
                    binding().imageInputModelChip.visibility = if (models.isNotEmpty()) View.VISIBLE else View.GONE
                    binding().imageInputSingleModel.visibility = View.GONE
                    binding().imageInputMultiModels.visibility = View.VISIBLE
                    // The second icon row is also rebuilt from scratch on each call.
                    binding().imageInputMultiModels.removeAllViews()
                    val iconSize = hostFragment().resources.getDimensionPixelSize(R.dimen.dp_20)
                    val iconMargin = hostFragment().resources.getDimensionPixelSize(R.dimen.dp_4)
                    models.forEachIndexed { index, model ->
                        val iconView = AppCompatImageView(hostFragment().requireContext())
                        val params = LinearLayout.LayoutParams(iconSize, iconSize)
                        // The last icon gets no end margin, so the row ends flush with the chip.
                        params.marginEnd = if (index == models.lastIndex) 0 else iconMargin
                        iconView.layoutParams = params
                        iconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        loadModelIcon(model, iconView)
                        binding().imageInputMultiModels.addView(iconView)
                    }
                }
                // The ratio adapter exists only after the select area has been opened once; before
                // that, this update is skipped.
                modelListAdapter?.setOptions(config.getRatios())
            }
            // 模型区域宽度：以积分控件到屏幕中线的距离对称展开
            val widthPixels = Resources.getSystem().displayMetrics.widthPixels
            // The width is twice the horizontal distance from 12dp left of tvIntegralCount to the
            // screen's centre, so the area spans symmetrically. For example, a screen width of
            // 1080, a left of 900 and 12dp = 36 give |864 - 540| × 2 = 648. The full system
            // display width is used, not the view's width.
            val areaWidth = Math.abs(binding().tvIntegralCount.left - ReportUtils.dp2px(12) - widthPixels / 2) * 2
            val channelArea = binding().channelArea
            val layoutParams = channelArea.layoutParams
            layoutParams.width = areaWidth
            channelArea.layoutParams = layoutParams
            // 54dp is kept back from the channel text's maximum width for the other parts of the
            // area.
            binding().tvChannel.maxWidth = areaWidth - ReportUtils.dp2px(54)
        }
        updateSelectSummary()
        updateInputState()
    }

    fun notifyFileChanged(homeFileBean: HomeFileBean) {
        val adapter = fileAdapter() ?: return
        // indexOf matches with equals(). A file no longer in the list gives -1 and is not
        // notified. The "change" payload lets the adapter rebind partially.
        val indexOf = adapter.files.indexOf(homeFileBean)
        LogHelper.e(logTag(), "need-notify-pos:$indexOf")
        if (indexOf != -1) {
            adapter.notifyItemChanged(indexOf, "change")
        }
    }

    /**
     * Every required view is looked up in turn. id always holds the last id tried, so the first
     * missing view leaves run through return@run and the NullPointerException names that view's
     * resource. Some views are looked up only to check that they exist and are not passed on.
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_word_generate_picture, group, false)
        var id = R.id.bgMask
        run {
            val bgMask = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.blurTarget
            val blurTarget = ViewBindings.findChildViewById<BlurTarget>(view, id) ?: return@run
            id = R.id.bottomArea
            val bottomArea = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.channelArea
            val channelArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.chatList
            val chatList = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            // The cast requires the layout's root to be a ConstraintLayout, and it is passed both
            // as the binding root and as a field.
            val rootLayout = view as ConstraintLayout
            id = R.id.countArea
            val countArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.divider1
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.divider2
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.edInput
            val edInput = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: return@run
            id = R.id.flModelState
            val flModelState = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
            id = R.id.generateCountBox
            ViewBindings.findChildViewById<CardView>(view, id) ?: return@run
            id = R.id.imageInputModelArrow
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.imageInputModelChip
            val imageInputModelChip = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.imageInputModelIcon
            val imageInputModelIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.imageInputModelName
            val imageInputModelName = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.imageInputMultiModels
            val imageInputMultiModels = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.imageInputSingleModel
            val imageInputSingleModel = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.imeTouchArea
            val imeTouchArea = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.inputArea
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.inputAreaBox
            val inputAreaBox = ViewBindings.findChildViewById<BlurView>(view, id) ?: return@run
            id = R.id.iv_arrow
            val ivArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivArrowRequirement
            val ivArrowRequirement = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_back
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_channel
            val ivChannel = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivInputClear
            val ivInputClear = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivLoading
            val ivLoading = ViewBindings.findChildViewById<LottieAnimationView>(view, id) ?: return@run
            id = R.id.ivRatioArrow
            val ivRatioArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivRetryLoad
            val ivRetryLoad = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivScrollToBottom
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivStyleArrow
            val ivStyleArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivSubmit
            val ivSubmit = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivVoiceInput
            val ivVoiceInput = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.llMultiModel
            val llMultiModel = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.llSingleModel
            val llSingleModel = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.maskBottomLine
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.picList
            val picList = ViewBindings.findChildViewById<FileRecyclerView>(view, id) ?: return@run
            id = R.id.ratioArea
            val ratioArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.ratioList
            val ratioList = ViewBindings.findChildViewById<NestedHorRecyclerView>(view, id) ?: return@run
            id = R.id.requirementOptions
            ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.rotate_hint
            ViewBindings.findChildViewById<RotatingTextView>(view, id) ?: return@run
            id = R.id.scrollToBottomBox
            val scrollToBottomBox = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.selectRequireArea
            val selectRequireArea = ViewBindings.findChildViewById<NestedScrollView>(view, id) ?: return@run
            id = R.id.status_bar
            ViewBindings.findChildViewById<StatusBar>(view, id) ?: return@run
            id = R.id.styleArea
            val styleArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.styleList
            val styleList = ViewBindings.findChildViewById<NestedHorRecyclerView>(view, id) ?: return@run
            id = R.id.tvBottomNotify
            val tvBottomNotify = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_channel
            val tvChannel = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvCostPoints
            val tvCostPoints = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvCount
            val tvCount = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvCountFour
            val tvCountFour = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvCountOne
            val tvCountOne = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvCountTag
            val tvCountTag = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvCountThree
            val tvCountThree = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvCountTwo
            val tvCountTwo = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvInputNumber
            val tvInputNumber = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvIntegralCount
            val tvIntegralCount = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvPageTitle
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvRatio
            val tvRatio = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvRatioTag
            val tvRatioTag = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvStyle
            val tvStyle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvStyleTag
            val tvStyleTag = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_welcome
            val tvWelcome = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.welcome_layout
            val welcomeLayout = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            val binding = FragmentBinding(
                rootLayout, bgMask, blurTarget, bottomArea,
                channelArea, chatList, rootLayout, countArea, edInput,
                flModelState, imageInputModelChip, imageInputModelIcon, imageInputModelName, imageInputMultiModels,
                imageInputSingleModel, imeTouchArea, inputAreaBox, ivArrow, ivArrowRequirement,
                ivBack, ivChannel, ivInputClear, ivLoading, ivRatioArrow,
                ivRetryLoad, ivStyleArrow, ivSubmit, ivVoiceInput, llMultiModel,
                llSingleModel, picList, ratioArea, ratioList,
                scrollToBottomBox, selectRequireArea, styleArea, styleList,
                tvBottomNotify, tvChannel, tvCostPoints, tvCount, tvCountFour,
                tvCountOne, tvCountTag, tvCountThree, tvCountTwo, tvInputNumber,
                tvIntegralCount, tvRatio, tvRatioTag, tvStyle, tvStyleTag,
                tvWelcome, welcomeLayout
            )
            // The binding is stored before it is returned, so binding() works for every later
            // call.
            viewBinding = binding
            return binding
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Teardown counterpart of onCreate2. Only the first 10 history entries are persisted, the
     * same cap used after a single delete. The observer added with observeForever must be removed
     * here, or LiveData keeps this object reachable.
     */
    override fun onDestroy2(owner: LifecycleOwner) {
        isPageShowing = false
        // An empty history skips the save, so whatever was stored before is kept. Otherwise, at
        // most the 10 first entries are written.
        if (chatHistoryManager.contents.isNotEmpty()) {
            GenImagePrefs.instance.saveHistory(chatHistoryManager.contents.take(10))
        }

        backPressedCallback.remove()
        voiceAsrView?.release()
        // inputWatcher 必须先从 EditText 上移除，再置空。
        binding().edInput.removeTextChangedListener(inputWatcher)
        inputWatcher = null

        super.onDestroy2(owner)
        // Unregistering is guarded the same way registration is, so a page that never registered
        // does nothing here.
        if (EventBusHolder.getDefault().isRegistered(this))
            EventBusHolder.getDefault().unregister(this)

        // 移除LiveData观察者
        UserSessionManager.loginState.removeObserver(userInfoObserver)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // Set as the first step after super, so code checking this flag sees the page as showing
        // during the rest of setup.
        isPageShowing = true
        Analytics.onEvent("x_ai_image_show")

        // EventBus throws if a subscriber registers twice, so the check keeps a repeated create
        // step from failing.
        if (!EventBusHolder.getDefault().isRegistered(this)) {
            EventBusHolder.getDefault().register(this)
        }

        try {
            // requireActivity throws when the fragment is detached; that case is caught and back
            // handling is simply not added.
            hostFragment().activity?.onBackPressedDispatcher?.addCallback(
                hostFragment().requireActivity(),
                backPressedCallback
            )
        } catch (e: Exception) {
            // 页面已脱离 Activity 时忽略
        }

        // 注册ActivityResultLauncher
        pickImageLauncher = hostFragment().registerForActivityResult(
            StartActivityForResult()
        ) { result -> ActivityResultHandler(9, this).onActivityResult(result) }

        // 输入区域高度
        binding().edInput.measure(0, 0)
        val etHeight = binding().edInput.measuredHeight
        //背景处理
        val decorView = hostFragment().requireActivity().window.decorView
        binding().inputAreaBox.c(binding().blurTarget)
            .g(decorView.background)
            .d()
        // Clipping to the BACKGROUND outline gives the blurred input box the background drawable's
        // rounded shape.
        binding().inputAreaBox.outlineProvider = ViewOutlineProvider.BACKGROUND
        binding().inputAreaBox.clipToOutline = true

        updateIntegralView()
        //初始化信息列表
        val decoration = WordGenDateDecoration()
        for (i in 0 until binding().chatList.itemDecorationCount) {
            binding().chatList.removeItemDecorationAt(i)
        }
        try {
            val linearLayoutManager = WordGenPicChatLayoutManager(hostFragment().requireContext())
            // Stack-from-end together with reverse layout puts position 0, the newest item, at the
            // bottom. scrollToBottom and handleEvent's insert at 0 rely on this.
            linearLayoutManager.setStackFromEnd(true)
            linearLayoutManager.setReverseLayout(true)
            binding().chatList.layoutManager = linearLayoutManager
        } catch (_: Exception) {

        }
        binding().chatList.addItemDecoration(decoration)
        hostFragment().lifecycleScope.launch(block = InitChatTask(this))
        binding().chatList.adapter = chatAdapter()
        // The exposure helper is built once per instance, so a repeated create step keeps the
        // existing one.
        if (chatScrollHelper == null) {
            chatScrollHelper = GenImageExposureHelper(binding().chatList, hostFragment())
        }
        binding().picList.adapter = fileAdapter()
        // With no item animator, the payload updates from notifyFileChanged rebind the item in
        // place without a change animation.
        binding().picList.itemAnimator = null
        //可能已经可选择了数据，这里再次刷新一下
        updateSelectSummary()

        // 初始化输入区域显示状态
        val wordInsets = ViewCompat.getRootWindowInsets(binding().root)
        // Null insets, before the root is attached, count as the keyboard being hidden, so the
        // mask starts hidden and the blur is set for the no-IME state.
        val isImeVisible = wordInsets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        // 根据输入法显示状态设置mask的可见性
        binding().bgMask.visibility = if (isImeVisible) View.VISIBLE else View.GONE
        // 根据输入法显示状态设置背景
        binding().imeTouchArea.setBackgroundResource(
            if (isImeVisible) R.drawable.bg_gen_pic_bottom_area else R.drawable.bg_transparent
        )
        // 根据输入法显示状态设置模糊效果
        binding().inputAreaBox.b(!isImeVisible)

        // 从参数或intent中获取引导图URL参数
        val referImageUrl = hostFragment().arguments?.getString("refer_image_url")?.takeIf { it.isNotBlank() }
            ?: hostFragment().activity?.intent?.getStringExtra("refer_image_url")?.takeIf { it.isNotBlank() }

        if (referImageUrl != null) {
            // The extra is removed from both sources, so a later create step does not add the same
            // reference image again.
            hostFragment().arguments?.remove("refer_image_url")
            hostFragment().activity?.intent?.removeExtra("refer_image_url")

            // 添加引导图到面板
            addReferImage(referImageUrl)
        }

        // The content handed over through WordGenPicActivity's static fields is cleared before the
        // task launches, so it is used once. sendingFlag chooses between submitting at once and
        // loading it for re-editing.
        val content = WordGenPicActivity.chatContent
        if (content != null) {
            val sendChat = WordGenPicActivity.sendingFlag
            WordGenPicActivity.chatContent = null
            WordGenPicActivity.sendingFlag = false
            if (sendChat) {
                hostFragment().lifecycleScope.launch(block = SubmitChatTask(this, content))
            } else {
                hostFragment().lifecycleScope.launch(block = ReEditChatTask(this, content))
            }
        }

        // 注册LiveData观察者
        UserSessionManager.loginState.observeForever(userInfoObserver)
        hostFragment().lifecycleScope.launch(block = StateCollectTask(this))
        hostFragment().lifecycleScope.launch { ChatActionsCollector(this@DelayedHost)() }

        ViewCompat.setOnApplyWindowInsetsListener(binding().root, PageInsetsListener(this))

        // 自动获取焦点
        binding().edInput.requestFocus()
        // The TextInputWatcher instance is not stored; only the MultiTextWatcher below is kept for
        // removal in onDestroy2.
        binding().edInput.addTextChangedListener(TextInputWatcher(this))
        binding().inputAreaBox.addOnLayoutChangeListener(LayoutChangeHandler(3, this))
        // 初始化时也调整一次 padding
        val initialHeight = binding().inputAreaBox.height
        // Before the first layout the height is 0, so the padding is left to later layout changes
        // instead of being set to a wrong value.
        if (initialHeight > 0) {
            adjustChatPadding(initialHeight)
        }
        binding().chatList.addOnScrollListener(GenPicScrollListener(this))

        binding().ivBack.setDebouncedClickListener(FragmentClickHandler(this, 6))
        binding().ivRetryLoad.setDebouncedClickListener(FragmentClickHandler(this, 7))
        binding().ivArrow.setDebouncedClickListener(FragmentClickHandler(this, 8))
        binding().channelArea.setDebouncedClickListener(FragmentClickHandler(this, 9))
        binding().imageInputModelChip.setDebouncedClickListener(FragmentClickHandler(this, 10))
        binding().ivSubmit.setDebouncedClickListener(FragmentClickHandler(this, 11))
        binding().styleArea.setDebouncedClickListener(FragmentClickHandler(this, 12))
        binding().ratioArea.setDebouncedClickListener(FragmentClickHandler(this, 13))
        binding().countArea.setDebouncedClickListener(FragmentClickHandler(this, 14))
        binding().ivVoiceInput.setDebouncedClickListener(FragmentClickHandler(this, 2))
        binding().ivInputClear.setDebouncedClickListener(FragmentClickHandler(this, 3))
        //积分钱包点击事件
        binding().tvIntegralCount.setDebouncedClickListener(FragmentClickHandler(this, 4))

        val textWatcher = MultiTextWatcher(8, this)
        binding().edInput.addTextChangedListener(textWatcher)
        inputWatcher = textWatcher

        //键盘消失的点击事件
        binding().bgMask.setOnClickListener(ClickRouter(23, this))
        binding().scrollToBottomBox.setDebouncedClickListener(FragmentClickHandler(this, 5))
    }

    fun safeContext(): Context? {
        val context = hostFragment().context
        // Returns a context only while the fragment has one, is added and still has its view.
        // Callers that run late, such as picker callbacks, get null instead of a dead page.
        return if (context == null || !hostFragment().isAdded || hostFragment().view == null) null else context
    }

    fun addReferImage(presignUrl: String) {
        // Blank URLs are ignored. Otherwise the whole attachment list is replaced by one entry
        // that holds only the presigned URL.
        if (presignUrl.isBlank()) return

        val referBean = HomeFileBean().apply {
            this.presignUrl = presignUrl
            type = 1
            status = 1
        }

        // 替换之前的附件
        val list = mutableListOf(referBean)
        fileAdapter()?.let {
            it.files.clear()
            it.files.addAll(list)
            it.notifyDataSetChanged()
        }
        binding().picList.visibility = View.VISIBLE
        // hasReferImages is set before updateWelcome(false) runs, so that call returns before
        // hiding the keyboard.
        hasReferImages = true

        hostFragment().lifecycleScope.launch {
            updateWelcome(false)
        }
    }

    fun scrollToBottom() {
        // In the reversed layout, position 0 with offset 0 is the newest item at the bottom, so
        // this jumps to the latest result.
        val layoutManager = binding().chatList.layoutManager
        (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }

    /**
     * Runs on the main thread and branches on msg.code. Each branch casts msg.msg to the payload
     * type that branch expects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(msg: EventMsg) {
        val code = msg.code
        if (code == 28) {
            val tmpList = msg.msg
            // The payload is checked with is before use, so a payload of another type is ignored.
            if (tmpList is MutableList<*>) viewModel().refreshTasks(tmpList)
        } else if (msg.code == 27) {
            viewModel().resetTasks()
        }
        //请求完成
        else if (msg.code == 29) {
            val info = msg.msg as FetchGenPicCompleteAction
            updateWelcome(false)
            // A previewCount of 0 means the whole list is rebound and shown from the newest item,
            // with the jump box checked 100ms later once layout is done. The first onResume posts
            // exactly this case. Otherwise addCount rows are inserted at previewCount; for
            // example, previewCount 5 and addCount 3 insert positions 5 to 7.
            if (info.previewCount == 0) {
                chatAdapter().notifyDataSetChanged()
                scrollToBottom()
                binding().chatList.postDelayed({
                    updateScrollToBottom(3)
                }, 100)
            } else if (info.addCount > 0) {
                chatAdapter().notifyItemRangeInserted(info.previewCount, info.addCount)
            }
        } else if (msg.code == 30) {
            // Hard cast: this branch expects a GenImageChatContent payload.
            val info = msg.msg as GenImageChatContent
            chatAdapter().flowUpdateGenStatus(info)
            updateScrollToBottom(2)
        }
        //单个内容删除
        else if (msg.code == 31) {
            // The row is removed from the adapter's items at the given position. After that, the
            // first 10 history entries are saved again.
            val info = msg.msg as DeleteGenPicChatContent
            chatAdapter().items.removeAt(info.position)
            chatAdapter().notifyItemRemoved(info.position)
            updateWelcome(false)
            //更新缓存
            GenImagePrefs.instance.saveHistory(chatHistoryManager.contents.take(10))
        } else if (msg.code == 33) {
            // A non-String payload ends handling without changes.
            val info = msg.msg as? String ?: return
            addReferImage(info)
        }
        // 二次编辑编辑控制
        else if (msg.code == 50) {
            val detailReEditEvent = msg.msg as? DetailReEditEvent ?: return
            val content = detailReEditEvent.content

            // submitDirectly chooses between generating at once and loading the content into the
            // input for editing.
            if (detailReEditEvent.submitDirectly) {
                // 点击"立即提交"：直接发起生成请求
                hostFragment().lifecycleScope.launch(block = SubmitChatTask(this, content))
            } else {
                hostFragment().lifecycleScope.launch(block = ReEditChatTask(this, content))
            }
        }
        // 查看大图页面点击"重新生成"
        else if (msg.code == 52) {
            val info = msg.msg as? GenImageChatContent ?: return
            hostFragment().lifecycleScope.launch(block = RegenerateChatTask(this, info, true))
        }
        //删除详情指定的一个
        else if (msg.code == 34) {
            // Hides one image inside a parent row. The first entry whose image equals imgUrl is
            // marked hidden, and the bundle carries its index and the remaining visible count. For
            // example, 4 entries with index 1 deleted give key_pos 1 and key_size 3.
            val action = msg.msg as DeleteGenPicSingleAction
            chatAdapter().run {
                //先找到这个删除的item
                val entryList = items.getOrNull(action.mParentPos)?.genImageEntries
                if (entryList != null) {
                    //然后找到这个entry
                    val index = entryList.indexOfFirst { it.image == action.imgUrl }
                    if (index != -1) {
                        //把这个设置为不可见
                        (entryList[index]).apply {
                            mIsShow = false
                        }
                        //刷新item
                        val bundle = Bundle().apply {
                            putBoolean("delete_someone_pic", true)
                            putInt("key_pos", index)
                            putInt("key_size", entryList.count { it.mIsShow })
                        }
                        notifyDiffAt(
                            action.mParentPos,
                            bundle
                        )
                    }
                    return
                }
            }
        } else if (msg.code == 19) {
            // Handles a forwarded touch only while the page is RESUMED. A touch outside the input
            // area closes the keyboard and the select area, unless the replace popup is showing.
            if (hostFragment().lifecycle.currentState == Lifecycle.State.RESUMED) {
                val event = msg.msg as? MotionEvent ?: return
                val rect = Rect()
                binding().imeTouchArea.getGlobalVisibleRect(rect)
                if (!rect.contains(event.x.toInt(), event.y.toInt())) {
                    // 如果有弹窗正在显示，不要执行
                    if (imagePopup?.isShowing == true) return

                    hideKeyboard()
                    hideSelectArea()
                }
            }
        }
        //退出登陆 清除数据
        else if ((code == 17 || code == 47) && hasLoaded) {
            chatHistoryManager.contents.clear()
            GenImagePrefs.instance.saveHistory(emptyList<Any>())
            chatHistoryManager.refresh()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The first resume loads history and starts the config jobs. Every later resume only
        // redraws the model views.
        if (hasLoaded.not()) {
            hasLoaded = true
            //读取存储的数据生成列表
            val record = GenImagePrefs.instance.getString("history_record", "")
            val chatInfo: List<GenImageChatContent> = if (!record.isNullOrBlank()) {
                // JSON that fails to parse gives an empty list instead of an exception, so damaged
                // storage just starts a fresh history.
                runCatching {
                    JsonUtils.fromJson(record, GenImageChatContentListType()) as List<GenImageChatContent>
                }.getOrElse { ArrayList() }
            } else {
                ArrayList()
            }
            if (chatInfo.isNotEmpty()) {
                val contents = chatHistoryManager.contents
                contents.addAll(chatInfo)
                // The post uses previewCount 0, so the code-29 branch rebinds the whole list and
                // scrolls to the newest item.
                val event = EventMsg(29, FetchGenPicCompleteAction(0, contents.size))
                EventBusHolder.getDefault().post(event)
            }

            chatHistoryManager.refresh()
            val loadCallback = HostCallback(this, 9)
            val holder = viewModel()
            // Both jobs run in the view model's scope. The load job is given a HostCallback so its
            // result can reach this page.
            configLoadJob = holder.viewModelScope.launch(block = ConfigLoadTask(loadCallback, holder))
            val syncHolder = viewModel()
            configSyncJob = syncHolder.viewModelScope.launch(block = ConfigSyncTask(syncHolder))
        } else {
            refreshModelViews()
        }
    }

    fun chatAdapter(): GenImageChatAdapter {
        // The cast assumes the lazy value is non-null, unlike fileAdapter().
        return chatAdapterLazy.value as GenImageChatAdapter
    }

    fun fileAdapter(): HomeFileAdapter? {
        return fileAdapterLazy.value as HomeFileAdapter?
    }

    fun binding(): FragmentBinding {
        // Throws if called before createBinding has assigned viewBinding.
        return viewBinding
    }

    fun viewModel(): ImageConfigHolder {
        return viewModelLazy.value
    }

    fun handleEvent(event: GenImageEvent) {
        // New content is inserted at position 0, the newest item in the reversed list. The view
        // jumps there only for fresh generations, not for regenerations, and mode 1 then reports
        // how many are still running.
        if (event is ContentInserted) {
            updateWelcome(false)
            chatAdapter().notifyItemInserted(0)
            if (!event.isGenAgain) {
                scrollToBottom()
            }
            updateScrollToBottom(1)
        } else if (event is ContentUpdated) {
            // Every update, status, progress and result event goes to flowUpdateGenStatus with the
            // event's content.
            chatAdapter().flowUpdateGenStatus(event.content)
        } else if (event is ContentStatusChanged) {
            chatAdapter().flowUpdateGenStatus(event.content)
        } else if (event is ContentProgressChanged) {
            chatAdapter().flowUpdateGenStatus(event.content)
        } else if (event is ContentResultChanged) {
            chatAdapter().flowUpdateGenStatus(event.content)
        }
    }

    fun hideKeyboard() {
        // hasReferImages is cleared before the activity check, so it is reset even when no
        // activity is present.
        hasReferImages = false
        // 收起键盘
        val activity = hostFragment().activity ?: return
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.ime())
        binding().edInput.clearFocus()
    }

    fun hideSelectArea() {
        binding().selectRequireArea.visibility = View.GONE
        binding().bgMask.visibility = View.GONE
        binding().imeTouchArea.setBackgroundResource(R.drawable.bg_transparent)

        binding().inputAreaBox.b(true)
        // selectAreaOpen is cleared before updatePicListVisibility, so the strip hides again when
        // no files are attached and the IME is down.
        selectAreaOpen = false
        updatePicListVisibility()
        binding().ivStyleArrow.setImageResource(R.drawable.ic_word_gen_pic_arrow_down)
        binding().ivRatioArrow.setImageResource(R.drawable.ic_word_gen_pic_arrow_down)
        binding().ivArrowRequirement.setImageResource(R.drawable.ic_word_gen_pic_arrow_down)
    }

    /** The click handlers' (FragmentClickHandler) names for the page's own steps. */
    fun toggleSelectArea() = toggleSelectArea(this)

    /**
     * Instance form of checkOutputCount: true only when the count fits every loaded model's
     * maximum, otherwise it shows the toast.
     */
    fun checkImageCountLimit(count: Int): Boolean = checkOutputCount(this, count)

    fun hasImagePermission(): Boolean = hasImagePermission(this)

    /** The send button: checks the points, then generates from the input. */
    fun submitImages() = checkPointsAndGenerate(this)

    fun getSafeContext(): Context? = safeContext()

    fun getHomeFileAdapter(): HomeFileAdapter? = fileAdapter()

    /** The list is reversed, so its top item (position 0) is the newest, shown at the bottom. */
    fun scrollToTop() = scrollToBottom()

    fun initStyleList() {
        // The style adapter is built once and attached only if the list has none, so reopening
        // keeps its state.
        if (promptAdapter == null) {
            promptAdapter = GenImageStyleAdapter().apply {
                onItemClick = FragmentClickHandler(this@DelayedHost, 0)
            }
        }
        if (binding().styleList.adapter == null) {
            binding().styleList.adapter = promptAdapter
        }
    }

    fun updateWelcome(fromHide: Boolean) {
        // Despite its name, listSize is a Boolean: true when there is no history. In that case the
        // welcome layout shows and the chat list hides.
        val listSize = chatHistoryManager.contents.isEmpty()

        binding().tvWelcome.text = StringResolver.getString(R.string.str_welcome_use_word_gen_image)

        binding().welcomeLayout.visibility = if (listSize) View.VISIBLE else View.GONE
        binding().chatList.visibility = if (listSize) View.GONE else View.VISIBLE

        // While a reference image is attached, the keyboard is left as it is. Otherwise fromHide
        // true shows it and false hides it.
        if (hasReferImages) return
        if (fromHide) {
            showKeyboard()
        } else {
            hideKeyboard()
        }
    }

    fun onFilesPicked(data: HomeFileAdapter, files: ArrayList<HomeFileBean>) {
        val curFiles = data.files
        LogHelper.e(logTag(), "parseHomeFile files.size:" + curFiles.size)
        // If the strip has no adapter yet, the files are added straight to the list and the
        // adapter is attached, which binds them fresh. Otherwise they replace the file at
        // replaceTarget's position or are appended.
        if (binding().picList.adapter == null) {
            curFiles.addAll(files)
            binding().picList.adapter = data
        } else {
            val target = replaceTarget
            if (target != null) {
                // 替换指定位置的图片
                data.updateFiles(target.position, files)
                replaceTarget = null
            } else {
                data.appendFiles(files)
            }
        }

        // Only the newly picked files are uploaded, and only while the fragment still has a
        // context.
        hostFragment().context?.let { chatHistoryManager.startUploading(it, files) }
    }
}
