package unnamed

import kotlin.KotlinNullPointerException
import kotlin.coroutines.Continuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

// Resumes a suspended call from its callback.
// Owner 0: resumes with the body, failing when it is null
// Owner 1: resumes with the body or null
// Other:   resumes with the response itself
class CallbackAdapter2(
    continuation: Continuation<Any?>,
    val owner: Int,
) : Callback<Any?> {

    val continuation: Continuation<Any?> = continuation

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        // Transport failures resume with the throwable for every owner.
        continuation.resumeWith(Result.failure(t))
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (owner) {
            0 -> {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body == null) {
                        // The request must carry an Invocation tag. Without one, !! throws
                        // from onResponse.
                        val invocation = call.request().tag(Invocation::class.java)!!
                        val declaringClass = invocation.service()
                        val method = invocation.method()
                        val ex = KotlinNullPointerException(
                            "Response from ${declaringClass.name}.${method.name} was null but response body type was declared as non-null"
                        )
                        continuation.resumeWith(Result.failure(ex))
                    } else {
                        continuation.resumeWith(Result.success(body))
                    }
                } else {
                    // Error statuses resume with an HttpException wrapping the response, in owners 0
                    // and 1.
                    continuation.resumeWith(Result.failure(HttpException(response)))
                }
            }
            1 -> {
                if (response.isSuccessful) {
                    // A null body counts as success here, unlike owner 0.
                    continuation.resumeWith(Result.success(response.body()))
                } else {
                    continuation.resumeWith(Result.failure(HttpException(response)))
                }
            }
            else -> continuation.resumeWith(Result.success(response))
        }
    }
}
