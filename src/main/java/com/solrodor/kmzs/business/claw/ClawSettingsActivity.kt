package com.solrodor.kmzs.business.claw

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ChatMode
import unnamed.ClawSettingsActivity2
import unnamed.MemoryMode
import unnamed.Platform

/**
 * Claw agent settings (profile, memory, channels, quota, restart/destroy), run by
 * [ClawSettingsActivity2].
 */
class ClawSettingsActivity : BaseViewBindingActivity() {

    companion object {
        /** The settings screen on screen, so that a write-off can close it. */
        @JvmField
        var current: WeakReference<Activity> = WeakReference(null)

        /**
         * Opens the settings. The debug panel may preview a quota layout ([mode]), a memory page
         * ([memoryMode]) or open a channel's bind sheet at once ([platform] with [autoConnect]).
         */
        @JvmStatic
        fun start(
            context: Context,
            mode: ChatMode? = null,
            platform: Platform? = null,
            autoConnect: Boolean = false,
            memoryMode: MemoryMode? = null,
        ) {
            val intent = Intent(context, ClawSettingsActivity::class.java)
            if (mode != null) intent.putExtra("extra_quota_preview", mode.name)
            if (platform != null && autoConnect) intent.putExtra("extra_channel_preview", platform.name)
            if (memoryMode != null && memoryMode != MemoryMode.NONE) intent.putExtra("extra_memory_preview", memoryMode.name)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getTask(): BaseViewBindingActivity2 = ClawSettingsActivity2()

    override fun getViewModel(): ViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        current = WeakReference(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (current.get() === this) current.clear()
        super.onDestroy()
    }
}
