/*
 * Keeps, per channel, the function identity captured on a successful parse so later failures can
 * be reported without UI state, and maps channels, creation types and error codes to analytics
 * strings. saveConfig fills channelConfigs, and getConfig reads it with a channelKey default.
 * getConfigForRecord checks recordConfigs by record id first, and reportFailure sends the resolved
 * identity to AnalyticsEvents.trackFunctionUseFail.
 */
package unnamed

import android.net.Uri

import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.bean.HomePreChildObj

import java.util.concurrent.ConcurrentHashMap

/**
 * 首页三大功能链接解析后的元信息工具。
 *
 * - 保存"解析成功那一次"拿到的功能类型 [CarryChannel] + 复用数据源，后续失败时
 *   不需要依赖"当前 UI 状态"就能上报 [AnalyticsEvents.trackFunctionUseFail]。
 */
object LinkUtils {

    val channelConfigs = ConcurrentHashMap<CarryChannel, FunctionIdentity>()
    val recordConfigs = ConcurrentHashMap<Long, FunctionIdentity>()

    /** 保存一次"解析成功"的入口配置，供后续失败上报复用。 */
    fun saveConfig(channel: CarryChannel, functionBean: String?, preChildObj: HomePreChildObj?) {
        // There is nothing worth saving when both inputs are empty, so any earlier identity for
        // the channel stays in place.
        if (functionBean.isNullOrBlank() && preChildObj == null) return
        // A blank functionBean falls back to the channel key, so ("", obj) on HOT_REPLICA stores
        // functionType "hot_replica" with obj, replacing any earlier entry.
        channelConfigs[channel] = FunctionIdentity(
            functionType = (functionBean?.takeIf { it.isNotBlank() } ?: channelKey(channel)),
            functionBean = preChildObj,
        )
    }

    fun channelKey(channel: CarryChannel): String = when (channel) {
        CarryChannel.ORIGINAL_COMMERCE -> "carry_video"
        CarryChannel.HOT_REPLICA -> "hot_replica"
        CarryChannel.STORE_VISIT -> "store_visit"
    }

    /** 拿某入口的历史功能标识；未记录过则给个稳定默认值。 */
    fun getConfig(channel: CarryChannel): FunctionIdentity =
        channelConfigs[channel] ?: FunctionIdentity(channelKey(channel), null)

    /**
     * 取 [recordBean] 对应的功能标识：优先按记录 id 缓存的配置，
     * 否则由记录的 creationType 推出入口再取该入口的配置。
     */
    fun getConfigForRecord(recordBean: CarryVideoRecordBean): FunctionIdentity {
        recordConfigs[recordBean.id]?.let { return it }
        // This is only reached without a cached record entry; the creation type string becomes a
        // channel, and that channel's config or its default is used.
        val channel = CarryChannel.helper.parseSourceType(recordBean.creationType)
        return getConfig(channel)
    }

    /** 把当前入口映射到 `source_type` 取值。 */
    fun channelSourceLabel(channel: CarryChannel): String = when (channel) {
        CarryChannel.ORIGINAL_COMMERCE -> "original"
        CarryChannel.HOT_REPLICA -> "viral_remake"
        CarryChannel.STORE_VISIT -> "store"
    }

    /** 当前入口 -> `sourceType`（原创 / 爆款 / 探店）。 */
    fun channelSourceType(channel: CarryChannel): String = when (channel) {
        CarryChannel.ORIGINAL_COMMERCE -> "original"
        CarryChannel.HOT_REPLICA -> "viral_remake"
        CarryChannel.STORE_VISIT -> "store"
    }

    /** The `source_type` value of a record's creationType, parsed into its channel. */
    fun sourceTypeFromString(creationType: String?): String =
        channelSourceType(CarryChannel.helper.parseSourceType(creationType))

    /** 记录的 creationType -> `source_type` 取值，未识别的按原创处理。 */
    fun creationTypeSourceLabel(creationType: String?): String = when (creationType) {
        "HOT_REPLICA" -> "viral_remake"
        "STORE_VISIT" -> "store"
        else -> "original"
    }

    /**
     * 从 URL 里提取 host（小写），缺少 scheme 时按 https 补全；解析不出则返回空串。
     */
    fun extractHost(url: String): String {
        if (url.isBlank()) return ""
        val trimmed = url.trim()
        val withScheme = if (trimmed.contains("://")) trimmed else "https://$trimmed"
        // A parse failure or missing host yields "", and lowercasing with Locale.ROOT keeps the
        // result independent of the device language.
        return runCatching { Uri.parse(withScheme).host.orEmpty() }
            .getOrDefault("")
            .lowercase(java.util.Locale.ROOT)
    }

    // ==================== 公共上报包装 ====================

    /**
     * 用 [channel] 已保存的功能标识调用 [AnalyticsEvents.trackFunctionUseFail]。
     */
    fun reportFailure(channel: CarryChannel, modelName: String, reason: String) {
        // When no success was saved for the channel, this falls back to the channel-key identity
        // with a null bean.
        val identity = getConfig(channel)
        AnalyticsEvents.trackFunctionUseFail(
            identity.functionType,
            identity.functionBean,
            modelName,
            reason,
        )
    }

    /**
     * product_image_fail_reason：按错误码归类商品图失败原因。
     */
    fun productImageFailReason(code: Int, noProductImage: Boolean): String = when {
        // The flag is checked first, so it wins over any code; for example, code 1001 with
        // noProductImage true gives no_product_image.
        noProductImage -> "no_product_image"
        code == 1001 -> "network_error"
        code == 1005 -> "timeout"
        code == 9520 ||
                code == 9522 -> "parse_fail"
        code == 9521 -> "invalid_url"
        code == 9523 -> "unsupported_platform"
        else -> "unknown"
    }

    /**
     * video_fail_reason：按错误码归类视频失败原因。
     */
    fun videoFailReason(code: Int, videoNotFound: Boolean): String = when {
        // This has the same precedence as productImageFailReason: the flag overrides the code, and
        // code 9515 reaches the same label without it.
        videoNotFound -> "video_not_found"
        code == 1001 -> "network_error"
        code == 1005 -> "timeout"
        code == 9523 -> "unsupported_platform"
        code == 9510 ||
                code == 9512 -> "parse_fail"
        code == 9511 -> "api_error"
        code == 9515 -> "video_not_found"
        code == 9516 -> "download_fail"
        code == 9517 ||
                code == 9518 ||
                code == 9519 -> "duration_invalid"
        else -> "unknown"
    }
}
