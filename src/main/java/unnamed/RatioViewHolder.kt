/*
 * Binds one aspect-ratio option row: its label, a sample box sized to the ratio, a special icon
 * for "auto", and the selected state. The box background read at construction is kept so that a
 * recycled holder can restore it after showing the auto icon.
 */
package unnamed

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.VideoModel
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 画面比例选项的 ViewHolder
 * 按比例缩放示意框，并标记当前选中的比例
 */
class RatioViewHolder(val binding: LayoutRatioOptionsItemBinding) : RecyclerView.ViewHolder(binding.root) {
    private val defaultSampleBackground = binding.ratioSample.background

    fun bindRatio(ratio: String, selectedRatio: String) {
        binding.tvOption.setText(VideoModel.aspectRatioLabel(ratio))
        val ratioSample = binding.ratioSample
        val layoutParams = ratioSample.getLayoutParams() as ViewGroup.LayoutParams
        val params = layoutParams
        // Parses "W:H" to W/H at four decimals. Blank, malformed or zero-height input falls back
        // to 1, so "auto" draws a square.
        val scale: BigDecimal = try {
            if (ratio.isBlank()) {
                throw IllegalArgumentException("number is not null")
            }
            val parts = ratio.split(':') // 按冒号分割
            if (parts.size != 2) {
                throw  IllegalArgumentException("number format is incorrectness ")
            }
            val width = BigDecimal(parts[0].trim())  // 宽度部分
            val height = BigDecimal(parts[1].trim()) // 高度部分
            width.divide(height, 4, RoundingMode.HALF_UP)
        }catch (ex: Throwable){
            BigDecimal(1.0)
        }
        val maxLineWidth = BigDecimal(DimensUtils.dpToPx(24))
        // compareTo returns only -1, 0 or 1, so this holds only for wider-than-tall ratios. If
        // 24dp is 72px, 16:9 gives scale 1.7778, width 72 and height 40.
        if (scale.compareTo(BigDecimal(1.0)) >= 1) {
            params.width = maxLineWidth.toInt()
            params.height = maxLineWidth.divide(scale, 2,RoundingMode.HALF_UP).toInt()
        } else {
            // Tall ratios keep the full height. 9:16 gives a scale of 0.5625, so the width is 40
            // at 72px.
            params.width = maxLineWidth.multiply(scale).toInt()
            params.height = maxLineWidth.toInt()
        }

        ratioSample.setLayoutParams(params)
        if (ratio == "auto"){
            ratioSample.setBackgroundResource(R.drawable.ic_ratio_auto)
        } else {
            ratioSample.background = defaultSampleBackground
        }
        binding.rootView.setSelected(selectedRatio == ratio)
    }


}
