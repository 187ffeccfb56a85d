/*
 * Lists every ratio in allRatio with a sample box in that shape, and marks a row selected when
 * supportRatio also holds the ratio.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.math.BigDecimal
import java.math.RoundingMode

class PicRatioAdapter(
    private val allRatio: List<String>,
    private val supportRatio: List<String>
) : RecyclerView.Adapter<BindingViewHolder<LayoutSupportPicRatioItemBinding>>() {

    override fun getItemCount(): Int {
        return allRatio.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<LayoutSupportPicRatioItemBinding> {
        val inflater = parent.inflaterFrom()
        return BindingViewHolder(
            LayoutSupportPicRatioItemBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BindingViewHolder<LayoutSupportPicRatioItemBinding>, position: Int) {
        val ratio = allRatio[position]
        val isSupport = supportRatio.contains(ratio)
        val bd = holder.binding

        bd.tvRatioValue.text = ratio

        val lp = bd.ratioSample.layoutParams
        // Parses "w:h" into w/h to four decimals; blank, malformed or non-numeric text, or a zero
        // height, falls back to 1, a square.
        var result = ratio.runCatching {
            require(ratio.isNotBlank()) { "number is not null" }

            val split = ratio.split(':')
            require(split.size == 2) { "number format is incorrectness " }
            split[0].trim().toBigDecimal().divide(split[1].trim().toBigDecimal(), 4, RoundingMode.HALF_UP)
        }.getOrNull() ?: BigDecimal(1.0)
        // The longer side of the sample box is 24dp
        val baseLine = 24.toPx().toBigDecimal()
        // Wider than tall: width is the full base and height shrinks, e.g. 16:9 gives 1.7778, so
        // with a 48px base the height is 27.
        if (result > BigDecimal(1.0)) {
            lp.width = baseLine.toInt()
            lp.height = baseLine.divide(result, 2, RoundingMode.HALF_UP).toInt()
        } else {
            // Otherwise width shrinks instead, e.g. 3:4 gives 0.75, a 36px width on a 48px base;
            // 1:1 also lands here.
            lp.width = baseLine.multiply(result).toInt()
            lp.height = baseLine.toInt()
        }

        bd.ratioSample.layoutParams = lp
        bd.root.isSelected = isSupport
    }

}
