package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import com.solrodor.kmzs.business.home.widget.ChatBoxLayoutManager

/**
 * Span sizes of the home chat boxes on ChatBoxLayoutManager's 12-column grid: in list mode
 * (layoutMode 1) and with one model each box takes the whole row; otherwise two models share a
 * row, three share it in thirds, and four sit two by two.
 */
class ChatSpanSizeLookup(
    private val viewModel: ChatHomeViewModel,
    private val host: HomeFragment2
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val columns = ChatBoxLayoutManager.SPAN_COUNT
        val count = viewModel.chosenModels.size
        if (viewModel.layoutMode == 1 || count <= 1) return columns
        return when (count) {
            3 -> columns / 3
            else -> columns / 2
        }
    }
}
