/*
 * A share-content variant that carries a file together with its MIME type.
 */
package unnamed

import java.io.File

data class Share(val file: File, val mime: String) : ShareContent()
