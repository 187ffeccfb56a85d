/*
 * Lists shortcuts with hand-bound item views. Icons load by URL or fall back to a resource,
 * selection is shown when enabled, each shortcut's first display is reported once, and clicks go
 * to onItemClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.Shortcut

class ShortcutMoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  val shortcuts: ArrayList<Shortcut> = ArrayList()

  var onItemClick:((Shortcut)-> Unit)? = null

  override fun getItemCount(): Int {
    return shortcuts.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Every holder comes from onCreateViewHolder, so the cast holds.
    holder as BindingViewHolder<ChatItemViewBinding>
    val shortcut = shortcuts[position]
    holder.viewBinding.name.text = shortcut.text
    val iconUrl = shortcut.iconUrl
    // Clearing Glide first cancels any load left from a recycled row, so it cannot overwrite the
    // resource icon; the resource also serves as the placeholder and error image.
    if (iconUrl.isNullOrBlank()) {
      Glide.with(holder.viewBinding.icon).clear(holder.viewBinding.icon)
      holder.viewBinding.icon.setImageResource(shortcut.icon)
    } else {
      Glide.with(holder.viewBinding.icon).load(iconUrl).placeholder(shortcut.icon).error(shortcut.icon).into(holder.viewBinding.icon)
    }

    // Shortcuts that cannot be selected always show as unselected, so a recycled row never keeps
    // an old state.
    if (shortcut.selectEnable) {
      // 配置切换点击的样式
      holder.viewBinding.root.isSelected = shortcut.isSelected
    } else {
      holder.viewBinding.root.isSelected = false
    }

    // 埋点
    if (!shortcut.isReported) {
      // The flag lives on the shortcut object, so rebinding or scrolling back does not report it
      // again.
      shortcut.isReported = true
      AnalyticsEvents.trackDialogueShortcutShow(shortcut, "more", position)
    }

    holder.viewBinding.root.setDebouncedClickListener {
      onItemClick?.invoke(shortcut)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflaterFrom = LayoutInflater.from(parent.context)
    val view = inflaterFrom.inflate(R.layout.layout_shortcut_more_item, parent, false)
    // id always holds the last looked-up ID, so the exception below names the first missing view.
    var id = R.id.arrow
    val arrow = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
    if (arrow != null) {
      id = R.id.icon
      val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
      if (icon != null) {
        id = R.id.name
        val name = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
        if (name != null) {
          val it = ChatItemViewBinding(view as ConstraintLayout, arrow, icon, name, 2)
          return BindingViewHolder(it)
        }
      }
    }
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }


}
