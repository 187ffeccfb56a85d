package com.solrodor.kmzs

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import org.robolectric.Shadows.shadowOf

/** As [Screen.draw], for a dialog's or bottom sheet's own window: draws it into `<kmzs.screens>/<name>.png` when that property is set. */
fun Dialog.drawScreen(name: String) {
    val dir = System.getProperty("kmzs.screens") ?: return
    shadowOf(Looper.getMainLooper()).idle()
    val view = window!!.decorView
    val bitmap = Bitmap.createBitmap(maxOf(1, view.width), maxOf(1, view.height), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    File(dir).mkdirs()
    File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
