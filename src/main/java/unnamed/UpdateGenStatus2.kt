/*
 * A ContentError subtype that carries a GenVideoChatContent value.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

internal data class UpdateGenStatus2(
    val content: GenVideoChatContent,
) : ContentError()
