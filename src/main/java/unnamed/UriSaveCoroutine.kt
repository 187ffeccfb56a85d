/*
 * Shares the image whose Uri is read from the shared reference at call time, using the page's
 * context.
 */
package unnamed

import android.net.Uri
import kotlin.jvm.internal.Ref

class UriSaveCoroutine(
    val uriHolder: Ref.ObjectRef<Uri>,
    val owner: GenImageDetailPage
) {
    operator fun invoke() {
        AndroidUtils.shareImage(uriHolder.element, owner.context())
    }
}
