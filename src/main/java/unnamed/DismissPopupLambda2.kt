package unnamed

/**
 * Kind 0 dismisses the shared popup, if one is shown, and returns Unit; any other kind returns
 * DefaultValueHolder.value.
 */
class DismissPopupLambda2(private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                PermissionRequester.popupWindow?.dismiss()
                Unit
            }
            else -> DefaultValueHolder.value
        }
    }

    companion object {
        @JvmField
        val dismissPopup = DismissPopupLambda2(0)

        @JvmField
        val defaultValueProvider = DismissPopupLambda2(1)
    }
}

/** The value the default provider hands back when there is nothing to dismiss: Unit. */
object DefaultValueHolder {
    @JvmField
    val value: Any = Unit
}
