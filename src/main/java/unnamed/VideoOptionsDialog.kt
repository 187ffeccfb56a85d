/*
 * Shows one video model's details in a bottom sheet: its icon (loaded through Glide with the
 * provider icon), name, provider, description, which generation modes it supports, and lists of
 * resolutions, aspect ratios and durations. onCreate sets the content and a full-screen dimmed
 * window. onStart fills the views on every start, but creates adapters and list dividers only the
 * first time, so showing the sheet again neither stacks decorations nor replaces adapters.
 * Resolutions and durations come from the model's videoConfigs, aspect ratios from the fixed list.
 * The sheet opens expanded and the close button dismisses it.
 */
package unnamed

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.VideoModel

class VideoOptionsDialog(
    context: Context,
    val modelBean: VideoModel
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Created in the first onStart and kept, so later starts reuse them with the lists built then.
     */
    var aspectRatioAdapter: RatioAdapter? = null
    var durationAdapter: DurationAdapter? = null
    var resolutionAdapter: ResolutionAdapter? = null

    val resolutions = mutableListOf("480p", "720p", "1080p")
    val aspectRatios = mutableListOf("1:1", "2:3", "3:4", "9:16", "3:2", "4:3", "16:9", "2.35:1")
    val durations = mutableListOf(4, 5, 8, 10, 12, 15, 16, 20)

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    val binding: VideoIntroDialogBinding by lazy {
        VideoIntroDialogBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Swaps the window background for bg_transparent, dims what lies behind to 0.4 and sizes
        // the window to the whole screen.
        window?.apply {
            setBackgroundDrawable(ChatUtils.getDrawable2(R.drawable.bg_transparent))
            setDimAmount(0.4f)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onStart() {
        super.onStart()
        modelBean.apply {
            // SVG icons need a PictureDrawable request with ImageRequestListener2(1); other icons
            // use Glide's default decoding.
            if (FileDirs.isSvg(icon)) {
                val request = Glide.with(context).`as`(PictureDrawable::class.java).load(icon)
                (ProviderIconHelper.withProviderIcon(provider, "provider", provider, request) as RequestBuilder<PictureDrawable>)
                    .listener(ImageRequestListener2(1))
                    .into(binding.icon as ImageView)
            } else {
                val request = Glide.with(context).load(icon)
                (ProviderIconHelper.withProviderIcon(provider, "provider", provider, request) as RequestBuilder<*>)
                    .into(binding.icon as ImageView)
            }
            binding.name.text = name
            binding.providerName.text = ChatUtils.getFormattedString(R.string.str_model_provider, providerName)
            binding.description.text = longDescription

            // 更新按钮可见性
            binding.textToVideoEnable.isVisible = enableTextToVideo()
            binding.imageToVideoEnable.isVisible = enableImageToVideo()
            binding.referImagesEnable.isVisible = enableReferVideo()
            binding.startEndEnable.isVisible = enableStartEndVideo()
            binding.audioEnable.isVisible = enableAudio()
            // Shown only when enableAudio() is true and enableAudioOptional() is false; without
            // audio it stays hidden.
            binding.tvAudioAlter.isVisible = if (enableAudio()) {
                enableAudioOptional().not()
            } else {
                false
            }

            // 分辨率列表
            val resolutions = videoConfigs.map {
                it.resolution
            }.distinct().toMutableList()
            if (resolutionAdapter == null) {
                // The same list is passed as both constructor arguments.
                resolutionAdapter = ResolutionAdapter(resolutions, resolutions)
            }
            // onStart runs on every show, so the divider is added only while none exists;
            // otherwise addItemDecoration would stack one more each time.
            if ((binding.resolutionList as RecyclerView).itemDecorationCount == 0) {
                ThemedDrawableBuilder(context).apply {
                    shapeType = GradientDrawable.RECTANGLE
                    cornerRadius = ScreenUtils.dpToPx(10f)
                    setBackgroundColor(R.color.transparent)
                }.let {
                    ListDividerDecoration(it)
                }.let {
                    (binding.resolutionList as RecyclerView).addItemDecoration(it)
                }
            }
            (binding.resolutionList as RecyclerView).adapter = resolutionAdapter

            // 宽高比列表
            val aspectRatios = aspectRatios
            if (aspectRatioAdapter == null) {
                aspectRatioAdapter = RatioAdapter(aspectRatios, aspectRatios)
            }
            if (binding.aspectRatioList.itemDecorationCount == 0) {
                ThemedDrawableBuilder(context).apply {
                    shapeType = GradientDrawable.RECTANGLE
                    cornerRadius = ScreenUtils.dpToPx(8f)
                    setBackgroundColor(R.color.transparent)
                }.let {
                    ListDividerDecoration(it)
                }.let {
                    binding.aspectRatioList.addItemDecoration(it)
                }
            }
            binding.aspectRatioList.adapter = aspectRatioAdapter

            // 时长列表
            val durations = videoConfigs.map {
                it.duration
            }.distinct().sorted().toMutableList()
            if (durationAdapter == null) {
                durationAdapter = DurationAdapter(durations, durations)
            }
            if ((binding.durationList as RecyclerView).itemDecorationCount == 0) {
                ThemedDrawableBuilder(context).apply {
                    shapeType = GradientDrawable.RECTANGLE
                    cornerRadius = ScreenUtils.dpToPx(8f)
                    setBackgroundColor(R.color.transparent)
                }.let {
                    ListDividerDecoration(it)
                }.let {
                    (binding.durationList as RecyclerView).addItemDecoration(it)
                }
            }
            (binding.durationList as RecyclerView).adapter = durationAdapter

        }

        // Opens fully expanded rather than at peek height, with dragging kept enabled.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = true
        binding.sheetContent.post {
        }

        binding.ivClose.setDebouncedClickListener {
            dismiss()
        }
    }

}
