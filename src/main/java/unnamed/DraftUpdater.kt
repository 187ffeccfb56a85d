package unnamed

/** Keeps the edited page's draft in the adapter: field 0 is the title, 1 the points text. */
class DraftUpdater(private val adapter: PageListAdapter, private val field: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        if (field == 0) adapter.draftTitle = text else adapter.draftPoints = text
    }
}
