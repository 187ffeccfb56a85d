/*
 * Event carrying one recognized PPT intent, compared by value.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptIntent

data class IntentRecognized(val intent: PptIntent) : PptEvent
