package unnamed

/**
 * 失败状态
 *
 * @param code 错误码
 */
data class ErrorResult(val code: String) : ResultState2() {
    /**
     * Overrides the data-class default so the text reads Error rather than ErrorResult.
     */
    override fun toString(): String = "Error(code=$code)"
}
