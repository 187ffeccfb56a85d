/*
 * Holds the model chip's state; toString prints it under the name ClawModelChipUi rather than the
 * class name.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawModelBean

/**
 * 模型选择 chip 的界面状态
 */
data class ModelSelection(
    val selected: ClawModelBean,
    val loading: Boolean,
    val showRetry: Boolean
) {
    override fun toString(): String =
        "ClawModelChipUi(selected=$selected, loading=$loading, showRetry=$showRetry)"
}
