/*
 * Binds a list of VideoModel items into selectable RecyclerView cards that show the icon, name,
 * description, feature flags, usage count and a new or hot badge. Clicking a card emits its model
 * on eventFlow, but the adapter never changes selectedModels itself. Whoever owns that list
 * updates it and then calls refreshSelection. Holders are tracked in boundHolders from bind until
 * recycle, so refreshSelection can restyle the visible cards without a full rebind.
 */
package unnamed

import android.graphics.drawable.PictureDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.VideoModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class VideoModelAdapter(val mModels: List<VideoModel> = ArrayList()) :
    RecyclerView.Adapter<BindingViewHolder<ItemGenVideoModelLayoutBinding>>() {
    /**
     * Selection is tested by contains, so it relies on VideoModel equality. Cards for equal models
     * highlight together.
     */
    val selectedModels = arrayListOf<VideoModel>()

    /** The shown models, to be replaced in place (the list given at construction). */
    val models: MutableList<VideoModel>
        get() = mModels as MutableList<VideoModel>
    /**
     * This is a set, so adding an already bound holder again is a no-op.
     */
    val boundHolders = hashSetOf<BindingViewHolder<ItemGenVideoModelLayoutBinding>>()

    /**
     * No replay, with one extra buffer slot that drops the oldest value, so tryEmit never fails.
     * With a slow collector, a pending click is replaced by the newer one, and with no collector
     * the click is lost.
     */
    val eventChannel = MutableSharedFlow<VideoModel>(0, 1, BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<VideoModel> = eventChannel.asSharedFlow()

    fun refreshSelection() {
        boundHolders.forEach {
            // A holder without a valid position is skipped.
            try {
                // For a holder with no position, absoluteAdapterPosition is -1, so mModels[-1]
                // throws and the catch swallows it.
                val item = mModels[it.absoluteAdapterPosition]
                it.binding.contentLayout.isSelected = selectedModels.contains(item)
            } catch (ignored: Exception) {
            }
        }
    }

    override fun getItemCount(): Int = mModels.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ItemGenVideoModelLayoutBinding> {
        val binding = ItemGenVideoModelLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemGenVideoModelLayoutBinding>, position: Int) {
        boundHolders.add(holder)
        val item = mModels[position]
        val adapter = this@VideoModelAdapter
        adapter.boundHolders.add(holder)
        holder.binding.run {
            contentLayout.setOnClickListener {
                adapter.eventChannel.tryEmit(item)
            }
            modelName.text = item.name
            // SVG icons are requested as PictureDrawable with a listener. Other icons load as
            // ordinary images. Both show the default logo as the placeholder.
            if (ContextSetupUtil.isSvg(item.icon)) ivModelLogo.run {
                Glide.with(holder.itemView.context).`as`(PictureDrawable::class.java).load(item.icon).placeholder(R.drawable.icon_model_logo_default).listener(ImageRequestListener2(1)).into(this)
            } else Glide.with(holder.itemView.context).load(item.icon).placeholder(R.drawable.icon_model_logo_default).into(ivModelLogo)

            ivFeatureText.visibility = if (item.enableTextToVideo()) View.VISIBLE else View.GONE
            ivFeaturePic.visibility = if (item.enableImageToVideo()) View.VISIBLE else View.GONE
            ivFeatureStartEnd.visibility = if (item.enableStartEndVideo()) View.VISIBLE else View.GONE
            ivFeatureReferPic.visibility = if (item.enableReferVideo()) View.VISIBLE else View.GONE

            modelInfo.run {
                text = item.description
                forceLayout()
                setOnInfoClick {
                    VideoOptionsDialog(holder.itemView.context, item).show()
                }
            }
            tvUseCount.visibility = if (item.usageCount != 0L) View.VISIBLE else View.GONE

            // isNew takes precedence, so a model that is both new and recommended gets the new
            // badge.
            if (item.isRecommended || item.isNew){
                badgeBg.visibility = View.VISIBLE
                badgeIcon.visibility = View.VISIBLE
                if (item.isNew){
                    badgeBg.setBackgroundResource(R.drawable.bg_badge_new)
                    badgeIcon.setImageResource(R.drawable.svg_new)
                }else if (item.isRecommended){
                    badgeBg.setBackgroundResource(R.drawable.bg_badge_hot)
                    badgeIcon.setImageResource(R.drawable.svg_hot)
                }
            }else{
                badgeBg.visibility = View.GONE
                badgeIcon.visibility = View.GONE
            }

            if (item.usageCount != 0L) tvUseCount.text =
                NumberFormatUtil.formatCount(item.usageCount)
            // Holders are reused, so selection is reapplied on every bind rather than kept from
            // the previous item.
            contentLayout.isSelected = adapter.selectedModels.contains(item)
        }
    }

    override fun onViewRecycled(holder: BindingViewHolder<ItemGenVideoModelLayoutBinding>) {
        super.onViewRecycled(holder)
        // Removing the holder here keeps refreshSelection from restyling cards that are no longer
        // on screen.
        boundHolders.remove(holder)
    }

}
