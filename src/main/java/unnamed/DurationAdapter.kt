/*
 * Lists every entry of allDuration as a text row formatted through str_video_duration_format, and
 * marks a row as selected when its duration also appears in supportDuration.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R

class DurationAdapter(
    private val allDuration: List<Int>,
    private val supportDuration: List<Int>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return allDuration.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val binding = FileOptionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder returns only BindingViewHolder instances
        // wrapping a FileOptionBinding.
        @Suppress("UNCHECKED_CAST")
        val item = holder as BindingViewHolder<FileOptionBinding>
        val duration = allDuration[position]

        // Matching is by value, so allDuration [5, 10, 15] with supportDuration [10] selects only
        // the 10 row.
        val isSupport = supportDuration.contains(duration)

        item.binding.textView.apply {

            text = ChatUtils.getFormattedString(
                R.string.str_video_duration_format,
                duration
            )

            isSelected = isSupport
        }
    }
}
