/*
 * Builds an off-screen share poster. It first shows a loading dialog and fetches the share URL and
 * the session and image maps. It then inflates the poster layout, measures it at the screen width
 * capped at 1440 px, and lays it out. If the measured height exceeds the smaller canvas bitmap
 * limit, it shrinks the list, shows a masker view and measures again. After 800 ms, the laid-out
 * root is passed to ShareImageTask through the owner's main handler.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope

/** Builds and measures the share poster view, then posts it for rendering. */
internal class SharePosterBuilder(private val owner: ShareDialog) {

    suspend fun build(scope: CoroutineScope) {
        owner.showLoadingDialog(ChatUtils.getString3(R.string.str_image_generateing_info))
        val shareUrl = owner.requestShareUrl()
        // Stops here when the host fragment has no context.
        val host = owner.hostFragment().context ?: return
        owner.codeMap = owner.getSessionMap(host)
        owner.imageMap = owner.getMermaidImages(host)
        @SuppressLint("InflateParams")
        val root = LayoutInflater.from(host).inflate(R.layout.layout_share_pic_box, null, false)
        val recyclerView = root.findViewById<RecyclerView>(R.id.recyclerView)
        val llTopArea = root.findViewById<LinearLayout>(R.id.llTopArea)
        val llBottomArea = root.findViewById<LinearLayout>(R.id.llBottomArea)
        val ivQCode = root.findViewById<ImageView>(R.id.ivQCode)
        val viewMasker = root.findViewById<View>(R.id.viewMasker)

        //截图处理
        val application = AppGlobalsAccess.getAppContext()
        // Width falls back to 0 when no application context is available; API 30 and above read
        // the current window bounds, older versions read the display's real size.
        val width = if (application != null) {
            val windowManager =
                application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bounds = windowManager.currentWindowMetrics.bounds
                bounds.width()
            } else {
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getRealSize(size)
                size.x
            }
        } else 0

        // Caps the poster width; for example, a 1600 px screen gives 1440, while a 1080 px screen
        // stays 1080.
        val w = if (width > 1440) 1440 else width
        val adapter = owner.createAdapter()

        val pic = CoroutineLauncher.dp(18)
        recyclerView.addItemDecoration(
            ListDividerDecoration(
                (ThemedDrawableBuilder(owner.hostFragment().requireContext())).also {
                    it.shapeType = 1
                    it.setBackgroundColor(R.color.transparent)
                    it.cornerRadius = pic
                },
            ),
        )
        recyclerView.layoutManager = LinearLayoutManager(owner.hostFragment().requireContext())
        recyclerView.adapter = adapter
        // Height is unspecified, so the measured height is the full content height, list included.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        val h = root.measuredHeight
        LogHelper.e(
            "Feeling",
            "${root.measuredHeight},${llTopArea.measuredHeight},${llBottomArea.measuredHeight}",
        )
        val canvas = Canvas()
        // Takes the smaller of the two canvas bitmap limits, so one bound covers both dimensions.
        val maxH = min(
            canvas.maximumBitmapWidth,
            canvas.maximumBitmapHeight,
        )
        LogHelper.e("Feeling", "maxH:$maxH")
        if (shareUrl.isNullOrBlank()) {
            ivQCode.visibility = View.INVISIBLE
        } else {
            val bitmap = AndroidUtils.createQrCodeBitmap(CoroutineLauncher.dp(72), shareUrl)
            ivQCode.setImageBitmap(bitmap)
        }

        // Limits the list height when the poster would exceed the maximum bitmap size
        if (h > maxH) {
            // Gives the list only the height left over; for example, maxH 4096 with top 600 and
            // bottom 400 gives 3096, and finalH then subtracts dp(100) more.
            val recyclerHeight = maxH - llTopArea.measuredHeight - llBottomArea.measuredHeight
            val finalH = recyclerHeight - CoroutineLauncher.dp(100)
            recyclerView.layoutParams.height = finalH
            viewMasker.visibility = View.VISIBLE
            // Measures again so measuredHeight reflects the new list height and the visible
            // masker.
            root.measure(
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
            LogHelper.e("Feeling", "finalH:${root.measuredHeight}")
        }
        // Lays out at the measured size, because the root is never attached to a window and so is
        // not laid out otherwise.
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        LogHelper.e("Feeling", "shareRoot width:${root.measuredWidth},height:${root.measuredHeight}")
        owner.mainHandler.postDelayed(
            ShareImageTask(shareUrl, owner, root, host, scope, 1),
            800,
        )
    }
}
