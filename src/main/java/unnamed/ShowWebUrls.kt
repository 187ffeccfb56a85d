package unnamed

import java.util.ArrayList

/**
 * ExpandItem with a title and untyped references; refs may contain nulls.
 */
data class ShowWebUrls(
    val title: String,
    val refs: ArrayList<Any?>,
) : ExpandItem()
