package unnamed

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Home overlay notices, kept in the "home_overlay" preferences (key -> notice text). [state] follows
 * every change of those preferences.
 */
class OverlayRepo private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("home_overlay", Context.MODE_PRIVATE)
    private val _state = MutableStateFlow(read())
    val state: StateFlow<Map<String, String>> = _state

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> _state.value = read() }

    init {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    private fun read(): Map<String, String> =
        prefs.all.mapNotNull { (k, v) -> (v as? String)?.takeIf { it.isNotBlank() }?.let { k to it } }.toMap()

    companion object {
        @Volatile
        private var instance: OverlayRepo? = null

        fun getInstance(context: Context): OverlayRepo =
            instance ?: synchronized(this) {
                instance ?: OverlayRepo(context.applicationContext).also { instance = it }
            }
    }
}
