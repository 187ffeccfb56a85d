/*
 * Carries the result screen's task id as navigation arguments; fromBundle gives an empty id when
 * the key is absent and throws when the key holds null.
 */
package unnamed

import android.os.Bundle

import androidx.navigation.NavArgs

data class AiPptResultFragmentArgs(
    val taskId: String = "",
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): AiPptResultFragmentArgs {
            bundle.classLoader = AiPptResultFragmentArgs::class.java.classLoader
            return AiPptResultFragmentArgs(
                if (bundle.containsKey("taskId")) {
                    bundle.getString("taskId") ?: throw IllegalArgumentException("Argument \"taskId\" is marked as non-null but was passed a null value.")
                } else {
                    ""
                },
            )
        }
    }
}
