/*
 * Success state of batch generation that wraps the batch result and derives the record ids from
 * its data.
 */
package unnamed

import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.bean.StoreVisitRecordBean
import com.solrodor.kmzs.bean.VideoGenerateBatchResult

data class BatchSuccess(
    val result: VideoGenerateBatchResult<*>
) : BatchGenerateState() {
    /** The ids of the ordered records, commerce or store-visit. */
    val recordIds: List<Long>
        get() = result.data.mapNotNull { (it as? CarryVideoRecordBean)?.id ?: (it as? StoreVisitRecordBean)?.id }

    /**
     * Prints the wrapped result under the label Success rather than the class name.
     */
    override fun toString(): String = "Success(result=$result)"
}
