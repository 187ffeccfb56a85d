package com.solrodor.kmzs.business.camera.solve.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.report.Value
import androidx.lifecycle.ViewModelProvider
import unnamed.BaseViewBindingActivity
import unnamed.SolveHistoryFragment
import unnamed.SolveHistoryViewModel

class SolveHistoryActivity : BaseViewBindingActivity() {

    override fun getTask() = SolveHistoryFragment()

    override fun getViewModel(): ViewModel {
        // Scoped to this activity, so the same instance survives rotation and repeated calls.
        return ViewModelProvider(this)[SolveHistoryViewModel::class.java]
    }

    companion object {
        /** The solve result page opens the history with this source. */
        const val VALUE_FROM_SOLVE = Value.VALUE_FROM_SOLVE

        /** Opens the photo-solve history; [from] names the page it was opened from. */
        fun start(context: Context, from: String) {
            val intent = Intent(context, SolveHistoryActivity::class.java).putExtra("extra_from", from)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
