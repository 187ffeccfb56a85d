/*
 * Carries the outline preview screen's four string arguments through navigation, writing them to a
 * Bundle under keys equal to the property names and rebuilding them from one.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

data class AiPptOutlinePreviewFragmentArgs(
	val outlineId: String,
	val taskId: String,
	val entrySource: String,
	val from: String,
) : NavArgs {

	fun toBundle(): Bundle {
		val result = Bundle()
		result.putString("outlineId", this.outlineId)
		result.putString("taskId", this.taskId)
		result.putString("entrySource", this.entrySource)
		result.putString("from", this.from)
		return result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): AiPptOutlinePreviewFragmentArgs {
			// Sets the class loader before any read so the bundle can unparcel its contents.
			bundle.setClassLoader(AiPptOutlinePreviewFragmentArgs::class.java.classLoader)
			val __outlineId: String
			// A missing key and a key holding null both become an empty string, so fromBundle
			// never fails on absent arguments; the other three fields follow the same rule.
			if (bundle.containsKey("outlineId")) {
				__outlineId = bundle.getString("outlineId") ?: ""
			} else {
				__outlineId = ""
			}
			val __taskId: String
			if (bundle.containsKey("taskId")) {
				__taskId = bundle.getString("taskId") ?: ""
			} else {
				__taskId = ""
			}
			val __entrySource: String
			if (bundle.containsKey("entrySource")) {
				__entrySource = bundle.getString("entrySource") ?: ""
			} else {
				__entrySource = ""
			}
			val __from: String
			if (bundle.containsKey("from")) {
				__from = bundle.getString("from") ?: ""
			} else {
				__from = ""
			}
			return AiPptOutlinePreviewFragmentArgs(__outlineId, __taskId, __entrySource, __from)
		}
	}
}
