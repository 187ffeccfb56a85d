package unnamed

/**
 * Posted after a wizard step change, once the step bar is laid out: the fill over the step track
 * grows from the track's start to the centre of the current step's dot, and the dots up to that
 * step are marked reached. kind 13 is the carry-video wizard.
 */
class StepRunnable(
    private val steps: CarryStepsBinding,
    private val step: ProductType,
    private val kind: Int,
    private val host: WizardStepsFragment,
) : Runnable {
    override fun run() {
        if (!host.fragment.isAdded) return
        val dots = listOf(steps.dotStepOne, steps.dotStepTwo, steps.dotStepThree)
        dots.forEachIndexed { index, dot -> dot.isSelected = index <= step.ordinal }
        val dot = dots[step.ordinal]
        val params = steps.stepFill.layoutParams
        params.width = (dot.x + dot.width / 2f - steps.stepTrack.x).toInt().coerceAtLeast(0)
        steps.stepFill.layoutParams = params
    }
}
