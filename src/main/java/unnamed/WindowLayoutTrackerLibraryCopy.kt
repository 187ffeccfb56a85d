package unnamed

import java.util.Formatter
import kotlin.coroutines.CoroutineContext

// Library internals moved out of WindowLayoutTracker (the table-column and flow constructors,
// computeLayout and the column dump in toString): nothing in the app calls them; they need
// library-internal classes no file holds. Kept here unchanged, out of the build.
object WindowLayoutTrackerLibraryCopy {

class WindowLayoutTracker private constructor(
    @JvmField val kind: Int,
    @JvmField var count: Int,
    @JvmField val context: Any?,
    @JvmField var view: Any?,
    @JvmField var extra: Any?,
) {
    constructor(tb: TableCell2, od: TableSpec?) : this(1, tb.columnCount, tb, null, od) {
        // There are two slots beyond the column count. toString uses slot count + 1 when slot 0 is
        // empty.
        view = arrayOfNulls<CellColumn>(this@WindowLayoutTracker.count + 2)
    }

    /**
     * Here context holds the flow, view the overflow strategy and extra the coroutine context.
     */
    constructor(count: Int, coroutineContext: CoroutineContext, overflow: OverflowStrategy, flow: Flow2) :
            this(2, count, flow, overflow, coroutineContext)

    fun computeLayout(column: CellColumn?) {
        if (column != null) {
            val builder = column as TableLayoutBuilder
            val referenceCell = context as TableCell2
            @Suppress("UNCHECKED_CAST")
            val cells = builder.cells as Array<TableCell2?>

            // Rows are refreshed before the cells are filled and scanned.
            for (cell in cells) {
                cell?.updateRow()
            }

            builder.fillCells(cells, referenceCell)

            val spec = builder.spec as TableSpec
            // The scan runs from the top anchor to the bottom anchor, on the left or right side as
            // the builder says.
            val top = if (builder.isLeft) spec.topLeft else spec.topRight
            val bottom = if (builder.isLeft) spec.bottomLeft else spec.bottomRight

            var p = builder.indexOf(top.y.toInt())
            val pE = builder.indexOf(bottom.y.toInt())

            // j is the last accepted row, -1 before any. cnt counts the cells on that row, and max
            // is the longest such run seen.
            var j = -1
            var max = 1
            var cnt = 0
            while (p < pE) {
                val cell = cells[p]
                if (cell != null) {
                    val row = cell.row
                    var ch = row - j
                    if (ch == 0) { // 上一个单元格高度大于1
                        cnt++
                    } else {
                        // The next row in order closes the current run and is accepted.
                        if (ch == 1) {
                            max = Math.max(max, cnt)
                            j = cell.row
                        } else {
                            // 行号倒退、超出行数或跳跃过大时丢弃
                            if (ch < 0 || row >= referenceCell.row || ch > p) {
                                cells[p] = null
                                p++
                                continue
                            }
                            // Runs longer than 2 widen the gap. For example, max 4 with a gap of 3
                            // gives 6.
                            if (max > 2) {
                                ch *= max - 2
                            }
                            // The cell is dropped when the gap reaches p or when any of the ch
                            // slots before it is filled. Starting true when ch >= p keeps p - k
                            // from going below 0.
                            var fnd = ch >= p
                            var k = 1
                            while (k <= ch && !fnd) {
                                fnd = cells[p - k] != null
                                k++
                            }
                            if (fnd) {
                                cells[p] = null
                                p++
                                continue
                            }
                            j = cell.row
                        }
                        // This cell starts a new run on its row.
                        cnt = 1
                    }
                }
                p++
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val array = view as Array<CellColumn?>
                // If slot 0 is empty, the last slot is used. If both are empty, this throws.
                val first: CellColumn = array[0] ?: array[count + 1]!!
                val sb = StringBuilder()
                val formatter = Formatter(sb)
                try {
                    @Suppress("UNCHECKED_CAST")
                    for (h in 0 until (first.cells as Array<TableCell2?>).size) {
                        formatter.format("CW %3d:", h)
                        for (col in 0 until count + 2) {
                            if (array[col] == null) {
                                formatter.format("    |   ")
                                continue
                            }
                            @Suppress("UNCHECKED_CAST")
                            val p = (array[col]!!.cells as Array<TableCell2?>)[h]
                            if (p == null) {
                                formatter.format("    |   ")
                            } else {
                                // A filled cell prints as row|value. An empty slot prints as a
                                // blank pair.
                                formatter.format(" %3d|%3d", p.row, p.value)
                            }
                        }
                        formatter.format("%n")
                    }
                    sb.toString()
                } finally {
                    // Closing the formatter after sb.toString() leaves the returned string intact.
                    formatter.close()
                }
            }

            else -> super.toString()
        }
    }
}
}
