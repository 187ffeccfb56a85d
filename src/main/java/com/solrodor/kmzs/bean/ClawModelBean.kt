/*
 * Holds one entry of a model list as read by Gson, with the id parsed through
 * FlexibleStringAdapter. Helper methods derive the text shown for the model, whether it may be
 * chosen, whether it is the default, and a multiplier label. The companion constants feed
 * defaultClawModel.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 模型清单中的单个模型。
 * [isFactoryDefault] 在 [isDefault] 或 [factoryDefault] 为 true 时成立。
 */
@Keep
data class ClawModelBean(
    @SerializedName("id")
    @JsonAdapter(FlexibleStringAdapter::class)
    val id: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("available") val available: Boolean? = null,
    @SerializedName("multiplier") val multiplier: Double? = null,
    @SerializedName("discount") val discount: Double? = null,
    @SerializedName("isDefault") val isDefault: Boolean? = null,
    @SerializedName("factoryDefault") val factoryDefault: Boolean? = null,
    @SerializedName("icon") val icon: String? = null,
) {
    /**
     * Falls back from label to name to id and skips blank values, so the result is empty only when
     * all three are blank or missing.
     */
    fun displayLabel(): String =
        label?.takeIf { it.isNotBlank() }
            ?: name?.takeIf { it.isNotBlank() }
            ?: id.orEmpty()

    /**
     * A missing available flag counts as available, and only an explicit false disables the model.
     */
    fun isActive(): Boolean = available != false

    fun isFactoryDefault(): Boolean = isDefault == true || factoryDefault == true

    /**
     * The result is empty when no multiplier is set. Otherwise up to two decimals with a dot
     * separator, so 2.0 gives "2x" and 1.256 gives "1.26x".
     */
    fun multiplierText(): String {
        val m = multiplier ?: return ""
        return DecimalFormat("0.##", DecimalFormatSymbols(Locale.US)).format(m) + "x"
    }

    companion object {
        const val DEFAULT_ID = "modrouter/deepseek-v4-flash"
        const val DEFAULT_LABEL = "deepseek-v4-flash"
        const val DEFAULT_PROVIDER = "modrouter"
    }
}
