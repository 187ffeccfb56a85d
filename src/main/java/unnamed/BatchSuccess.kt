package unnamed

import com.solrodor.kmzs.bean.VideoGenerateBatchResult

data class BatchSuccess(
    val result: VideoGenerateBatchResult
) : BatchGenerateState() {
    /**
     * Logs print the name Success, not BatchSuccess.
     */
    override fun toString(): String = "Success(result=$result)"
}
