package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.HomeAssistantObj

/** The app API as the record loaders reach it. */
val NetworkInterceptorConfig.recordApi: MirrorApi
    get() = apiService()

/** The items of the home section group [groupCode] (first 100). */
suspend fun MirrorApi.loadRecords(groupCode: String): ApiResData<HomeAssistantObj?>? = loadRecords(this, groupCode)
