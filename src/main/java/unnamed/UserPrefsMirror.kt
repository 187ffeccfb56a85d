package unnamed

/**
 * The stored user prefs as the points page reads them.
 */
object UserPrefsMirror {
    /** The points balance stored with the user info ("0" when missing or negative). */
    @JvmStatic
    fun credits(): Credits = Credits(UserPrefs.getInstance().getIntegral())

    /** A stored points balance; displayText() is the text the balance labels show. */
    class Credits(val amount: String) {
        fun displayText(): String = amount
    }
}
