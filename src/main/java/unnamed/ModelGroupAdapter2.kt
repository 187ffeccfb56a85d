/*
 * Lists AI model groups in a RecyclerView, each row showing the group's name, its description, a
 * choice button and a row of its models. Binding reuses the model child views already in the row's
 * container. It inflates them on the first bind, trims or extends them when the group's model
 * count differs, and otherwise rebinds them in place. Before display, each model's icon and
 * iconUrl are refreshed from mModeListMap by model code. Bound holders are kept in a set that
 * onViewRecycled prunes.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelGroupBean
import com.solrodor.kmzs.bean.AiModelTypeBean

class ModelGroupAdapter2(
    context: Context,
    val groupModels: List<AiModelGroupBean>,
    var selectedGroup: AiModelGroupBean?,
    val mModeListMap: Map<String, AiModelTypeBean>,
    val callback: AddBoxClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled in onBindViewHolder and pruned in onViewRecycled. Because it is a set, binding the
     * same holder again adds it only once.
     */
    val boundHolders = HashSet<ModelGroupViewHolder>()

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return this.groupModels.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val groupHolder = holder as ModelGroupViewHolder
        val group = this.groupModels[position]
        val adapter = groupHolder.adapter
        adapter.boundHolders.add(groupHolder)
        val groupBinding = groupHolder.binding
        // ClickDispatcher with code 13 receives the adapter and this group, and the listener is
        // replaced on every bind.
        groupBinding.tvBtnChoice.setOnClickListener(
            ClickDispatcher(13, adapter, group)
        )
        groupHolder.bindChoiceState(group)
        (groupBinding.tvGroupName as AppCompatTextView).setText(group.name)
        (groupBinding.tvGroupModelDetail as AppCompatTextView).setText(group.desc)
        val modelContainer = groupBinding.llModels as LinearLayout
        val childCount = modelContainer.childCount
        val modelMap = adapter.mModeListMap
        val inflater = adapter.inflater


        // The branch comes from comparing the existing child views with group.models.size. For
        // example, 5 children and 3 models remove the last 2 and hand the rest to
        // updateModelViews.
        if (childCount == 0) {
            for (model in group.models) {
                // Icon fields are written back onto the model from the map. A code missing from
                // the map sets icon to null and iconUrl to an empty string.
                model.icon = modelMap[model.code]?.aiModelBean?.icon
                model.iconUrl = modelMap[model.code]?.aiModelBean?.iconUrl ?: ""
                val buc= ActionButtonBinding.bind(
                    inflater.inflate(
                        R.layout.item_dialog_model_child_layout,
                        modelContainer,
                        false
                    )
                )
                buc.tvModelName.text = model.name
                val iconUrl = model.iconUrl
                // The URL is loaded only while iconRes is still the default logo and the URL is
                // non-empty; otherwise the resource icon is shown.
                if (model.iconRes == R.drawable.icon_model_logo_default && iconUrl != null && iconUrl.isNotEmpty()) {
                    ModelIconLoader.loadIcon(buc.ivModelLogo, model.iconUrl, R.drawable.icon_model_logo_default)
                } else {
                    buc.ivModelLogo.setImageResource(model.iconRes)
                }
                // inflate was given attachToRoot false, so the view is added here explicitly.
                modelContainer.addView(buc.rootView)
            }
        } else if (childCount == group.models.size) {
            groupHolder.updateModelViews(group, modelContainer)
        } else if (childCount > group.models.size) {
            val removeCount = childCount - group.models.size
            var lastIndex = childCount - 1

            // Removes from the end, so the first group.models.size children stay in place for
            // updateModelViews.
            for (index in 0..<removeCount) {
                modelContainer.removeViewAt(lastIndex)
                --lastIndex
            }
            groupHolder.updateModelViews(group, modelContainer)
        } else {
            // With fewer children than models, existing children are rebound in place and the rest
            // are inflated and appended. Icons are set and shown the same way as on the first
            // bind.
            var index = 0
            for (model in group.models) {
                model.icon = modelMap[model.code]?.aiModelBean?.icon
                model.iconUrl = modelMap[model.code]?.aiModelBean?.iconUrl ?: ""
                val iconUrl = model.iconUrl
                // For example, 2 children and 4 models: indices 0 and 1 rebind existing views, and
                // indices 2 and 3 are inflated and appended.
                if (index < childCount) {
                    val buc = ActionButtonBinding.bind(
                        modelContainer.getChildAt(index)
                    )
                    buc.tvModelName.text = model.name

                    if (model.iconRes == R.drawable.icon_model_logo_default && iconUrl != null && iconUrl.isNotEmpty()) {
                        ModelIconLoader.loadIcon(buc.ivModelLogo, model.iconUrl, R.drawable.icon_model_logo_default)
                    } else {
                        buc.ivModelLogo.setImageResource(model.iconRes)
                    }
                } else {

                    val buc = ActionButtonBinding.bind(
                        inflater.inflate(R.layout.item_dialog_model_child_layout, modelContainer, false)
                    )
                    buc.tvModelName.text = model.name

                    if (model.iconRes == R.drawable.icon_model_logo_default && iconUrl != null && iconUrl.isNotEmpty()) {
                        ModelIconLoader.loadIcon(buc.ivModelLogo, model.iconUrl, R.drawable.icon_model_logo_default)
                    } else {
                        buc.ivModelLogo.setImageResource(model.iconRes)
                    }

                    modelContainer.addView(buc.rootView)
                }
                index++
            }


        }
    }

    /**
     * Builds the row binding by checking each required child in turn. It fails with a
     * NullPointerException that names the first missing id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_model_group_child_layout, parent, false)
        val rootLayout = view as ConstraintLayout
        // Holds the id of the view that is looked up last, for the error message
        var missingId = R.id.llModels
        val llModels = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
        if (llModels != null) {
            missingId = R.id.tvBtnChoice
            val tvBtnChoice = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
            if (tvBtnChoice != null) {
                missingId = R.id.tvGroupModelDetail
                val tvGroupModelDetail = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                if (tvGroupModelDetail != null) {
                    missingId = R.id.tvGroupName
                    val tvGroupName = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                    if (tvGroupName != null) {
                        // The root ConstraintLayout fills the first two slots of the binding.
                        val binding = MultiLayoutBinding(
                            rootLayout, rootLayout, llModels, tvBtnChoice, tvGroupModelDetail, tvGroupName, 13
                        )
                        return ModelGroupViewHolder(this, binding)
                    }
                }
            }
        }
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }

    /**
     * Removes the holder from boundHolders when RecyclerView recycles it.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val groupHolder = holder as ModelGroupViewHolder
        super.onViewRecycled(groupHolder)
        boundHolders.remove(groupHolder)
    }

}
