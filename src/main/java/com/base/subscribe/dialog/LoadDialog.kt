/*
 * Modal loading dialog that ignores outside touches and plays the bundled Lottie loading animation
 * in an endless loop at 1.4 times normal speed.
 */
package com.base.subscribe.dialog

import android.content.Context
import android.os.Bundle
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.base.subscribe.R
import unnamed.BaseDialog

class LoadDialog(context: Context) : BaseDialog(context, R.style.AppDialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.loading_dialog_layout)
        // The !! throws if the layout lacks this animation view.
        findViewById<LottieAnimationView>(R.id.upload_lottie_animate)!!.apply {
            setAnimation("lottie_tts_loading.json")
            repeatCount = LottieDrawable.INFINITE
            speed = 1.4f
            playAnimation()
        }
    }
}
