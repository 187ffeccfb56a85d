package unnamed

import java.util.ArrayList

/**
 * ExpandItem with a title and untyped references; refs may contain nulls.
 */
data class ShowWebUrls(
    val title: String,
    val refs: ArrayList<Any?>,
) : ExpandItem() {
    /** The links a tool step visited, as the reference list shows them. */
    constructor(title: String, refs: List<com.solrodor.kmzs.bean.ClawWebUrlRef>) : this(title, ArrayList<Any?>(refs))
}
