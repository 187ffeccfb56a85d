/*
 * Lists aspect ratio strings such as "16:9", each with a sample box shaped to that ratio. Entries
 * that also appear in supportRatio are marked selected. Views are found and bound by hand when
 * created, and each bind sizes the box inside a 24dp square.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import java.math.BigDecimal
import java.math.RoundingMode

class RatioAdapter(
    private val allRatio: List<String>,
    private val supportRatio: List<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_support_video_ratio_item, parent, false)
        val root = view as ConstraintLayout
        // id always holds the view being looked up, so the exception below names whichever
        // required child was missing.
        var id = R.id.ratioSample
        val ratioSample = ViewBindings.findChildViewById<View>(view, id)
        if (ratioSample != null) {
            id = R.id.tvRatioValue
            val tvRatioValue = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (tvRatioValue != null) {
                val binding = ItemBinding6(root, root, ratioSample, tvRatioValue, 1)
                return RatioItemViewHolder(binding)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RatioItemViewHolder).let {
            val ratio = allRatio[position]
            // This is an exact string match, so a different spacing or format counts as
            // unsupported.
            val selected = supportRatio.contains(ratio)
            it.viewBinding.apply {
                tvRatioValue.text = ratio
                //设置比例样例

                val params = ratioSample.layoutParams
                // Parses "w:h" as w divided by h, to four decimals. A blank string, a part count
                // other than two, a non-numeric side or a zero height makes parsing fail, and the
                // ratio falls back to 1.
                val rawRatio = runCatching {
                    require(!ratio.isBlank()) { "number is not null" }
                    val parts = ratio.split(':')
                    require(parts.size == 2) { "number format is incorrectness " }
                    BigDecimal(parts[0].trim()).divide(BigDecimal(parts[1].trim()), 4, RoundingMode.HALF_UP)
                }.getOrNull() ?: BigDecimal(1.0)
                val maxRatioSampleLength = BigDecimal(24.dpToPx())
                // Wide ratios fix the width at the maximum; others fix the height. With 24dp as
                // 72px, "16:9" gives 1.7778, so the width is 72 and the height is 40.50, truncated
                // to 40. "9:16" gives 0.5625, so the width is 40 and the height 72.
                if (rawRatio > BigDecimal(1.0)) {
                    params.width = maxRatioSampleLength.toInt()
                    params.height = maxRatioSampleLength.divide(rawRatio, 2, RoundingMode.HALF_UP).toInt()
                } else {
                    params.width = maxRatioSampleLength.multiply(rawRatio).toInt()
                    params.height = maxRatioSampleLength.toInt()
                }
                ratioSample.layoutParams = params

                //设置选中样式
                root.isSelected = selected
            }
        }
    }

    override fun getItemCount(): Int {
        return allRatio.size
    }

}
