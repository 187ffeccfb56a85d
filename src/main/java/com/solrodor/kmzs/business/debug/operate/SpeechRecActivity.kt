/*
 * Shows a debug screen that draws edge to edge and pads its root by the system-bar insets. On
 * creation it asks for the microphone permission and ignores the result, so the screen opens
 * either way. Tapping the start button empties the public text buffer.
 */
package com.solrodor.kmzs.business.debug.operate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.hjq.permissions.XXPermissions
import unnamed.SpeechRecBinding

class SpeechRecActivity : AppCompatActivity() {

    private val binding by lazy {
        SpeechRecBinding.inflate(layoutInflater)
    }

    /** 文本缓冲区 */
    val textBuffer = StringBuffer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)

        // The padding keeps content out from under the status and navigation bars that
        // enableEdgeToEdge lets the window draw behind. Returning the insets unconsumed lets child
        // views read them too.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        XXPermissions.with(this@SpeechRecActivity)
            .permission("android.permission.RECORD_AUDIO")
            .request { _, _ -> }

        binding.btnStart.setOnClickListener {
            // setLength(0) empties the buffer in place, so the same StringBuffer object is kept
            // for every tap.
            textBuffer.setLength(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /** Opens this debug screen from [context]. */
        fun start(context: Context) = context.startActivity(Intent(context, SpeechRecActivity::class.java))
    }
}
