package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds whether Wi-Fi is connected, for whoever watches [wifi]; set on the main thread.
 */
class WifiStateBus {
    private val state = MutableStateFlow(false)
    val wifi: StateFlow<Boolean> = state

    fun setWifi(connected: Boolean) {
        state.value = connected
    }

    companion object {
        private val instance = WifiStateBus()

        @JvmStatic
        fun getInstance(): WifiStateBus = instance
    }
}
