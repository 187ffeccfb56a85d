/*
 * Receives share intents from other apps, sorts out what was shared, forwards it to MainActivity
 * and then finishes itself at once. Plain text goes out as the share_text extra, and streams go
 * out as the uri_data list with an is_image flag; both carry is_from_share. onCreate picks the
 * path by action and MIME type. handleSharedStream turns a single EXTRA_STREAM into a one-item
 * list, and launchMainWithUris either does the final launch or shows a toast when the list is
 * empty.
 */
package com.solrodor.kmzs.business.share

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.getValidTypes
import com.solrodor.kmzs.business.main.MainActivity

import unnamed.ToastUtils2

class ShareActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        
        // 获取分享的 Intent
        val intent = intent
        val action = intent.action
        
        // Any action other than SEND or SEND_MULTIPLE is ignored, and the activity just finishes.
        if (Intent.ACTION_SEND == action) {
            when (intent.type) {
                "text/plain" -> {
                    val text = intent.getStringExtra(Intent.EXTRA_TEXT)
                    // Blank or missing text falls back to reading EXTRA_STREAM, so a text/plain
                    // share that carries a stream is still forwarded.
                    if (!text.isNullOrBlank()) {
                        val mainIntent = Intent(this, MainActivity::class.java).apply {
                            putExtra("share_text", text)
                            putExtra("is_from_share", true)
                        }
                        ContextCompat.startActivity(this, mainIntent, null)
                    } else {
                        handleSharedStream()
                    }
                }
                // A SEND with no type does nothing.
                null -> {}
                else -> handleSharedStream()
            }
        } else if (Intent.ACTION_SEND_MULTIPLE == action) {
            // Below API 33 only the untyped, deprecated getter exists; newer levels use the typed
            // getter.
            val uris = 
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                }

            if (uris != null) {
                val softUris = uris
                    .filter { uri ->
                        val mimeType = contentResolver.getType(uri)
                        // A URI whose type the resolver cannot report is dropped; accepted types
                        // are any image type or one listed by getValidTypes.
                        mimeType?.lowercase()?.let { lowerCaseMimeType ->
                            lowerCaseMimeType.startsWith("image/") || lowerCaseMimeType in getValidTypes()
                        } ?: false
                    }
                    .toCollection(ArrayList())
                val imageUris = softUris
                    .filter { uri ->
                        val mimeType = contentResolver.getType(uri)
                        mimeType?.startsWith("image/") == true
                    }
                    .toCollection(ArrayList())
                val finalUris = arrayListOf<Uri>()
                val isImage: Boolean
                // Images win over other files. With two images and one other accepted file, only
                // the two images go out with isImage true; with no images, every accepted file
                // goes with isImage false.
                if (imageUris.isEmpty()) {
                    finalUris.addAll(softUris)
                    isImage = false
                } else {
                    finalUris.addAll(imageUris)
                    isImage = true
                }
                launchMainWithUris(finalUris, isImage)
            }
        }
        
        // Runs on every path, including ones that launched nothing.
        finish() // 立即关闭 ShareActivity
    }

    fun launchMainWithUris(uris: ArrayList<Uri>, isImage: Boolean) {
        if (uris.isNotEmpty()) {
            val mainIntent = Intent(this, MainActivity::class.java).apply {
                putParcelableArrayListExtra("uri_data", uris)
                putExtra("is_image", isImage)
                putExtra("is_from_share", true)
            }
            ContextCompat.startActivity(this, mainIntent, null)
        } else {
            // Reached when no shared URI passed the type filter.
            ToastUtils2.showResource(R.string.str_no_support_file_mime_type)
        }
    }

    fun handleSharedStream() {
        val uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(Intent.EXTRA_STREAM)
        }

        // A missing stream ends silently without a toast; a single stream is forwarded with no
        // type filtering.
        if (uri != null) {
            val uris = arrayListOf<Uri>().apply {
                add(uri)
            }
            val mimeType = contentResolver.getType(uri)
            val isImage = mimeType?.startsWith("image/") == true
            launchMainWithUris(uris, isImage)
        }
    }
}
