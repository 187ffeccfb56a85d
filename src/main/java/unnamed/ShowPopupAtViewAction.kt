package unnamed

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import com.solrodor.kmzs.bean.WriteConfig

/**
 * 点击选项视图时弹出对应的选项面板。
 */
class ShowPopupAtViewAction(
    private val writeView: ShortcutWriteView,
    private val cfg: WriteConfig.Config,
    private val part: WriteConfig.OptionalProperty
) : (View) -> Unit {
    override fun invoke(view: View) {
        val selected = writeView.selectedOptions
        val popup = OptionPopupWindow(writeView.context, cfg, part, selected)
        popup.onSelect = OptionSelectListener(view, part)
        // 用视图的屏幕坐标定位：弹窗水平居中于视图，底边位于视图上方 44dp
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        val estW = CoroutineLauncher.dp(170)
        // 170dp is an estimated popup width. Example: view at x=300, 100px wide, estW 340px, gives
        // x = 300 - 120 = 180.
        val x = loc[0] - (estW - view.width) / 2.0f
        // With Gravity.BOTTOM the y offset counts up from the screen bottom, so this is the
        // distance from the view's top to that bottom.
        val estH = Resources.getSystem().getDisplayMetrics().heightPixels - loc[1]
        popup.showAtLocation(view, Gravity.BOTTOM or Gravity.START, x.toInt(), CoroutineLauncher.dp(44) + estH)
    }
}

/**
 * A pick in an option panel: the option's tag shows the picked value (the panel's adapter has
 * already stored it in the shortcut's selected options); a pick without text leaves the option's
 * name.
 */
class OptionSelectListener(
    private val view: View,
    private val part: WriteConfig.OptionalProperty,
) : (Any) -> Unit {
    override fun invoke(selected: Any) {
        (view as? android.widget.TextView)?.text = (selected as? String)?.takeIf { it.isNotEmpty() } ?: part.name
    }
}
