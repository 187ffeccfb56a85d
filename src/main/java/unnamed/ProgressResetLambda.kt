/*
 * Builds a coroutine block that sets the view model's choiceLiveData to 1000.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal fun resetProgressBlock(viewModel: ChoiceActionViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.choiceLiveData.value = 1000
}
