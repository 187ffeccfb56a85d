/*
 * Shows a 168dp-wide popup with three channel rows: the app, WeChat and Feishu. On construction it
 * inflates the layout and styles the WeChat and Feishu labels by whether each channel is bound. It
 * shows the check mark only on the row whose key equals selected, and makes each row pass its key
 * to onSelect. A row tap only calls onSelect, and nothing here dismisses the popup.
 * styleChannelLabel sits in the companion object, so other text views can share the same bound and
 * unbound styling.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R
import android.view.View
import android.view.ViewGroup

/**
 * Popup for choosing the automation channel (app, WeChat or Feishu).
 */
class ClawChannelPopup(
    context: Context,
    selected: String,
    internal val wechatBound: Boolean,
    internal val feishuBound: Boolean,
    internal val onSelect: (String) -> Unit,
) : PopupWindow(context) {

    init {
        val binding = PopupClawAutomationChannelBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setWidth(DimensUtils.dpToPx(168))
        // The height follows the three rows.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focusable together with outside-touchable lets a tap outside the popup, or the back key,
        // close it.
        setFocusable(true)
        setOutsideTouchable(true)
        setElevation(DimensUtils.dpToPx(8).toFloat())
        setBackgroundDrawable(null)
        styleChannelLabel(binding.tvWechat, wechatBound, R.string.str_claw_timing_channel_wechat)
        styleChannelLabel(binding.tvFeishu, feishuBound, R.string.str_claw_timing_channel_feishu)
        // INVISIBLE hides a check mark but keeps its space, so the rows stay aligned. VISIBLE
        // shows it only on the row whose key equals selected.
        binding.ivApp.visibility = if (selected != "modlib") View.INVISIBLE else View.VISIBLE
        binding.ivWechat.visibility = if (selected != "weixin") View.INVISIBLE else View.VISIBLE
        binding.ivFeishu.visibility = if (selected == "feishu") View.VISIBLE else View.INVISIBLE
        ViewClickUtils.setDebouncedClickListener(binding.rowApp) {
            // These three keys must match the strings tested for the check marks above, or a key
            // passed back in as selected would mark no row.
            onSelect("modlib")
        }
        ViewClickUtils.setDebouncedClickListener(binding.rowWechat) {
            onSelect("weixin")
        }
        ViewClickUtils.setDebouncedClickListener(binding.rowFeishu) {
            onSelect("feishu")
        }
    }

    companion object {
        /**
         * A bound channel shows its plain label in dark text. An unbound one shows the label
         * inserted as the argument of the unbound format string, in grey.
         */
        fun styleChannelLabel(
            tv: AppCompatTextView,
            bound: Boolean,
            @StringRes labelRes: Int,
        ) {
            val ctx = tv.context
            tv.text = when {
                bound -> ctx.getString(labelRes)
                else -> ctx.getString(
                    R.string.str_claw_timing_channel_unbound,
                    ctx.getString(labelRes)
                )
            }
            tv.setTextColor(
                ContextCompat.getColor(
                    ctx,
                    if (bound) R.color.color_0d0b1a else R.color.color_FF999999
                )
            )
            // Bound channels stand out in bold.
            tv.setTypeface(Typeface.create(tv.getTypeface(), if (bound) Typeface.BOLD else Typeface.NORMAL))
        }
    }
}
