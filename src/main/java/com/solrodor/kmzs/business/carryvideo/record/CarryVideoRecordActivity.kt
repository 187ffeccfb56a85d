package com.solrodor.kmzs.business.carryvideo.record

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import unnamed.BaseViewBindingActivity
import unnamed.CarryChannel
import unnamed.CarryVideoRecordPage

/**
 * The records of commerce and store-visit videos. "extra_default_channel" names the tab to open,
 * "extra_pending_record_ids" the records just ordered that the list fetches even when they are
 * not on its first page.
 */
class CarryVideoRecordActivity : BaseViewBindingActivity() {
    override fun getTask() = CarryVideoRecordPage()
    override fun getViewModel(): ViewModel? = null

    /** The channel named by the intent; a missing or unknown name gives ORIGINAL_COMMERCE. */
    val defaultChannel: CarryChannel
        get() {
            val raw = intent.getStringExtra(EXTRA_DEFAULT_CHANNEL) ?: return CarryChannel.ORIGINAL_COMMERCE
            return runCatching { CarryChannel.valueOf(raw) }.getOrNull() ?: CarryChannel.ORIGINAL_COMMERCE
        }

    companion object {
        const val EXTRA_DEFAULT_CHANNEL = "extra_default_channel"
        const val EXTRA_PENDING_RECORD_IDS = "extra_pending_record_ids"

        /** recordIds may hold numbers or their text; entries that are no number are left out. */
        @JvmStatic
        fun start(context: Context, channel: CarryChannel, recordIds: List<*>?) {
            val ids = recordIds.orEmpty().mapNotNull { (it as? Number)?.toLong() ?: it?.toString()?.trim()?.toLongOrNull() }
            val intent = Intent(context, CarryVideoRecordActivity::class.java)
                .putExtra(EXTRA_DEFAULT_CHANNEL, channel.name)
                .putExtra(EXTRA_PENDING_RECORD_IDS, ids.toLongArray())
            ContextCompat.startActivity(context, intent, null)
        }
    }
}
