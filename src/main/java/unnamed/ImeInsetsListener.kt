/*
 * Switches the chat input panel between a keyboard-closed and a keyboard-open layout whenever
 * window insets change. It measures how far the keyboard reaches above the system bars, lifts the
 * input layout by that margin and dismisses the page's popup when the keyboard hides. Each call
 * clones the panel's constraints, rebuilds those of the input field and its icons for the current
 * state, applies them, then re-anchors the chat list's bottom. The insets are returned unconsumed.
 * The same object also acts as a permission-page callback that opens the photo gallery once access
 * is granted.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.hjq.permissions.OnPermissionPageCallback
import com.solrodor.kmzs.R

class ImeInsetsListener(private val chatPage: AgentSessionFragment2) :
    OnApplyWindowInsetsListener, OnPermissionPageCallback {

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val isKeyboardShow = insets.isVisible(WindowInsetsCompat.Type.ime())
        // The system-bar height is subtracted so the margin covers only the keyboard above the
        // navigation bar, e.g. an IME bottom of 900 px and a bar bottom of 48 px give 852 px; a
        // hidden keyboard gives 0.
        val imeHeight: Int = if (isKeyboardShow) insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - insets.getInsets(
            WindowInsetsCompat.Type.systemBars()
        ).bottom else 0
        // 软键关闭的时候 关闭弹窗
        if (!isKeyboardShow) {
            chatPage.popup?.dismiss()
        }
        val constraintSet = ConstraintSet()
        // Cloning keeps the constraints of views not touched below; only the ones rebuilt here
        // change.
        constraintSet.clone(chatPage.getBinding().inputPanel)
        // Removes every ed_input constraint so anchors from the other keyboard state do not
        // linger.
        constraintSet.clear(R.id.ed_input)
        // If the params are not MarginLayoutParams, the margin is not changed.
        val layoutParams = chatPage.getBinding().inputLayout.layoutParams as? ViewGroup.MarginLayoutParams
        if (layoutParams != null) {
            layoutParams.bottomMargin = imeHeight
        }
        if (!isKeyboardShow) {
            // 软键关闭
           chatPage.getBinding().edInput.maxLines = 6
            chatPage.getBinding().edInput.setPadding(16.dp,16.dp,0, 16.dp)
            constraintSet.constrainHeight(R.id.ed_input, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Width 0 means match-constraint, so the field fills the space between the parent
            // start and ivChoiceFile, putting the icons on the same row to its right.
            constraintSet.constrainWidth(R.id.ed_input, 0)
            constraintSet.connect(R.id.ed_input, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(R.id.ed_input, ConstraintSet.TOP, R.id.selectFilesArea, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.ed_input, ConstraintSet.END, R.id.ivChoiceFile, ConstraintSet.START)
            constraintSet.connect(R.id.ivChoiceFile, ConstraintSet.END, R.id.ivVoiceInput, ConstraintSet.START)
            constraintSet.connect(R.id.ivChoiceFile, ConstraintSet.TOP, R.id.iv_input_operate, ConstraintSet.TOP)
            constraintSet.connect(R.id.ivChoiceFile, ConstraintSet.BOTTOM, R.id.iv_input_operate, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.ivVoiceInput, ConstraintSet.END, R.id.iv_input_operate, ConstraintSet.START)
            constraintSet.connect(R.id.ivVoiceInput, ConstraintSet.TOP, R.id.iv_input_operate, ConstraintSet.TOP)
            constraintSet.connect(R.id.ivVoiceInput, ConstraintSet.BOTTOM, R.id.iv_input_operate, ConstraintSet.BOTTOM)

            // Without a top anchor, iv_input_operate is placed by its bottom alone, aligned with
            // the field's bottom edge.
            constraintSet.clear(R.id.iv_input_operate, ConstraintSet.TOP)
            constraintSet.connect(R.id.iv_input_operate, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(R.id.iv_input_operate, ConstraintSet.BOTTOM, R.id.ed_input, ConstraintSet.BOTTOM)
        } else {
            // 软键盘弹起
            chatPage.getBinding().edInput.maxLines = 5
            chatPage.getBinding().edInput.setPadding(12.dp,12.dp,12.dp, 3.dp)
            constraintSet.constrainHeight(R.id.ed_input, ViewGroup.LayoutParams.WRAP_CONTENT)
            constraintSet.constrainWidth(R.id.ed_input, 0)
            constraintSet.connect(R.id.ed_input, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(R.id.ed_input, ConstraintSet.TOP, R.id.selectFilesArea, ConstraintSet.BOTTOM)
            // With the keyboard open, the field spans the full width and sits above
            // iv_input_operate, so the icon row moves below the text.
            constraintSet.connect(R.id.ed_input, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(R.id.ed_input, ConstraintSet.BOTTOM, R.id.iv_input_operate, ConstraintSet.TOP)
            constraintSet.connect(R.id.ivChoiceFile, ConstraintSet.END, R.id.ivVoiceInput, ConstraintSet.START)
            constraintSet.connect(R.id.ivChoiceFile, ConstraintSet.TOP, R.id.iv_input_operate, ConstraintSet.TOP)
            constraintSet.connect(R.id.ivChoiceFile, ConstraintSet.BOTTOM, R.id.iv_input_operate, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.ivVoiceInput, ConstraintSet.END, R.id.iv_input_operate, ConstraintSet.START)
            constraintSet.connect(R.id.ivVoiceInput, ConstraintSet.TOP, R.id.iv_input_operate, ConstraintSet.TOP)
            constraintSet.connect(R.id.ivVoiceInput, ConstraintSet.BOTTOM, R.id.iv_input_operate, ConstraintSet.BOTTOM)
            constraintSet.clear(R.id.iv_input_operate, ConstraintSet.TOP)
            // The bottom margin is zeroed so the icon row sits flush with the parent's bottom.
            constraintSet.setMargin(R.id.iv_input_operate,ConstraintSet.BOTTOM,0)
            constraintSet.connect(R.id.iv_input_operate, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(R.id.iv_input_operate, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        constraintSet.applyTo(chatPage.getBinding().inputPanel)

        val constraintSet2 = ConstraintSet()
        constraintSet2.clone(chatPage.getBinding().chatLayout)
        // The old bottom anchor is cleared first so only one of the two connections below stays on
        // chatList.
        constraintSet2.clear(R.id.chatList, ConstraintSet.BOTTOM)
        if (isKeyboardShow) {
            // Keyboard open: the list reaches down to line_content_bottom; closed: it ends at the
            // top of bottomArea.
            constraintSet2.connect(R.id.chatList, ConstraintSet.BOTTOM, R.id.line_content_bottom, ConstraintSet.BOTTOM)
        } else {
            constraintSet2.connect(R.id.chatList, ConstraintSet.BOTTOM, R.id.bottomArea, ConstraintSet.TOP)
        }
        constraintSet2.applyTo(chatPage.getBinding().chatLayout)
        return insets
    }


    override fun onGranted() {
        // Runs only after the permission is granted and passes this listener's page to the gallery
        // launcher.
        AgentSessionFragment2.fetchPhotoGallery(chatPage)

    }
}
