package unnamed

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.solrodor.kmzs.bean.AgentGatherTabBean
import com.solrodor.kmzs.bean.CameraImgBean

/**
 * The typed Parcelable readers of API 33 and later, used where the untyped getters are deprecated.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
object IntentParcelUtil {
    /** The picked or shot images the picker and camera pages return under "key_images". */
    @JvmStatic
    fun getImageList(intent: Intent): ArrayList<CameraImgBean>? =
        intent.getParcelableArrayListExtra("key_images", CameraImgBean::class.java)

    /** The tab a gather page was opened for, under "from". */
    @JvmStatic
    fun fromBundle(bundle: Bundle): AgentGatherTabBean? = bundle.getParcelable("from", AgentGatherTabBean::class.java)
}
