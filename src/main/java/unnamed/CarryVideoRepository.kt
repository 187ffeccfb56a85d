/*
 * Wraps the carry video API behind suspend functions. Each function makes one request through
 * ApiClient.service.apiService() and turns the response into a nullable bean, a Boolean, a list or
 * a result wrapper. Most functions judge success by isSus(). generateVideos and toResult instead
 * need ret or message code 200 plus a non-null result, and on failure they report an error code.
 * The only shared state is cachedOptions, which fetchGenerateOptions fills. Callers can run the
 * other functions in any order.
 */
package unnamed

import com.solrodor.kmzs.bean.AiTalentGenerateOptions
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.CarryVideoLinkParseRequest
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.bean.CarryVideoRecordListResult
import com.solrodor.kmzs.bean.CarryVideoScriptSaveResult
import com.solrodor.kmzs.bean.CarryVideoTalentBean
import com.solrodor.kmzs.bean.CarryVideoTalentListResult
import com.solrodor.kmzs.bean.CarryVideoTypeListResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CarryVideoRepository {
    /** The repository itself, for callers that reach it as an instance. */
    @JvmStatic
    val instance: CarryVideoRepository
        get() = this

    /**
     * Volatile makes a value written on one thread visible to coroutines on other threads. There
     * is no lock, so two concurrent uncached fetches both hit the network and the later write
     * stays.
     */
    @Volatile
    private var cachedOptions: AiTalentGenerateOptions? = null

    suspend fun fetchGenerateOptions(force: Boolean): AiTalentGenerateOptions? {
        // With force set, the cache is skipped and a request is always made.
        if (!force) {
            cachedOptions?.let { return it }
        }
        val response = ApiClient.service.apiService().getCarryVideoTalentOptions()
        // A failed call returns null but leaves any earlier cached options in place.
        if (!response.isSus() || response.result == null) return null
        return response.result.also { cachedOptions = it }
    }

    suspend fun generateTalentCard(body: Map<String, Any?>): CarryVideoTalentBean? {
        // The unchecked cast changes only the static type, so null values in body are handed to
        // the service unchanged.
        val response = ApiClient.service.apiService().generateCarryVideoTalent(@Suppress("UNCHECKED_CAST") (body as Map<String, Any>))
        if (!response.isSus()) return null
        return response.result?.toTalentCard()
    }

    // Fetches each talent one after another; failed or empty lookups are skipped.
    suspend fun fetchTalentCards(ids: ArrayList<Long>): List<CarryVideoTalentBean> {
        // Empty input returns at once, with no request.
        if (ids.isEmpty()) return emptyList()
        val talents = ArrayList<CarryVideoTalentBean>()
        for (id in ids) {
            // runCatching turns a thrown request error into null, so one bad id does not stop the
            // rest. The results keep the order of ids.
            runCatching { fetchTalentCard(id) }.getOrNull()?.let { talents.add(it) }
        }
        return talents
    }

    suspend fun fetchTalentCard(id: Long): CarryVideoTalentBean? {
        // This is the same endpoint queryTalentGeneration uses, with id sent as the task id.
        val response = ApiClient.service.apiService().queryCarryVideoTalentGeneration(id)
        if (!response.isSus()) return null
        return response.result?.toTalentCard()
    }

    suspend fun listTypes(): CarryVideoTypeListResult? {
        val response = ApiClient.service.apiService().listCarryVideoTypes()
        if (!response.isSus() || response?.result == null) return null
        return response.result
    }

    suspend fun fetchTalentById(id: Long): CarryVideoTalentBean? {
        // Sends the id to the regenerate endpoint and maps the returned result to a talent card.
        val response = ApiClient.service.apiService().regenerateCarryVideoTalent(mapOf("id" to id))
        if (!response.isSus()) return null
        return response.result?.toTalentCard()
    }

    // Only the first 20 ids are sent.
    suspend fun fetchTalentsByIds(ids: List<Long>): List<CarryVideoRecordBean> {
        if (ids.isEmpty()) return emptyList()
        // With 25 ids, only the first 20 are sent, so ids 21 to 25 never appear in the result.
        val response = ApiClient.service.apiService().getCarryVideoStatus(mapOf("ids" to ids.take(20)))
        // A failed call and an empty result both give an empty list, so callers cannot tell them
        // apart.
        if (!response.isSus()) return emptyList()
        return response.result ?: emptyList()
    }

    suspend fun cancelTalentGeneration(taskId: Long): Boolean {
        val response = ApiClient.service.apiService().cancelCarryVideoTalentGeneration(mapOf("taskId" to taskId))
        return response.isSus()
    }

    suspend fun queryTalentGeneration(taskId: Long): CarryVideoTalentBean? {
        val response = ApiClient.service.apiService().queryCarryVideoTalentGeneration(taskId)
        if (!response.isSus()) return null
        return response.result?.toTalentCard()
    }

    suspend fun listTalents(id: Long): CarryVideoTalentListResult? {
        // The page size is fixed at 20, and id is passed as the endpoint's first argument.
        val response = ApiClient.service.apiService().listCarryVideoTalents(id, 20)
        if (!response.isSus() || response?.result == null) return null
        return response.result
    }

    suspend fun auditTalentFace(photoUrl: String): FaceDetectResult {
        // A thrown request becomes null here and is then reported as a failed request, not
        // propagated.
        val response = runCatching {
            ApiClient.service.apiService().auditCarryVideoTalentFace(mapOf("photoUrl" to photoUrl))
        }.getOrNull()
        if (response == null || !response.isSus()) {
            // requestSuccess = false separates a failed call from a face that was checked and did
            // not pass.
            return FaceDetectResult(passed = false, requestSuccess = false, message = "")
        }
        val result = response.result
        // passed is true only when pass is exactly true. A null result gives passed = false with
        // requestSuccess = true and an empty message.
        return FaceDetectResult(passed = result?.pass == true, requestSuccess = true, message = result?.summary.orEmpty())
    }

    /** [auditTalentFace] for a photo link that may be missing (sent as ""). */
    suspend fun auditFace(photoUrl: String?): FaceDetectResult = auditTalentFace(photoUrl.orEmpty())

    suspend fun updateTalent(id: Long, talentName: String): CarryVideoTalentBean? {
        val response = ApiClient.service.apiService().updateCarryVideoTalent(mapOf("id" to id, "talentName" to talentName))
        if (!response.isSus() || response?.result == null) return null
        return response.result
    }

    suspend fun fetchRecord(id: Long): CarryVideoRecordBean? {
        val response = ApiClient.service.apiService().getCarryVideoDetail(id)
        if (!response.isSus() || response?.result == null) return null
        return response.result
    }

    suspend fun saveScript(body: Map<String, Any?>): CarryVideoScriptSaveResult? {
        val response = ApiClient.service.apiService().saveCarryVideoScript(@Suppress("UNCHECKED_CAST") (body as Map<String, Any>))
        if (!response.isSus() || response?.result == null) return null
        return response.result
    }

    suspend fun selectTalent(id: Long?): Boolean {
        // A null id still goes into the map as the "id" entry; the cast only changes the static
        // type.
        val response = ApiClient.service.apiService().selectCarryVideoTalent(@Suppress("UNCHECKED_CAST") (mapOf("id" to id) as Map<String, Any>))
        return response.isSus()
    }

    suspend fun generateVideos(body: Map<String, Any?>): Any {
        val response = ApiClient.service.apiService().generateCarryVideos(@Suppress("UNCHECKED_CAST") (body as Map<String, Any>))
        val batch = response?.result
        // Success needs ret or message code 200 and a non-null result. For example, ret 500 with
        // message code 0 gives a failure with code 500. If both are 0, the code is 1000.
        return if ((response?.ret == 200 || response?.message?.code == 200) && batch != null) {
            BatchSuccess(batch)
        } else ApiResultFailure(response?.message?.code?.takeIf { it > 0 } ?: response?.ret?.takeIf { it > 0 } ?: 1000, response?.message?.messageInfo ?: "")
    }

    suspend fun parseVideoLink(link: String): ApiResult<*> {
        val response = ApiClient.service.apiService().parseHotReplicaVideoLink(CarryVideoLinkParseRequest(link))
        return response.toResult()
    }

    suspend fun parseCarryLink(link: String): ApiResult<*> {
        val response = ApiClient.service.apiService().parseCarryVideoProductLink(CarryVideoLinkParseRequest(link))
        return response.toResult()
    }

    suspend fun queryHotReplicaLink(link: String): ApiResult<*> {
        // Unlike parseHotReplicaVideoLink, which wraps the link in CarryVideoLinkParseRequest, the
        // link is passed straight to the query endpoint.
        val response = ApiClient.service.apiService().queryHotReplicaVideoLink(link)
        return response.toResult()
    }

    suspend fun queryCarryLink(link: String): ApiResult<*> {
        val response = ApiClient.service.apiService().queryCarryVideoProductLink(link)
        return response.toResult()
    }

    suspend fun listVideos(id: Long, pageSize: Int, filter: String): CarryVideoRecordListResult? {
        val response = ApiClient.service.apiService().listCarryVideoRecords(id, pageSize, filter)
        if (!response.isSus() || response?.result == null) return null
        return response.result
    }

    suspend fun fetchVideo(id: Long): CarryVideoRecordBean? {
        val response = ApiClient.service.apiService().regenerateCarryVideo(mapOf("id" to id))
        if (!response.isSus() || response?.result == null) return null
        return response.result
    }

    suspend fun deleteVideo(id: Long): Boolean {
        // The single id is wrapped in a list to fit the "ids" body shared with deleteTalents and
        // deleteRecords.
        val response = ApiClient.service.apiService().deleteCarryVideo(mapOf("ids" to listOf(id)))
        return response.isSus()
    }

    /** Deletes the carry video record [id] ([deleteVideo]). */
    suspend fun deleteRecord(id: Long): Boolean = deleteVideo(id)

    // Returns null on success, otherwise the error code (message code if positive, else ret).
    suspend fun deleteAllVideos(ids: List<Long>): Int? {
        // An empty list returns 0, which is neither null (success) nor a positive code, and sends
        // no request.
        if (ids.isEmpty()) return 0
        // The ids go to the cancel endpoint, not the delete endpoint that deleteVideo uses.
        val response = ApiClient.service.apiService().cancelCarryVideo(mapOf("ids" to ids))
        if (response.isSus()) return null
        val code = response?.message?.code ?: 0
        // For example, message code 0 with ret 401 returns 401, and a null ret returns 1000. Here
        // ret is returned even when it is not positive.
        return if (code > 0) code else response?.ret ?: 1000
    }

    /**
     * Deletes the carry video records [recordIds] in [scope], then runs [onDone] on the scope's
     * thread, whether the delete succeeded or not.
     */
    fun deleteRecords(scope: CoroutineScope, recordIds: List<Long>, onDone: () -> Unit): Job = scope.launch {
        // Any thrown error is caught and the response is ignored, so onDone runs after every
        // completed attempt.
        runCatching { ApiClient.service.apiService().deleteCarryVideo(mapOf("ids" to recordIds)) }
        onDone()
    }

    suspend fun deleteTalents(ids: List<Long>): Boolean {
        // Posts to the same record delete endpoint as deleteVideo and deleteRecords.
        val response = ApiClient.service.apiService().deleteCarryVideo(mapOf("ids" to ids))
        return response.isSus()
    }

    suspend fun archiveTalents(ids: List<Long>): Boolean {
        // Uses the talent delete endpoint, unlike deleteTalents, which uses the record one.
        val response = ApiClient.service.apiService().deleteCarryVideoTalent(mapOf("ids" to ids))
        return response.isSus()
    }

    suspend fun createTalent(photoUrl: String, talentName: String): CarryVideoTalentBean? {
        val response = ApiClient.service.apiService().addCarryVideoTalent(mapOf("photoUrl" to photoUrl, "talentName" to talentName))
        // Failure or a null result gives null, so callers cannot tell the two apart.
        if (!response.isSus() || response?.result == null) return null
        return response.result
    }

    // Success when ret or message code is 200 and a result is present; otherwise a failure
    // with the first positive code (message code, then ret) or 1000.
    fun ApiResData<*>?.toResult(): ApiResult<*> {
        // The receiver may be null, so a missing response becomes Failure(1000, "").
        val data = this?.result
        if ((this?.ret == 200 || this?.message?.code == 200) && data != null) {
            return SuccessResult(data)
        }
        // Takes the first positive code: message code first, then ret, then 1000. For example,
        // message code -1 with ret 404 gives 404.
        val code = this?.message?.code?.takeIf { it > 0 } ?: this?.ret?.takeIf { it > 0 } ?: 1000
        return Failure(code, this?.message?.messageInfo ?: "")
    }
}
