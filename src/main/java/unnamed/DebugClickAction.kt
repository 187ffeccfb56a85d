/*
 * Turns one debug panel action code into a preview: each click fetches presenter.getActivity()
 * anew and opens a settings screen, dialog, activity or subscription flow. The private extensions
 * below only forward to the real entry points, so each branch reads as a single call.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.claw.ClawSettingsActivity
import com.solrodor.kmzs.business.debug.ClawGateDebugActivity
import com.solrodor.kmzs.business.guide.GuideActivity
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanActivity

/**
 * Codes 0 to 14 each open one preview; any other value, negatives included, starts an AI ppt
 * session with a null prompt and skill.
 */
class DebugClickAction(
  val presenter: ClawAskPresenter,
  val action: Int,
) : (View) -> Unit {
  override fun invoke(view: View) {
    when (action) {
      0 -> SdkHelper.startClawSettings(presenter.getActivity(), memoryMode = MemoryMode.EMPTY)
      1 -> SdkHelper.startClawSettings(presenter.getActivity(), memoryMode = MemoryMode.CONTENT)
      2 -> LoadingDialog3(presenter.getActivity()).show()
      3 -> ClawGateDebugActivity.openDebugActivity(presenter.getActivity())
      4 -> ModeDialog(presenter.getActivity()).show()
      5 -> {
        // The message is set before show, so the dialog appears with the restart text already in
        // place.
        val dialog = LoadingDialog(presenter.getActivity())
        dialog.setMessage(presenter.getActivity().getString(R.string.str_claw_restarting))
        dialog.show()
      }
      6 -> SubscribePlanActivity.start(
        presenter.getActivity(),
        pageType = 1,
        source = "Debug"
      )
      7 -> SubscribePlanActivity.start(
        presenter.getActivity(),
        pageType = 2,
        source = "Debug"
      )
      // The source reaches the dialog through its arguments bundle, and it is shown under the tag
      // "PremiumSubscribeDialog" in the activity's fragment manager.
      8 -> PremiumSubscribeDialog().apply {
        arguments = Bundle().apply {
          putString("source", "Debug")
        }
      }.show(presenter.getActivity().supportFragmentManager, "PremiumSubscribeDialog")
      // Codes 9 and 10 differ only in the flag, which is passed on as firstPurchase.
      9 -> presenter.showSubscribeSuccess(manualPointRecharge = true)
      10 -> presenter.showSubscribeSuccess(manualPointRecharge = false)
      11 -> WatermarkDialog(presenter.getActivity(), DialogCallbacks.ACTION).show()
      12 -> PointAmountFormatter.startSubscribe(presenter.getActivity(), "debug")
      13 -> PointChargeActivity.start(presenter.getActivity(), source = "debug")
      14 -> GuideActivity.start(presenter.getActivity())
      else -> DeviceIdServiceHelper.startAiPpt(presenter.getActivity(), null, null)
    }
  }
}

/** Opens the claw settings with the debug panel's memory page preview. */
private fun SdkHelper.startClawSettings(context: Context, memoryMode: MemoryMode) =
  ClawSettingsActivity.start(context, memoryMode = memoryMode)

/**
 * Builds the intent with newInstance and starts it from the given context.
 */
private fun ClawGateDebugActivity.Companion.openDebugActivity(context: Context) =
  context.startActivity(newInstance(context))

/** The success dialog preview, with or without a manual point recharge. */
private fun ClawAskPresenter.showSubscribeSuccess(manualPointRecharge: Boolean): Unit =
  showSubscribeSuccess(firstPurchase = manualPointRecharge)

/** Callbacks the debug panel hands to the dialogs it previews. */
private object DialogCallbacks {
  /** The watermark dialog preview: the choice is not kept. */
  val ACTION: (Boolean) -> Unit = {}
}

/**
 * Forwards the context and source unchanged to openSubscribe.
 */
private fun PointAmountFormatter.startSubscribe(context: Context, source: String) = openSubscribe(context, source)

/**
 * Forwards the prompt and skill, both null from the panel, to startAiPptSession.
 */
private fun DeviceIdServiceHelper.Companion.startAiPpt(context: Context, prompt: String?, skill: com.solrodor.kmzs.bean.HomePreChildObj?) =
  startAiPptSession(context, prompt, skill)
