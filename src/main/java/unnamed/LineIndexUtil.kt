/*
 * Binary-searches hw.f for the entry that equals byteOffset + 1.
 */
package unnamed

object LineIndexUtil {
    fun findLineIndex(hw: Hw0, byteOffset: Int): Int {
        // 二分查找包含这个字节偏移的下标
        var low = 0
        var high = hw.e.size - 1
        val target = byteOffset + 1

        while (low <= high) {
            val mid = (low + high).ushr(1)
            val startOffset = hw.f[mid]

            if (startOffset < target) {
                low = mid + 1
            } else if (startOffset > target) {
                high = mid - 1
            } else {
                return mid
            }
        }

        // With no exact match, -low - 1 is negative, so inv() returns low, the first index whose
        // start is greater; for example, starts [0,5,10] and offset 6 give 2.
        val notFound = -low - 1
        return if (notFound < 0) notFound.inv() else notFound
    }
}
