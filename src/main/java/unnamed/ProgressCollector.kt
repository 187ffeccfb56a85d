/*
 * Collects flow values for a product screen. Mode 0 re-renders the current UI state and ignores
 * the value, while mode 1 does the same and then waits 100 ms.
 */
package unnamed

import com.solrodor.kmzs.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ProgressCollector(
  val owner: ProductContext,
  val mode: Int,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    when (mode) {
      0 -> owner.render(owner.viewModel.uiState.value)
      1 -> {
        owner.render(owner.viewModel.uiState.value)
        delay(100)
      }
      else -> {
        // Any other mode needs a Number and throws ClassCastException otherwise.
        val progress = (value as Number).toInt()
        owner.binding.tvAnalyzing.text = owner.context.getString(R.string.str_float_analyzing, progress)
        owner.progressView.updateProgress(progress)
      }
    }
  }
}
