package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R

/** One video duration option: shows the seconds and is selected while it is the chosen duration. */
class DurationOptionViewHolder(val binding: LayoutDurationOptionItemBinding) : RecyclerView.ViewHolder(binding.rootView) {

    fun bind(option: Int, selectedDuration: Int) {
        binding.textView.text = ChatUtils.getFormattedString(R.string.str_video_duration_format, option)
        binding.textView.isSelected = option == selectedDuration
    }
}
