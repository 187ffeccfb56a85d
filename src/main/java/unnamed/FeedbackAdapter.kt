/*
 * Lays out a feedback form as one row of tappable reason chips per category, followed by a single
 * free-text input row. The item count is one more than the list, so the last position is always
 * the input row. View types 1 and 0 choose between the two layouts. A required view that is
 * missing throws a NullPointerException naming that view's resource. Each chip gets a debounced
 * ReasonSelectListener tied to this adapter. The input row restores its text from input, which
 * text also returns.
 */
package unnamed

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.flexbox.FlexboxLayout
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatFeedBack

class FeedbackAdapter(
  feedbacks: ArrayList<ChatFeedBack>
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

  /**
   * The list passed in, not a copy, so changes to it show up here on the next bind.
   */
  val mData: List<ChatFeedBack> = feedbacks

  /**
   * Starts empty, and an input row bound before anything is typed shows an empty field.
   */
  var input = ""

  /** The typed supplement under the name the down-vote submit reads (feedbackInput?.text). */
  val text: String get() = input
  var onSubmit: (() -> Unit)? = null

  /**
   * For example, 3 categories give 4 items: positions 0 to 2 are category rows and position 3 is
   * the input row.
   */
  override fun getItemCount() = mData.size + 1

  // 1: a feedback category row, 0: the trailing input row
  override fun getItemViewType(position: Int): Int =
    when {
      position < mData.size -> 1
      else -> 0
    }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    if (viewType == 1) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_feedback_item, parent, false)
      // id always holds the view looked up last, so the exception names the first one missing; if
      // flex_box is found but tv_tag is not, tv_tag is reported.
      var id = R.id.flex_box
      val flexBox = ViewBindings.findChildViewById<FlexboxLayout>(view, id)
      if (flexBox != null) {
        id = R.id.tv_tag
        val tvTag = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
        if (tvTag != null) {
          val binding = FeedbackItemBinding(view as ConstraintLayout, flexBox, tvTag, 17)
          return ToolsViewHolder(this, binding)
        }
      }
      val resourceName = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_feedback_input_item, parent, false)
    var id = R.id.ed_input
    val editText = ViewBindings.findChildViewById<AppCompatEditText>(view, id)
    if (editText != null) {
      id = R.id.tv_tag
      val tvTag = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
      if (tvTag != null) {
        val binding = FeedbackItemBinding(view as ConstraintLayout, editText, tvTag, 16)
        return EditTextViewHolder(this, binding)
      }
    }
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is ToolsViewHolder -> {
        val feedback = mData[position]
        val binding = holder.binding
        binding.tvTag.text = feedback.categoryName
        val flexBox = binding.flexBox
        // Holders are reused, so the previous category's chips must be cleared, or they would pile
        // up under the new tag.
        flexBox.removeAllViews()
        for (reason in feedback.reasons) {
          val view = AppCompatTextView(holder.itemView.context)
          view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
          view.setTextColor(ResUtils.getColor(R.color.color_feedback_reason))
          view.setBackgroundResource(R.drawable.bg_feedback_reason)
          view.setPadding(ScreenUtils.dp(20f), 0, ScreenUtils.dp(20f), 0)
          view.gravity = Gravity.CENTER
          view.text = reason.value
          // Chips are 40dp tall and at least 105dp wide, with 20dp side padding, and grow with
          // their text.
          val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp(40f))
          params.minWidth = ScreenUtils.dp(105f)
          ViewClickUtils.setDebouncedClickListener(view, ReasonSelectListener(view, reason, holder.adapter))
          flexBox.addView(view, params)
        }
      }
      is EditTextViewHolder -> {
        val binding = holder.binding
        val text = binding.editText.text?.toString()
        val adapter = holder.owner
        // Text is replaced only when it differs, so rebinding unchanged text leaves the cursor
        // where the user put it; after a replace, the cursor goes to the end.
        if (text != adapter.input) {
          val editText = binding.editText
          editText.setText(adapter.input)
          editText.setSelection(adapter.input.length)
        }
      }
    }
  }

}
