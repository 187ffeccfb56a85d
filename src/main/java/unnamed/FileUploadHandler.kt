package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.CoroutineScope

/**
 * The home page's file-upload handler: the scope its upload jobs run in, which also takes each
 * file that needs no upload (CancelBlock kind 3 cancels the scope).
 */
interface FileUploadHandler : CoroutineScope {
    fun handleFile(bean: HomeFileBean)
}
