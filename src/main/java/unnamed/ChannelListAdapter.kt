/*
 * Shows a CarryOptionsPopup's options in a RecyclerView, using one of two row layouts for the
 * whole list according to the model's style. onCreateViewHolder inflates the model row or the
 * config row, checks that its child views exist and wraps them in a ListItemHolder or
 * ConfigItemHolder. onBindViewHolder then fills that holder from the option at the given position.
 * The model's options, selectedId and style are read on each call.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.solrodor.kmzs.R

import java.math.BigDecimal
import java.math.RoundingMode

class ChannelListAdapter(
private val model: CarryOptionsPopup
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
override fun getItemCount(): Int {
return model.options.size
}

override fun onBindViewHolder(
holder: RecyclerView.ViewHolder,
position: Int
) {
val target = model.options[position]
// True only for the final option; that row hides its divider so no line is drawn below the list.
val argClasses = position == model.options.size - 1
// Every option whose id equals the model's selectedId gets the check mark.
val intents = target.id == model.selectedId
val name = target.title
if (holder is ListItemHolder) {
    val binding = holder.binding
    // If the lookup for the model code returns the default channel icon, the icon is loaded from
    // the option's iconUrl instead, with the default drawable passed along.
    val channelIcon = ProviderIcons.getChannelIcon(target.modelCode)
    if (channelIcon == R.drawable.ic_default_channel) {
        val ivIcon = binding.ivIcon
        ModelIconLoader.loadIcon(ivIcon, target.iconUrl, R.drawable.ic_default_channel)
    } else {
        (binding.ivIcon).setImageResource(channelIcon)
    }
    (binding.tvTitle).text = name
    val tvSubtitle = binding.tvSubtitle
    val subtitle = target.subtitle
    tvSubtitle.visibility = if (subtitle.isNotBlank()) View.VISIBLE else View.GONE
    tvSubtitle.text = subtitle
    val ivCheck: View = binding.ivCheck
    ivCheck.visibility = if (intents) View.VISIBLE else View.GONE
    val divider = binding.divider
    divider.visibility = if (!argClasses) View.VISIBLE else View.GONE
    val root: LinearLayout = binding.root
    // Clicks anywhere on the row go through a debounced listener built from the model and this
    // option.
    ViewClickUtils.setDebouncedClickListener(root, DialogDismissClickListener(model, target))
} else if (holder is ConfigItemHolder) {
    val binding = holder.binding
    val ratioSample = binding.ratioSample
    val ratio = target.ratio
    ratioSample.visibility = if (ratio.isNotBlank()) View.VISIBLE else View.GONE
    val anchor = binding.anchor
    anchor.visibility = if (ratio.isNotBlank()) View.VISIBLE else View.GONE
    if (ratio.isNotBlank()) {
        val sampleView = binding.ratioSample
        val layoutParams = sampleView.layoutParams as ViewGroup.LayoutParams
        // Ratio is written as "width:height"
        val parsed = runCatching {
            require(ratio.isNotBlank()) { "number is not null" }
            val parts = ratio.split(':')
            require(parts.size == 2) { "number format is incorrectness " }
            // Division keeps four decimals, so "16:9" gives 1.7778; a non-numeric part, a part
            // count other than two, or a zero height throws inside runCatching and ends as null.
            BigDecimal(parts[0].trim()).divide(BigDecimal(parts[1].trim()), 4, RoundingMode.HALF_UP)
        }.getOrNull()
        // A ratio that cannot be parsed is drawn as a square.
        val digits = parsed ?: BigDecimal(1.0)
        val sampleSize = BigDecimal(dpToPxInt(15))
        // compareTo returns 1 only when digits is above 1, so only wide ratios take this branch; a
        // ratio of exactly 1 falls to the else branch, which also gives a square.
        if (digits.compareTo(BigDecimal(1.0)) >= 1) {
            layoutParams.width = sampleSize.toInt()
            // The width stays at the 15 dp size: if dpToPxInt(15) were 45, 16:9 gives width 45 and
            // height 45 / 1.7778 = 25.31, truncated to 25.
            layoutParams.height = sampleSize.divide(digits, 2, RoundingMode.HALF_UP).toInt()
        } else {
            // For tall ratios the height stays fixed: 9:16 parses to 0.5625, so the width becomes
            // 45 × 0.5625 = 25.31, truncated to 25, and the height is 45.
            layoutParams.width = sampleSize.multiply(digits).toInt()
            layoutParams.height = sampleSize.toInt()
        }
        sampleView.layoutParams = layoutParams
    }
    (binding.tvTitle).text = name
    val ivCheck: View = binding.ivCheck
    ivCheck.visibility = if (intents) View.VISIBLE else View.GONE
    val divider = binding.divider
    divider.visibility = if (!argClasses) View.VISIBLE else View.GONE
    val root: LinearLayout = binding.root
    ViewClickUtils.setDebouncedClickListener(root, DismissClickListener(model, target))
}
}

override fun onCreateViewHolder(
parent: ViewGroup,
viewType: Int
): RecyclerView.ViewHolder {
val inflater = LayoutInflater.from(parent.context)
// The layout comes from the model's style, not from viewType, so a holder created while the style
// is MODEL is a ListItemHolder and any other style yields a ConfigItemHolder.
if (model.style == OptionType.MODEL) {
    val infoView = inflater.inflate(R.layout.item_carry_model_option, parent, false)
    // missingId always holds the id being looked up, so when a lookup returns null the exception
    // below names that first missing view.
    var missingId = R.id.divider
    val divider = ViewBindings.findChildViewById<View>(infoView, missingId)
    if (divider != null) {
        missingId = R.id.iv_check
        val ivCheck = ViewBindings.findChildViewById<ImageView>(infoView, missingId)
        if (ivCheck != null) {
            missingId = R.id.iv_icon
            val ivIcon = ViewBindings.findChildViewById<ImageView>(infoView, missingId)
            if (ivIcon != null) {
                missingId = R.id.tv_subtitle
                val tvSubtitle = ViewBindings.findChildViewById<TextView>(infoView, missingId)
                if (tvSubtitle != null) {
                    missingId = R.id.tv_title
                    val tvTitle = ViewBindings.findChildViewById<TextView>(infoView, missingId)
                    if (tvTitle != null) {
                        val root = infoView as LinearLayout
                        val binding = GenericBinding(root, divider, ivCheck, ivIcon, tvSubtitle, tvTitle, 9)
                        return ListItemHolder(binding)
                    }
                }
            }
        }
    }
    throw NullPointerException("Missing required view with ID: ".plus(infoView.resources.getResourceName(missingId)))
}
val inflate = inflater.inflate(R.layout.item_carry_config_option, parent, false)
var missingId = R.id.anchor
val anchor = ViewBindings.findChildViewById<View>(inflate, missingId)
if (anchor != null) {
    missingId = R.id.divider
    val divider = ViewBindings.findChildViewById<View>(inflate, missingId)
    if (divider != null) {
        missingId = R.id.iv_check
        val ivCheck = ViewBindings.findChildViewById<ImageView>(inflate, missingId)
        if (ivCheck != null) {
            missingId = R.id.ratioSample
            val ratioSample = ViewBindings.findChildViewById<View>(inflate, missingId)
            if (ratioSample != null) {
                missingId = R.id.tv_title
                val tvTitle = ViewBindings.findChildViewById<TextView>(inflate, missingId)
                if (tvTitle != null) {
                    val root = inflate as LinearLayout
                    val binding = GenericBinding(root, anchor, divider, ivCheck, ratioSample, tvTitle, 8)
                    return ConfigItemHolder(binding)
                }
            }
        }
    }
}
throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId)))
}
}
