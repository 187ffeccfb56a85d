/*
 * Writes a bitmap as JPEG at quality 95 into the home/carry subdirectory, named by the MD5 of the
 * current millisecond time, returning its path.
 */
package unnamed

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

private fun CarryTalentCropObserver.saveBitmapToCarryDir(bitmap: Bitmap): String? {
	val dir = ContextSetupUtil.getSubDir(context, "home", "carry")
	val f = File(dir, FileNameUtils.md5(System.currentTimeMillis().toString()) + ".jpg")
	
	return try {
		FileOutputStream(f).use { out ->
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
		}
		f.absolutePath
	} catch (_: Throwable) {
		null
	}
}
