package com.solrodor.kmzs

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import org.robolectric.Shadows.shadowOf

/** As [Screen.draw], for a dialog's own window (Screen.draw draws the activity's window only). */
fun Screen.draw(dialog: Dialog, name: String) {
    val dir = System.getProperty("kmzs.screens") ?: return
    shadowOf(Looper.getMainLooper()).idle()
    val view = dialog.window!!.decorView
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    File(dir).mkdirs()
    File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
