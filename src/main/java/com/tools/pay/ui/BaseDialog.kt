package com.tools.pay.ui

import android.app.Dialog
import android.content.Context
import android.view.Window

/**
 * The pay SDK's plain dialog: no title bar; subclasses set their own content.
 */
open class BaseDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
