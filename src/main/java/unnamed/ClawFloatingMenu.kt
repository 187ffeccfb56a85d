package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import com.solrodor.kmzs.R

/**
 * The workbench's attach menu above the file button. Each entry reports its choice to [onChoice]
 * (1 photos, 2 camera, 3 files) and closes the menu. [sizeMode] follows the files already
 * attached: 2 (images) offers photos and camera, 3 (documents) only files, any other value all three.
 */
class ClawFloatingMenu(
    context: Context,
    sizeMode: Int,
    private val onChoice: (Any?) -> Unit,
) : PopupWindow(context) {

    init {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = CoroutineLauncher.dpToPx(12).toFloat()
            }
        }
        val choices = when (sizeMode) {
            2 -> listOf(1 to R.string.str_claw_menu_album, 2 to R.string.str_claw_menu_camera)
            3 -> listOf(3 to R.string.str_claw_menu_file)
            else -> listOf(
                1 to R.string.str_claw_menu_album,
                2 to R.string.str_claw_menu_camera,
                3 to R.string.str_claw_menu_file,
            )
        }
        for ((choice, label) in choices) {
            list.addView(
                AppCompatTextView(context).apply {
                    setText(label)
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(CoroutineLauncher.dpToPx(16), 0, CoroutineLauncher.dpToPx(16), 0)
                    setOnClickListener {
                        dismiss()
                        onChoice(choice)
                    }
                },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CoroutineLauncher.dpToPx(45)),
            )
        }
        contentView = list
        width = CoroutineLauncher.dpToPx(160)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
