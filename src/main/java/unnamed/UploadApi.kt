package unnamed

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * Uploads a file body to a presigned object-storage URL (the full URL, signature query included).
 * Only HTTP 200 counts as uploaded for the callers.
 */
interface UploadApi {
    @PUT
    suspend fun upload(@Url url: String, @Body body: RequestBody): Response<ResponseBody>

    @PUT
    suspend fun put(@Url url: String, @Body body: RequestBody): Response<ResponseBody>
}
