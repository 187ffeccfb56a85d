package com.solrodor.kmzs.business.claw

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference
import unnamed.AiPptArgsFactory
import unnamed.AudioPlayFragment
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2

/**
 * Plays an audio file the agent sent ("extra_audio_url", "extra_audio_title", "extra_need_presign"),
 * run by [AudioPlayFragment].
 */
class ClawAudioPlayActivity : BaseViewBindingActivity() {

    companion object {
        @JvmField
        var sInstance: WeakReference<Activity> = WeakReference(null)

        /** needPresign null: a plain http(s) link without a query is signed first. */
        @JvmStatic
        fun startAudioPlay(context: Context, url: String, title: String?, needPresign: Boolean?) {
            AiPptArgsFactory.startAudioPlay(context, url, title, needPresign)
        }

        @JvmStatic
        fun start(context: Context, url: String, title: String?, needPresign: Boolean?) {
            startAudioPlay(context, url, title, needPresign)
        }

        @JvmStatic
        fun finishCurrent() {
            val activity = sInstance.get()
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) activity.finish()
        }
    }

    override fun getTask(): BaseViewBindingActivity2 = AudioPlayFragment()

    override fun getViewModel(): ViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        sInstance = WeakReference(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (sInstance.get() === this) sInstance.clear()
        super.onDestroy()
    }
}
