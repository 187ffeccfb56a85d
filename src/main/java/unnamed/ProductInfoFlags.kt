package unnamed

/** Which product fields a product-link import filled in (reported with the import result). */
data class ProductInfoFlags(
    val hasProductName: Boolean,
    val hasSellingPoint: Boolean,
    val hasTargetAudience: Boolean,
    val hasUsageScene: Boolean
)
