package com.solrodor.kmzs.business.home.table

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.R
import com.google.android.material.card.MaterialCardView
import com.solrodor.kmzs.R as AppR
import io.noties.markwon.ext.tables.TableRowSpan
import unnamed.AppDispatchers
import unnamed.AppScope
import unnamed.ClipboardHelper
import unnamed.CoroutineScopes
import unnamed.MarkdownTableUtils
import unnamed.ToastUtils2
import unnamed.saveBitmapSafely
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The context is wrapped in a MaterialComponents theme so MaterialCardView's theme check passes
 * even when the host theme is not a Material one.
 */
class TableCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialCardViewStyle
) : MaterialCardView(
    ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light),
    attrs,
    defStyleAttr
) {

    // 对外暴露的控件引用
    val topBar: View
    val divider: View
    val tableTextView: AppCompatTextView
    val copyButton: AppCompatImageView
    val downloadButton: AppCompatImageView
    val amplifyButton: AppCompatImageView

    var subscription: AppScope? = null

    // 当前表格数据
    var items: List<List<String>> = emptyList()

    // 对外暴露的回调
    var onDismissCallback: (() -> Unit)? = null

    var isDownloading = false

    /** Set once the card's button listeners are bound, so a rebind does not bind them again. */
    var listenersBound = false


    init {
        // 1. 设置外卡片样式
        // 颜色: 白色实心
        setCardBackgroundColor(ContextCompat.getColor(this.context, AppR.color.color_FFFCFCFC))
        // 圆角: 12dp
        radius = resources.getDimension(AppR.dimen.dp_12)
        // Both elevations are zero, so the card has no shadow and the 1dp stroke alone marks its
        // edge.
        cardElevation = 0f
        maxCardElevation = 0f
        // 边框: 1dp #ECECEC
        setStrokeColor(ContextCompat.getColor(this.context, AppR.color.color_FFECECEC))
        strokeWidth = resources.getDimensionPixelSize(AppR.dimen.dp_1)
        // With this off, no extra inner padding is added to keep content clear of the rounded
        // corners.
        preventCornerOverlap = false


        // 2. 加载内部布局
        LayoutInflater.from(this.context).inflate(AppR.layout.view_table_card, this, true)

        // 3. 绑定控件引用 (初始化后可以直接使用)
        topBar = findViewById(AppR.id.tableTopBar)
        divider = findViewById(AppR.id.divider)
        tableTextView = findViewById(AppR.id.tableTextView)
        // 关闭外边框绘制: markwon 4.6.2's TableRowSpan has no switch for the outer border, so the
        // stock border is drawn.
        copyButton = findViewById(AppR.id.tableIvCopy)
        downloadButton = findViewById(AppR.id.tableIvDownload)
        amplifyButton = findViewById(AppR.id.tableIvAmplify)


    }

    /**
     * The scope is cancelled when the card leaves the window. The reference is cleared so a later
     * detach cannot cancel it again. A new scope must be assigned after re-attach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription?.let { scope ->
            CoroutineScopes.cancel(scope)
        }
        subscription = null
    }


    /** Copies the table as HTML together with a tab-separated plain copy, and says so. */
    fun copyToClipboard() {
        val plain = items.joinToString("\n") { row -> row.joinToString("\t") }
        ClipboardHelper.copyToClipboard(context, MarkdownTableUtils.toHtmlTable(items), plain)
        ToastUtils2.showResource(AppR.string.string_copy_suc)
    }

    /**
     * Saves the table as drawn to the gallery. A save already running, or a table not laid out
     * yet, starts nothing.
     */
    fun saveImage() {
        if (isDownloading) return
        val view = tableTextView
        if (view.width <= 0 || view.height <= 0) return
        isDownloading = true
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        // The save runs on the card's scope, so leaving the window cancels it.
        val scope = subscription ?: CoroutineScopes.newDefaultScope().also { subscription = it }
        scope.launch {
            val uri = try {
                withContext(AppDispatchers.io) {
                    saveBitmapSafely(bitmap, context, "table_${System.currentTimeMillis()}.png")
                }
            } finally {
                isDownloading = false
            }
            ToastUtils2.showResource(if (uri != null) AppR.string.str_save_album_suc else AppR.string.str_down_pic_fail)
        }
    }
}
