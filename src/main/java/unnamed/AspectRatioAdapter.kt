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

/**
 * Single choice among aspect ratios ("w:h"), drawn like RatioAdapter's rows: the row of
 * [selectedRatio] is selected, and tapping another row selects it and reports it.
 */
class AspectRatioAdapter(
    ratios: List<String>,
    var selectedRatio: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val ratios = ArrayList(ratios)

    var onRatioSelected: ((String) -> Unit)? = null

    fun updateRatios(list: List<String>) {
        ratios.clear()
        ratios.addAll(list)
        notifyDataSetChanged()
    }

    fun selectRatio(ratio: String) {
        selectedRatio = ratio
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_support_video_ratio_item, parent, false)
        val root = view as ConstraintLayout
        var id = R.id.ratioSample
        val ratioSample = ViewBindings.findChildViewById<View>(view, id)
        if (ratioSample != null) {
            id = R.id.tvRatioValue
            val tvRatioValue = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (tvRatioValue != null) {
                return BindingViewHolder21(ItemBinding6(root, root, ratioSample, tvRatioValue, 1))
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ratio = ratios[position]
        (holder as BindingViewHolder21).viewBinding.apply {
            tvRatioValue.text = ratio
            // The sample keeps its longer side at 24dp; a malformed ratio draws a square.
            val value = runCatching {
                val parts = ratio.split(':')
                BigDecimal(parts[0].trim()).divide(BigDecimal(parts[1].trim()), 4, RoundingMode.HALF_UP)
            }.getOrNull() ?: BigDecimal.ONE
            val longSide = BigDecimal(24.dpToPx())
            val params = ratioSample.layoutParams
            if (value > BigDecimal.ONE) {
                params.width = longSide.toInt()
                params.height = longSide.divide(value, 2, RoundingMode.HALF_UP).toInt()
            } else {
                params.width = longSide.multiply(value).toInt()
                params.height = longSide.toInt()
            }
            ratioSample.layoutParams = params
            root.isSelected = ratio == selectedRatio
            root.setDebouncedClickListener {
                if (ratio != selectedRatio) {
                    selectRatio(ratio)
                    onRatioSelected?.invoke(ratio)
                }
            }
        }
    }

    override fun getItemCount(): Int = ratios.size
}
