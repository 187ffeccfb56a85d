package unnamed

/**
 * Holder of the code's hidden string constants. The project decodes none of them: [toy] hands the
 * stored text on unchanged.
 */
object Mirror {
    @JvmStatic
    fun toy(hidden: String): String = hidden
}
