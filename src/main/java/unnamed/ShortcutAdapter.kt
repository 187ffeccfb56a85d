package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.Shortcut

/**
 * The shortcut bar above the home chat input: one chip per shortcut. Selectable shortcuts (think,
 * web search) show their selected state; [expanded] is set once the full preset list is shown.
 */
class ShortcutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: ArrayList<Shortcut> = ArrayList()

    var expanded = false

    var onItemClick: ((Shortcut) -> Unit)? = null

    /** Run with the tapped shortcut's text, for pages that send it at once as the prompt. */
    var onItemAddClick: ((String) -> Unit)? = null

    /** Clears the selection of the shortcuts that are not switches. */
    fun resetSelection() {
        items.forEachIndexed { index, shortcut ->
            if (!shortcut.selectEnable && shortcut.isSelected) {
                shortcut.isSelected = false
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_shortcut_item, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val shortcut = items[position]
        val icon = holder.itemView.findViewById<AppCompatImageView>(R.id.icon)
        holder.itemView.findViewById<AppCompatTextView>(R.id.name).text = shortcut.text
        val iconUrl = shortcut.iconUrl
        if (iconUrl.isNullOrBlank()) {
            Glide.with(icon).clear(icon)
            icon.setImageResource(shortcut.icon)
        } else {
            Glide.with(icon).load(iconUrl).into(icon)
        }
        holder.itemView.isSelected = shortcut.selectEnable && shortcut.isSelected
        if (!shortcut.isReported) {
            shortcut.isReported = true
            AnalyticsEvents.trackDialogueShortcutShow(shortcut, "tab", position)
        }
        holder.itemView.setOnClickListener {
            // A switch (deep thinking, web references) flips on each tap, before the listener
            // stores its new state.
            if (shortcut.selectEnable) {
                shortcut.isSelected = !shortcut.isSelected
                notifyItemChanged(holder.bindingAdapterPosition)
            }
            onItemClick?.invoke(shortcut)
            onItemAddClick?.invoke(shortcut.text)
        }
    }
}
