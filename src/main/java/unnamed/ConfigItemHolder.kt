package unnamed

import androidx.recyclerview.widget.RecyclerView

/** Holder of a config row (ratio, resolution) of CarryOptionsPopup's list; ListItemHolder holds the model rows. */
class ConfigItemHolder(val binding: GenericBinding) :
    RecyclerView.ViewHolder(binding.root)
