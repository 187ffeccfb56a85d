/*
 * Fetches one page of up to 20 user assets from the start cursor and turns it into a flat list. In
 * that list, a date header comes before each run of items created on the same local day. load
 * builds the query parameters and calls the service. buildItems then does the grouping, and
 * dateLabel words each header.
 */
package unnamed

import com.solrodor.kmzs.bean.UserAssetItemDTO
import com.solrodor.kmzs.bean.UserAssetListResult

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * 分页加载用户资产，并按日期分组。
 */
class UserAssetPagingLoader(
    private var start: Long,
    private val category: AssetType,
    private val carryType: String?,
) {
    /** 拉取一页并组装日期头。出错返回 null。 */
    suspend fun load(): AssetPage? {
        val params = mutableMapOf<String, String>("start" to start.toString(), "limit" to "20")
        // ALL sends no type filter. The carry-video creation type is added only for CARRY_VIDEO
        // and only when the value is not blank.
        if (category != AssetType.ALL) params["type"] = category.value
        if (category == AssetType.CARRY_VIDEO && !carryType.isNullOrBlank()) {
            params["carryVideoCreationType"] = carryType
        }
        val response = try {
            ApiClient.apiService().listUserAssets(params)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            return null
        }
        if (response == null || !response.isSus) return null
        // A successful response with no result is treated as an empty last page, not as an error.
        val data = response.result as UserAssetListResult? ?: return AssetPage(emptyList(), 0L, false)
        val list = data.data ?: emptyList()
        // 若后端没返回 nextStart，则在还有下一页时用最后一条的 sortId 作游标
        val next = data.nextStart ?: list.lastOrNull()?.let { if (data.hasNext) it.sortId else null } ?: 0L
        return AssetPage(if (list.isEmpty()) emptyList() else buildItems(list), next, data.hasNext)
    }

    private fun buildItems(list: List<UserAssetItemDTO>): List<Any> {
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val out = mutableListOf<Any>()
        var lastDate: String? = null
        list.forEach { item ->
            val date = fmt.format(Date(item.createTime))
            // A header is added only when the day changes between neighbouring items, so if a day
            // appears again later in the list, it gets a second header.
            if (date != lastDate) {
                out.add(DateHeader2(dateLabel(date)))
                lastDate = date
            }
            out.add(AssetItemWrapper(item))
        }
        return out
    }

    /**
     * Uses the device calendar to label today and yesterday. Any other day, or a date that fails
     * to parse, is shown with dots in place of dashes.
     */
    private fun dateLabel(date: String): String = try {
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val d = Calendar.getInstance().apply { time = fmt.parse(date)!! }
        val today = Calendar.getInstance()
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        when {
            d.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    d.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) -> "今天"
            d.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                    d.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR) -> "昨天"
            else -> date.replace("-", ".")
        }
    } catch (e: Exception) {
        date.replace("-", ".")
    }
}
