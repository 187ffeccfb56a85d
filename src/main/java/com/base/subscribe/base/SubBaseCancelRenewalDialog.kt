package com.base.subscribe.base

import android.app.Dialog
import android.content.Context
import com.base.subscribe.R

/**
 * The dialog that tells how to cancel auto-renewal; subclasses set its layout.
 */
abstract class SubBaseCancelRenewalDialog(context: Context) : Dialog(context, R.style.SubDialogStyle)
