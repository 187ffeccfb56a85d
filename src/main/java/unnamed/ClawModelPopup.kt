/*
 * Shows a popup card listing models in a RecyclerView, scrolled so the currently selected model is
 * in view. Choosing a row passes the model to the caller's callback and then dismisses the popup.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawModelBean
import android.view.ViewGroup

class ClawModelPopup : PopupWindow {
    val models: List<ClawModelBean>
    val onSelected: (ClawModelBean) -> Unit

    /**
     * Throws at construction if the layout lacks the model list, naming the missing view.
     */
    constructor(activity: BaseViewBindingActivity, models: List<ClawModelBean>, selectedModelId: String?, onSelected: (ClawModelBean) -> Unit) : super(activity) {
        this.models = models
        this.onSelected = onSelected
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_claw_model, null, false)
        val rvModel = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvModel)
        if (rvModel == null) {
            val resourceName = view.resources.getResourceName(R.id.rvModel)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val cardView = view as CardView
        val binding = ClawLoadingBinding(cardView, rvModel, 13)
        contentView = cardView
        // The popup sizes to the card.
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        elevation = AppUtils.dpToPx(12).toFloat()
        // A transparent background, together with focusable and outside-touchable, lets a tap
        // outside the card close the popup.
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true
        isOutsideTouchable = true
        val decorationBuilder = ThemedDrawableBuilder(activity)
        decorationBuilder.shapeType = LinearLayout.VERTICAL
        decorationBuilder.cornerRadius = AppGlobals.application.resources.getDimension(R.dimen.line).toInt()
        decorationBuilder.strokeWidth = AppUtils.dpToPx(12)
        decorationBuilder.strokeColor = AppUtils.dpToPx(12)
        decorationBuilder.setBackgroundColor(R.color.color_ededed)
        rvModel.addItemDecoration(SpaceItemDecoration(decorationBuilder))
        // The callback runs before dismiss, so the caller receives the choice while the popup is
        // still showing.
        rvModel.adapter = ClawModelAdapter(models, selectedModelId) { model ->
            this.onSelected.invoke(model)
            dismiss()
        }
        // Gives -1 when no id matches or the selected id is null; index 0 is already at the top,
        // so only larger indexes scroll.
        val selectedIndex = models.indexOfFirst { it.id == selectedModelId }
        if (selectedIndex > 0) {
            binding.contentView.scrollToPosition(selectedIndex)
        }
    }
}
