/*
 * Popup that lists error messages in a RecyclerView on a rounded background. It spans the screen
 * width and is sized to its content.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager

class ErrorListPopup(
    context: Context,
    private val errorList: List<String>,
) : PopupWindow(context) {

    private val binding = PopupGenImageErrorListBinding.inflate(LayoutInflater.from(context))

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The popup is focusable and outside-touchable and has a non-null background, so a tap
        // outside it dismisses it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.rvErrorList.background = createStrokedRoundedDrawable(
            color = "#E60D0B1A",
            cornerRadius = dpToPxFloat(10f),
        )

        binding.rvErrorList.layoutManager = LinearLayoutManager(context)
        // Items are separated by a transparent shape drawable with an 8 dp corner radius.
        binding.rvErrorList.addItemDecoration(
            ListDividerDecoration(
                ThemedDrawableBuilder(context).apply {
                    setBackgroundColor(com.solrodor.kmzs.R.color.transparent)
                    shapeType = 1
                    cornerRadius = dpToPxInt(8)
                }
            )
        )
        // Each string becomes the third argument of an ErrorMsgItem; the first two are left empty.
        binding.rvErrorList.adapter = ErrorMsgAdapter(errorList.map { ErrorMsgItem("", "", it) })
    }
}
