package unnamed

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.solrodor.kmzs.bean.ModelTypeObj

/** Typed reads of parcelable fragment arguments (the API 33+ form of Bundle.getParcelable). */
object ParcelableArgs {
    /** The model type a model choice page was opened for ("key_info"); null when absent. */
    fun getModelInfo(args: Bundle): ModelTypeObj? = BundleCompat.getParcelable(args, "key_info", ModelTypeObj::class.java)
}
