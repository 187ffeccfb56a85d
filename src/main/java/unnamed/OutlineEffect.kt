package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptOutline

/** The outline of card localId ended in failure: store what came in and mark the card failed. */
data class OutlineEffect(val localId: Long, val outline: PptOutline) : PptEffect
