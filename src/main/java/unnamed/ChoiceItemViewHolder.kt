package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Row holder of BaseGroupAdapter; the subclasses bind their own view bindings on itemView. */
open class ChoiceItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
