/*
 * Event that wraps a PptConfirm, and toString prints it under the PptConfirm name.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptConfirm

/**
 * 大纲确认事件
 */
data class PptConfirmEvent(
    val confirm: PptConfirm,
) : PptEvent {
    override fun toString(): String = "PptConfirm(confirm=$confirm)"
}
