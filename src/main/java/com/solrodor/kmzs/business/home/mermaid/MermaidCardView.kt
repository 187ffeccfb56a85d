/*
 * Renders one Mermaid diagram as a card that shows the source text, a shimmer while the image is
 * generated, or the finished preview image. The state field decides which of these sections is
 * visible. refreshState applies it directly when hasTabs is false, or through the preview/code tab
 * held in selectedTab. updateContainerHeight sizes the content area from the measured code text,
 * while onMeasure can instead size it to the bitmap's aspect ratio. showImage moves a card into
 * IMAGE state and consults the companion collections, which are keyed by cacheKey and shared by
 * every card.
 */
package com.solrodor.kmzs.business.home.mermaid

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.ShimmerLayout

import unnamed.AppScope
import unnamed.CoroutineScopes
import unnamed.DisplayUtils
import unnamed.MermaidState

class MermaidCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    // =========================================================
    //  公开状态与属性
    // =========================================================
    var state: MermaidState = MermaidState.STREAMING
    var code: String = ""
    var cacheKey: String = ""
    var imageUrl: String? = null
    var requestKey: String? = null
    var isPaused: Boolean = false
    var hasTabs: Boolean = true
    var retryAction: (() -> Unit)? = null
    /**
     * Upper bound for the code area: the container stops growing at this height and
     * updateBottomMask then shows the mask.
     */
    var maxCodeHeight: Int = DisplayUtils.dp2px(360)
    /**
     * Cancelled and cleared when the card leaves the window.
     */
    var pendingTask: AppScope? = null
    var previewBitmap: Bitmap? = null
    var keepAspectRatio: Boolean = false

    val topBar: View
    val tabPreview: AppCompatTextView
    val tabCode: AppCompatTextView
    val ivCopy: AppCompatImageView
    val ivDownload: AppCompatImageView
    val ivAmplify: AppCompatImageView
    val contentContainer: FrameLayout
    val codeScroll: View
    val tvCode: AppCompatTextView
    val previewImage: AppCompatImageView
    val shimmer: ShimmerLayout
    val errorBar: View
    val tvError: AppCompatTextView
    val bottomMask: AppCompatTextView

    /**
     * 0 selects the preview tab and any other value the code tab, so a new card starts on the code
     * tab.
     */
    var selectedTab: Int = 1

    init {
        orientation = VERTICAL

        // Clips children to the outline of the background set next, so their corners follow its
        // shape.
        clipToOutline = true
        setBackgroundResource(R.drawable.shape_mermaid_card_bg)

        val edge = DisplayUtils.dp2px(1)
        setPadding(edge, edge, edge, edge)

        // Attaches the layout's views directly under this card; every lookup below depends on this
        // having run first.
        LayoutInflater.from(context).inflate(R.layout.view_mermaid_card, this, true)

        topBar = findViewById(R.id.mermaidTopBar)
        tabPreview = findViewById(R.id.mermaidTabPreview)
        tabCode = findViewById(R.id.mermaidTabCode)
        ivCopy = findViewById(R.id.mermaidIvCopy)
        ivDownload = findViewById(R.id.mermaidIvDownload)
        ivAmplify = findViewById(R.id.mermaidIvAmplify)
        contentContainer = findViewById(R.id.mermaidContent)
        codeScroll = findViewById(R.id.mermaidCodeScroll)
        tvCode = findViewById(R.id.mermaidTvCode)
        previewImage = findViewById(R.id.mermaidPreviewImage)
        shimmer = findViewById(R.id.mermaidShimmer)
        errorBar = findViewById(R.id.mermaidErrorBar)
        tvError = findViewById(R.id.mermaidTvError)
        bottomMask = findViewById(R.id.mermaidBottomMask)

        shimmer.apply {
            tiltDeg = 30f          // 倾斜角
            bandWidthPx = DisplayUtils.dp2px(40)
        }
    }

    /** 按代码内容高度调整内容区高度，宽度未就绪时延后执行 */
    fun updateContainerHeight() {
        // Before the first layout the width is 0 and any measurement would be meaningless, so the
        // call is queued with post and retried later.
        if (contentContainer.width <= 0) {
            contentContainer.post { updateContainerHeight() }
            return
        }
        // In ERROR state 30dp is added and the cap is raised by the same amount, leaving room for
        // the error bar.
        val errorSupplier = if (state == MermaidState.ERROR) DisplayUtils.dp2px(30) else 0
        val contentHeight = measureCodeHeight() + errorSupplier
        // At 1dp = 1px with the default 360 cap, a 40px code block grows to the 60 minimum, and a
        // 500px one in ERROR becomes 530, clamped to 390.
        val defaultValue = contentHeight.coerceIn(DisplayUtils.dp2px(60), maxCodeHeight + errorSupplier)
        val layoutParams = contentContainer.layoutParams
        // Equal heights return early, because reassigning layoutParams requests another layout
        // pass.
        if (layoutParams.height == defaultValue) return
        layoutParams.height = defaultValue
        contentContainer.layoutParams = layoutParams
    }

    fun refreshState() {
        errorBar.isVisible = state == MermaidState.ERROR
        // Without tabs each state shows exactly one section, and ERROR shows the code just as
        // STREAMING does.
        if (!hasTabs) {
            when (state) {
                MermaidState.STREAMING -> setSectionsVisible(true, false, false)
                MermaidState.GENERATING -> setSectionsVisible(false, true, false)
                MermaidState.IMAGE -> setSectionsVisible(false, false, true)
                MermaidState.ERROR -> setSectionsVisible(true, false, false)
            }
            // The animation runs only while the shimmer is visible.
            if (shimmer.isVisible) shimmer.startShimmer() else shimmer.stopShimmer()
            updateBottomMask()
            return
        }

        val isPreview = selectedTab == 0
        tabPreview.isSelected = isPreview
        tabCode.isSelected = !isPreview

        // The preview tab stays clickable in every state; its alpha of 0.4 outside IMAGE and
        // GENERATING is the only sign that no preview exists.
        tabPreview.isEnabled = true

        val isImageState =
            state == MermaidState.IMAGE || state == MermaidState.GENERATING
        tabPreview.alpha = if (isImageState) 1f else 0.4f

        // When the preview tab is chosen in STREAMING or ERROR, none of the three sections is
        // shown.
        previewImage.isVisible = isPreview && state == MermaidState.IMAGE
        shimmer.isVisible = isPreview && state == MermaidState.GENERATING
        codeScroll.isVisible = !isPreview

        if (shimmer.isVisible) shimmer.startShimmer() else shimmer.stopShimmer()

        updateBottomMask()
    }

    fun measureCodeHeight(): Int {
        val vPadding = codeScroll.paddingTop + codeScroll.paddingBottom
        val hPadding = codeScroll.paddingLeft + codeScroll.paddingRight
        // The text width is the container width minus the scroll view's horizontal padding; while
        // there is no width yet, the 60dp minimum is returned.
        val splitHeight = contentContainer.width - hPadding
        if (splitHeight <= 0) return DisplayUtils.dp2px(60)

        // An exact width with an unbounded height yields the full wrapped height of the code,
        // independent of the current cap.
        tvCode.measure(
            MeasureSpec.makeMeasureSpec(splitHeight, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return tvCode.measuredHeight + vPadding
    }

    fun showImage(bitmap: Bitmap?, url: String?) {
        // The image has arrived, so the request key is cleared and cacheKey is removed from the
        // shared pendingUrls set.
        requestKey = null
        pendingUrls.remove(cacheKey)

        previewImage.setImageBitmap(bitmap)
        imageUrl = url
        // State becomes IMAGE before the height update so that the ERROR allowance is dropped.
        state = MermaidState.IMAGE

        // 有 Tab 时：只有首次加载才默认选中 Preview，
        // 重复渲染不改变已选 Tab
        if (hasTabs && loadedPages[cacheKey] == null) {
            selectedTab = 0
        }

        updateContainerHeight()
        refreshState()
    }

    fun setSectionsVisible(
        showCode: Boolean, showShimmer: Boolean, showPreview: Boolean,
    ) {
        codeScroll.isVisible = showCode
        shimmer.isVisible = showShimmer
        previewImage.isVisible = showPreview
    }

    fun updateBottomMask() {
        val isCodeVisible = codeScroll.isVisible
        // The mask appears only when the code section is visible and the code's full height
        // exceeds maxCodeHeight.
        val isHighCode = measureCodeHeight() > maxCodeHeight

        bottomMask.isVisible = isCodeVisible && isHighCode
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pendingTask?.let { CoroutineScopes.cancel(it) }
        // Dropping the reference means a later detach cancels nothing further.
        pendingTask = null
    }

    override fun onMeasure(
        widthMeasureSpec: Int, heightMeasureSpec: Int
    ) {
        // With keepAspectRatio set and a bitmap present, the content height follows the image: an
        // 800x400 bitmap in 600px of width gives 300px. The height is written before
        // super.onMeasure so that this same pass measures the children with it.
        previewBitmap?.let {
            if (keepAspectRatio && it.width > 0) {
                val availableWidth =
                    (MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight).coerceAtLeast(1)
                val imageHeight =
                    (it.height.toFloat() / it.width * availableWidth).toInt().coerceAtLeast(1)
                contentContainer.run {
                    if (layoutParams.height != imageHeight) layoutParams.height =
                        imageHeight
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        /**
         * These are shared by all cards: showImage removes its cacheKey from pendingUrls and reads
         * loadedPages to tell a first load from a re-render.
         */
        val pendingUrls = HashSet<String>()
        val loadedPages = HashMap<String, Any>()
    }
}
