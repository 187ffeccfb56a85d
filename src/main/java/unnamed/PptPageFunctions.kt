package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskPage

// Single-argument functions over task items, pages and strings
class PptPageFunctions(private val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds 1 and 2 cast the value, so a value of another type throws; kind 0 accepts any value,
     * including null.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Whether the value is a task item
            0 -> value is PptTaskItem

            // Trimmed image URL of a page
            1 -> (value as PptTaskPage).imageUrl.trim()

            // Whether the string is non-empty
            else -> (value as String).isNotEmpty()
        }
    }

    /**
     * Shared instances, one per kind.
     */
    companion object {
        @JvmField
        val IS_TASK_ITEM = PptPageFunctions(0)

        @JvmField
        val TRIMMED_IMAGE_URL = PptPageFunctions(1)

        @JvmField
        val IS_NOT_EMPTY = PptPageFunctions(2)
    }
}
