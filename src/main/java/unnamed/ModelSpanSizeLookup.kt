package unnamed

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Span sizes of the model choice grid (two columns, ModelGridLayout): a model group row (view
 * type 1) takes the whole width, a single model one column.
 */
class ModelSpanSizeLookup(private val owner: ModelChoiceFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (owner.modelAdapter.getItemViewType(position) == 1) 2 else 1
}
