/*
 * Runs after a successful subscription. It syncs agent state once and then, only if the dialog is
 * still attached, dismisses it. Depending on ClawAgentManager's block state, it then opens either
 * the workbench or the agent creation screen.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.business.claw.ClawCreateActivity
import com.solrodor.kmzs.business.claw.ClawIntroActivity
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog

class SubSuccessDismissCoroutine(val dialog: SubSuccessDialog, val activity: FragmentActivity) {
   suspend operator fun invoke() {
      ClawAgentManager.syncOnce()
      // The sync suspends, so the dialog may have been removed in the meantime; in that case
      // nothing else happens.
      if(!dialog.isAdded()) {
         return
      }
      // The state-loss variant avoids the exception a plain dismiss throws after the activity has
      // saved its state.
      dialog.dismissAllowingStateLoss()
      if(ClawAgentManager.isCreateBlocked()) {
         // A live intro screen is finished before the workbench starts.
         val introActivity = ClawIntroActivity.instanceRef.get() as ClawIntroActivity?
         if (introActivity != null && !introActivity.isFinishing() && !introActivity.isDestroyed()) {
            introActivity.finish()
         }
         com.solrodor.kmzs.business.claw.ClawWorkbenchActivity.start(activity, null, false)
      } else {
         val agentId = ClawReporter.introSource
         // A null intro source is reported as an empty string.
         val source: String = if(agentId == null) "" else agentId
         ClawReporter.reportIntroCreateClick(source, "success")
         if(SettingsInitializer.isClawEnabled()) {
            activity.startActivity(Intent(activity, ClawCreateActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
            // Zero enter and exit animations, matching the no-animation intent flag.
            activity.overridePendingTransition(0, 0)
         }
      }
   }
}
