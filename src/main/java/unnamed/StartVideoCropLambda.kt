/*
 * Copies the picked media into cache on the IO dispatcher, then launches CarryVideoCropActivity
 * through the fragment's cropLauncher with the copied path under key_source_path.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.media.picker.bean.ImageMedia
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.carryvideo.talent.CarryVideoCropActivity
import kotlinx.coroutines.withContext

class StartVideoCropLambda(
    private val context: Context,
    private val item: ImageMedia,
    private val owner: TalentRealNameFragment
) {

    suspend fun invoke() {
        val sourcePath = withContext(AppDispatchers.io, copyToCacheCoroutine(context, item.uri, item.path))
        // A null or blank path counts as a failed copy: a failure toast is shown and no crop
        // screen opens.
        if (sourcePath.isNullOrBlank()) {
            ToastUtils2.showResourcePriority(R.string.str_carry_upload_fail)
            return
        }
        val activity = owner.requireHostActivity()
        owner.cropLauncher
            .launch(
                Intent(activity, CarryVideoCropActivity::class.java)
                    .putExtra("key_source_path", sourcePath)
            )
    }

}
