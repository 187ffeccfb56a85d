/*
 * A Runnable that invokes a callback on a HomeFragment2 and, depending on the stage it was built
 * with, changes the bottom padding of the chat views or hides the input area.
 */
package unnamed

internal class ChatPaddingRunnable(
	val action:      () -> Unit,
	val host:        HomeFragment2,
	val reduceStage: Int,
) : Runnable {
	
	/**
	 * The two-argument form picks stage 1.
	 */
	constructor(host: HomeFragment2, action: () -> Unit) : this(action, host, 1)
	
	override fun run() {
		when(reduceStage) {
			// Stage 0 runs the action first and then gives both chat views 115dp of bottom
			// padding, keeping the other sides.
			0    -> {
				action.invoke()
				host.viewBinding.chatContent.setPadding(
					host.viewBinding.chatContent.paddingLeft,
					host.viewBinding.chatContent.paddingTop,
					host.viewBinding.chatContent.paddingRight,
					dpToPx(115)
					)
				host.viewBinding.chatDetailView.setPadding(
					host.viewBinding.chatDetailView.paddingLeft,
					host.viewBinding.chatDetailView.paddingTop,
					host.viewBinding.chatDetailView.paddingRight,
					dpToPx(115)
					)
			}
			
			// Stage 1 clears the bottom padding before the action runs.
			1    -> {
				host.viewBinding.chatContent.setPadding(
					host.viewBinding.chatContent.paddingLeft,
					host.viewBinding.chatContent.paddingTop,
					host.viewBinding.chatContent.paddingRight,
					0
					)
				host.viewBinding.chatDetailView.setPadding(
					host.viewBinding.chatDetailView.paddingLeft,
					host.viewBinding.chatDetailView.paddingTop,
					host.viewBinding.chatDetailView.paddingRight,
					0
					)
				action.invoke()
			}
			
			else -> {
				action.invoke()
				host.viewBinding.inputArea.alpha = 0f
			}
		}
	}
}
