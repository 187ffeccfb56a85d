package unnamed

/**
 * Remembers which recommend popups of the home page were already shown: their ids, comma-joined,
 * under "key_shown_function_ids".
 */
class HomePopupStore(mode: Int) : PreferenceStore(mode) {
    override fun getPreferencesName(): String = "sp_home_popup"

    /** The ids already shown; a fresh set the caller may add to and write back. */
    fun shownFunctionIds(): MutableSet<String> =
        (getString("key_shown_function_ids", "") ?: "").split(",").filter { it.isNotBlank() }.toMutableSet()

    companion object {
        /** One shared store, created on first use. */
        val instance: Lazy<HomePopupStore> = lazy { HomePopupStore(1) }
    }
}
