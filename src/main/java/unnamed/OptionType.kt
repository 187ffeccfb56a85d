package unnamed

/** Kind of a row in the options popup: a model (icon and subtitle) or a config value. */
enum class OptionType {
    MODEL,
    CONFIG,
}
