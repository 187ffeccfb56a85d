package unnamed

/** The steps of the commerce video wizard: product, script, confirm. */
enum class ProductType {
    PRODUCT,
    SCRIPT,
    CONFIRM,
}
