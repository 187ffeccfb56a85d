package com.tools.pay

import com.tools.pay.ui.SubRecordActivity

/**
 * Loads the user's subscription records into the record page's list; a failed query shows an
 * empty list.
 */
suspend fun RecordLoader(activity: SubRecordActivity) {
    val records = PaySdk.querySubscribeRecord().filterNotNull()
    val adapter = activity.adapter
    adapter.records.clear()
    adapter.records.addAll(records)
    adapter.notifyDataSetChanged()
}
