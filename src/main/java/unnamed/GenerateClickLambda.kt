/*
 * Starts video generation from the confirm page, asking first for a points confirmation when the
 * estimate costs anything. Code 1 reads the view model's estimated points and either runs code 0
 * at once or shows a confirm dialog that runs code 0. Code 0 launches ConfirmGenerateLambda in the
 * scope of the fragment view's lifecycle, and that coroutine calls generateClickLambda on the view
 * model.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class GenerateClickLambda(
    val owner: CarryVideoConfirmFragment,
    val action: Int
) : Function0<Unit> {

    override fun invoke() {
            if(this.action==0){
                val fragment = this.owner.getFragment()
                val viewLifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner

                CoroutineLauncher.launch(
                    viewLifecycleOwner.lifecycleScope,
                    null,
                    null,
                    ConfirmGenerateLambda(this.owner, null as Continuation<Unit>?),
                    3
                )
            }else{

                val points = this.owner.getViewModel().requiredPoints
                val launchAction = GenerateClickLambda(this.owner, 0)

                // Zero or negative estimates skip the dialog; for example, an estimate of 0 starts
                // generation at once.
                if (points <= 0L) {
                    launchAction.invoke()

                } else {
                    try {
                        val point = PointConsumeDialog.DEFAULT_VALUE
                        val activity: FragmentActivity = this.owner.getFragment().requireActivity()

                        // Any exception here is swallowed, such as requireActivity failing on a
                        // detached fragment. No dialog then appears and nothing is generated.
                        PointConsumeDialog.showPointConfirm(activity, points, launchAction)
                    } catch (ignored: Exception) {
                    }
                }
            }



    }

}

/** The confirm page's generation coroutine: the videos of the ready slots are ordered ([generateClickLambda]). */
class ConfirmGenerateLambda(
    private val page: CarryVideoConfirmFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = page.requireViewModel().generateClickLambda(page)
}

/** The page's view model, typed. */
fun CarryVideoConfirmFragment.getViewModel(): VideoScriptViewModel = requireViewModel()

/** The points the chosen videos cost (the page's estimate). */
val VideoScriptViewModel.requiredPoints: Long get() = estimatedPoints
