package unnamed

import kotlin.jvm.internal.Lambda

/**
 * The id picks the behaviour: 0 builds a new ChatDetailFragment2, and every other id runs
 * runAction and returns Unit (the state-building ids 1, 6, 7 and 8 are in ActionLambda5Unwired).
 */
class ActionLambda5(@JvmField val id: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when (id) {
        0 -> ChatDetailFragment2()
        2 -> {
            runAction()
            Unit
        }
        3 -> {
            runAction()
            Unit
        }
        4 -> {
            runAction()
            Unit
        }
        5 -> {
            runAction()
            Unit
        }
        else -> {
            runAction()
            Unit
        }
    }

    // Only the popup-dismissing variants do any work here.
    fun runAction() {
        when (id) {
            // Does nothing when no popup is showing. Ids 4, 5 and 9 fall through without effect.
            2 -> PermissionRequester.popupWindow?.dismiss()
            3 -> PermissionRequester.popupWindow?.dismiss()
        }
    }

    companion object {
        @JvmField val chatDetailFactory = ActionLambda5(0)
        @JvmField val dismissPopupAction = ActionLambda5(2)
        @JvmField val dismissPopupActionAlt = ActionLambda5(3)
        @JvmField val emptyAction = ActionLambda5(4)
        @JvmField val emptyActionAlt = ActionLambda5(5)
        @JvmField val defaultAction = ActionLambda5(9)
    }
}
