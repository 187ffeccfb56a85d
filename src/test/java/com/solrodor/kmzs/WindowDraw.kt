package com.solrodor.kmzs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import java.io.File
import org.robolectric.Shadows.shadowOf

/** As [Screen.draw], for a window that is no activity's (a dialog, a popup, a window over other apps): draws [root]'s whole window. */
fun Screen.drawWindow(root: View, name: String) {
    val dir = System.getProperty("kmzs.screens") ?: return
    shadowOf(Looper.getMainLooper()).idle()
    val view = root.rootView
    if (view.width <= 0 || view.height <= 0) return
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    File(dir).mkdirs()
    File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
