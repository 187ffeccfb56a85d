package unnamed

import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import android.os.Bundle
import com.solrodor.kmzs.R

/**
 * 根据导航目的地更新当前步骤状态和步骤样式
 */
class CarryStepsDestinationListener(
    private val model: VideoScriptViewModel,
    private val host: WizardStepsFragment
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        val destinationId = destination.id
        // Every destination other than the script and confirm screens maps to PRODUCT.
        val step = when (destinationId) {
            R.id.carryVideoScriptFragment->ProductType.SCRIPT
            R.id.carryVideoConfirmFragment->ProductType.CONFIRM
            else->ProductType.PRODUCT
        }
        model.productState.value = step
        val steps = host.binding.steps as CarryStepsBinding

        val productStep = steps.stepProduct
        val stepIndex = step.ordinal
        // A step counts as reached when step.ordinal is at least its position, and it is highlighted
        // only if current. With step.ordinal 1, product and script are reached and only script is
        // current.
        host.styleStep(productStep, stepIndex >= 0, step == ProductType.PRODUCT)

        val scriptStep = steps.stepScript
        host.styleStep(scriptStep, stepIndex >= 1, step == ProductType.SCRIPT)

        val generateStep = steps.stepGenerate
        host.styleStep(generateStep, stepIndex >= 2, step == ProductType.CONFIRM)

        // post defers the runnable until after this callback returns.
        steps.root.post(DispatchRunnable2(steps, step, 13, host))
    }
}
