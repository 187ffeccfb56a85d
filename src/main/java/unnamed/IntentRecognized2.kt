/*
 * PptEvent data class carrying one PptIntent, compared and printed by value.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptIntent

data class IntentRecognized(val intent: PptIntent) : PptEvent
