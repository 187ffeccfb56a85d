/*
 * Main screen activity whose content comes from a MainActivity2 task backed by a ModeViewModel. It
 * starts without any restored state and sends every touch-down through the app event bus as an
 * EventMsg carrying the MotionEvent.
 */
package com.solrodor.kmzs.business.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import com.solrodor.kmzs.eventbus.EventMsg
import unnamed.BaseViewBindingActivity
import unnamed.Describable
import unnamed.EventBusHolder
import unnamed.MainActivity2
import unnamed.ModeViewModel

class MainActivity : BaseViewBindingActivity(), Describable {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * ViewModelProvider(this) returns the instance held in the activity's store, so repeated calls
     * share one ModeViewModel.
     */
    override fun getViewModel(): ModeViewModel? {
        return ViewModelProvider(this).get(ModeViewModel::class.java)
    }

    companion object {
        const val defaultState = 0
    }

    override fun getTask(): MainActivity2 {
        return MainActivity2()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bundle is emptied before super.onCreate(), so the framework restores no saved
        // fragments or other state.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments")
            savedInstanceState.remove("android:fragments")
            savedInstanceState.clear()
        }

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message, so nothing posted to this
        // handler runs after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun describe(): String {
        if (getActivityView() is MainActivity2) {
            getActivityView() as MainActivity2
        }
        return ""
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // super runs first, so the views handle the event before the bus post, and its result is
        // returned unchanged. Only ACTION_DOWN is posted, which gives one post per gesture.
        val superDispatch = super.dispatchTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_DOWN) {
            EventBusHolder.getInstance().post(
                EventMsg(
                    19,
                    ev
                )
            )
        }
        return superDispatch
    }
}
