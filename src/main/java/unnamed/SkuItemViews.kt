/*
 * Fills one SKU list row from a Sku: selection state, a price converted from cents, a title and
 * description taken from the external JSON and localized by system language, a points line that
 * depends on the user's membership, and a discount tag with a struck-through original price.
 * calculatePoints is shared with ProductEntity.toDisplay, so the list row and the post-payment
 * text show the same points for the same user.
 */
package unnamed

import android.graphics.Paint
import android.text.style.AbsoluteSizeSpan
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.base.subscribe.bean.ProductEntity
import com.callaren.phonelogin.data.AppUserInfo
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ProductExternalInfo
import com.solrodor.kmzs.spannable.addSpan
import com.solrodor.kmzs.spannable.setSpan
import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.entity.Sku
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * SKU 列表项的数据绑定辅助类。
 */
object SkuItemViews {

    /**
     * 绑定单个 SKU item 的数据和选中状态。
     *
     * @param item SKU 数据
     * @param vb item 的 ViewBinding
     * @param isSelected 是否选中
     * @param isAzPointText 为 false 时展示划线原价
     */
    fun bindSkuItem(item: Sku, vb: SkuItemBinding, isSelected: Boolean, isAzPointText: Boolean) {
        // ==================== 选中状态 ====================
        val itemView = vb.container as ConstraintLayout
        // The container and the three text views get the same selected state, so all of them show
        // the row as selected or not.
        itemView.isSelected = isSelected
        vb.tvTitle.isSelected = isSelected
        vb.tvPoints.isSelected = isSelected
        vb.tvPrice.isSelected = isSelected

        // ==================== 价格 ====================
        val showPrice = BigDecimal.valueOf(item.showPrice).divide(BigDecimal(100)).toPlainString()

        // The currency symbol is sized at 16sp and the amount is appended at 30sp; for example, a
        // showPrice of 1990 cents becomes 19.9 through the exact BigDecimal division by 100, and
        // toPlainString avoids exponent notation.
        val priceSymbolSpan = SystemUtil.getString3(R.string.str_money_symbol)
            .setSpan(AbsoluteSizeSpan(16, true))

        vb.tvPrice.text = priceSymbolSpan.addSpan(
            showPrice,
            AbsoluteSizeSpan(30, true)
        )

        // ==================== 标题和描述 ====================
        val productInfo = item.external?.let { JsonUtil.fromJson(ProductExternalInfo::class.java, it) }
        // Title and description change only when the external JSON yields an object, and each one
        // falls back to the SKU's own name or detail when its localized text is blank.
        if (productInfo != null) {
            val title = localizeText(productInfo.pointsTitle)
            (vb.tvTitle as AppCompatTextView).text = title.ifBlank { item.name }

            val desc = localizeText(productInfo.pointsDes)
            vb.tvDescription.text = desc.ifBlank { item.detail }
        }

        // ==================== 积分 ====================
        val point = item.external?.let { JsonUtil.fromJson(ProductExternalInfo::class.java, it) }
            ?.let { calculatePoints(it, UserSessionManager.getUserInfo()) }
            ?: 0L
        // Points default to 0 when there is no external info, and only the first occurrence of the
        // number's digits in the formatted text is enlarged to 30sp.
        val text = SystemUtil.getFormattedString(R.string.str_point_format, point)
        val index = text.indexOf(point.toString(), ignoreCase = false)
        val style = AbsoluteSizeSpan(30, true)
        (vb.tvPoints as AppCompatTextView).text = text.setSpan(style, index, index + point.toString().length)

        // ==================== 积分折扣标签 ====================
        val realPrice = item.showPrice
        // Both prices are in cents, and an original price of zero or less, or one no higher than
        // showPrice, produces no discount label.
        val originPrice = item.price
        // 积分折扣文案：仅当原价大于实际售价时展示
        val pointDiscountText = if (originPrice > 0L && realPrice < originPrice) {
            // 换算到 10 分制
            val discountValue = BigDecimal.valueOf(realPrice)
                .multiply(BigDecimal.TEN)
                .divide(BigDecimal.valueOf(originPrice), 0, RoundingMode.CEILING)
                .toInt()
            // The discount is realPrice times ten divided by originPrice, rounded up; for example,
            // 1990 and 2990 give 19900/2990 ≈ 6.66, so 7 is formatted into the label.
            SystemUtil.getFormattedString(R.string.str_point_discount_label, discountValue)
        } else {
            null
        }

        // ==================== 积分折扣文案 ====================
        val llInfoTag = vb.originalPriceArea as LinearLayout
        val tvPointDiscount = vb.tvDiscountTag as AppCompatTextView
        // The tag and its container are shown or hidden together, and both are set on every bind.
        if (pointDiscountText != null && realPrice < originPrice) {
            tvPointDiscount.text = pointDiscountText
            tvPointDiscount.visibility = android.view.View.VISIBLE
            llInfoTag.visibility = android.view.View.VISIBLE
        } else {
            tvPointDiscount.visibility = android.view.View.GONE
            llInfoTag.visibility = android.view.View.GONE
        }

        // ==================== 原价 ====================
        if (!isAzPointText) {
            // 展示原价，通过 Paint.STRIKE_THRU_TEXT_FLAG 生成划线
            val moneySymbol = SystemUtil.getString3(R.string.str_money_symbol)
            // This uses the same cents-to-decimal conversion as the selling price, so 2990 becomes
            // 29.9; when isAzPointText is true, this view is not touched.
            val originPriceText = BigDecimal.valueOf(item.price).divide(BigDecimal(100)).toPlainString()
            val tvOriginalPrice = vb.tvOriginalPrice as AppCompatTextView
            // Assigning the flags replaces all existing paint flags with the strike-through flag
            // alone.
            tvOriginalPrice.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginalPrice.text = "$moneySymbol$originPriceText"

            itemView.isSelected = isSelected
            vb.tvTitle.isSelected = isSelected
            vb.tvPoints.isSelected = isSelected
            vb.tvPrice.isSelected = isSelected
        }
    }

    /**
     * Points a points pack gives this user: the annual-member amount for a yearly member, the
     * week/month amount for a weekly or monthly member, otherwise (no member, logged out) the
     * non-member amount.
     */
    fun calculatePoints(info: ProductExternalInfo, userInfo: AppUserInfo?): Long = when {
        // The VIP check comes first, so a yearly flag on a non-VIP user still gives non-member
        // points, and a VIP who is neither yearly nor weekly/monthly also gets the non-member
        // amount.
        userInfo == null || !userInfo.isVip() -> info.nonMemberPoints
        userInfo.isYear() -> info.annualMemberPoints
        userInfo.isWeekOrMonth() -> info.weeklyMonthlyMemberPoints
        else -> info.nonMemberPoints
    }

    /**
     * 根据系统语言选择多语言文本。
     * 中文系统（语言标识包含 "zh"）优先使用中文字段，其他语言优先使用英文；若优先字段为空则降级到另一语言。
     *
     * @param text 多语言文本包装对象
     * @return 本地化后的文本字符串
     */
    fun localizeText(text: ProductExternalInfo.MultiLanguageText?): String {
        // A null wrapper yields an empty string, which the callers' ifBlank then replaces with the
        // SKU's name or detail.
        if (text == null) return ""
        val context = AppGlobalsAccess.getAppContext()
        // Only the first configured locale is checked, and any tag containing "zh" after
        // lowercasing, such as zh-Hans-CN, counts as Chinese.
        val languageTag = context.resources.configuration.locales.get(0).toLanguageTag()
        LogHelper.d("SystemUtil", "languageTag:$languageTag")
        val isChinese = languageTag.lowercase().contains("zh")
        val preferred = if (isChinese) text.zh else text.en
        val fallback = if (isChinese) text.en else text.zh
        // If both languages are blank, the blank fallback is returned.
        return preferred.ifBlank { fallback }
    }
}

/** The points this points pack gives the signed-in user, as shown after payment ("+<points>"). */
fun ProductEntity.toDisplay(): String {
    // A null external field or a null parse result gives "0", which matches the default shown in
    // the list row.
    val info = sku.external?.let { JsonUtil.fromJson(ProductExternalInfo::class.java, it) } ?: return "0"
    return SkuItemViews.calculatePoints(info, UserSessionManager.getUserInfo()).toString()
}
