package unnamed

/** The lowercase hex digits and their values. */
object HexDigits {
    @JvmField
    val CHARS: CharArray = "0123456789abcdef".toCharArray()

    /** The value of one hex digit, either case: 'a' and 'A' give 10. Anything else throws. */
    @JvmStatic
    fun valueOf(c: Char): Int = when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}
