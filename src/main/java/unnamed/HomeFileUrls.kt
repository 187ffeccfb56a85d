/*
 * Extension that gives a bean's presign URL trimmed, or empty instead of null.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

class HomeFileUrls {
    companion object {
        fun HomeFileBean.trimmedPresignUrl(): String {
            return presignUrl?.trim().orEmpty()
        }
    }
}
