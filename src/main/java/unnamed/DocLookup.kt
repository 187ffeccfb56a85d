package unnamed

/** A document record found by [ActionDispatcher.queryWithFallback]: its id and its two lookup keys. */
class DocInfo(val id: String, val category: String = "", val operationId: String = "")

/** The document source [ActionDispatcher.queryWithFallback] reads: by id, or by the two other keys. */
interface DocRepository {
    suspend fun fetchById(id: String): DocInfo?

    suspend fun fetchByKeys(category: String, operationId: String): DocInfo?
}

/** A failed document request with the server's error [code]. */
class DocRequestException(val code: Int, message: String? = null) : Exception(message)

/** The outcome of one document lookup: the document, or the error code (-1 for any other failure). */
data class DocLookupResult(val doc: DocInfo?, val code: Int?, val sequenceNumber: Long) {
    val isSuccess: Boolean get() = code == null && doc != null
}

/** Builds [DocLookupResult]s for [ActionDispatcher.queryWithFallback]. */
object ResultFactory {
    fun create(doc: DocInfo?, code: Int?, sequenceNumber: Long): DocLookupResult = DocLookupResult(doc, code, sequenceNumber)
}
