/*
 * PptEvent carrying a PptConfirm; equality compares that value.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptConfirm

data class Confirm(val confirm: PptConfirm): PptEvent
