/*
 * Holds the data of a successful ApiResult and prints it as Success(data=...).
 */
package unnamed

/**
 * 成功结果
 */
data class SuccessResult<out T>(
    val data: T
) : ApiResult<T>() {
    override fun toString(): String = "Success(data=$data)"
}
