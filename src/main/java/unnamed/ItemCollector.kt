/*
 * Collects the cards for one id into one slot per card type. The label comes from the first added
 * card whose label is non-blank and does not change after that.
 */
package unnamed

class ItemCollector(val id: String) {
    var mainItem: Reply? = null
    var extraItem: OutlineCard? = null
    var footerItem: DocCard? = null
    var label = ""

    fun addItem(item: CardBase) {
        if (this.label.isBlank()) {
            this.label = item.getLabel()
        }
        // A UserMessage only supplies the label, and other card types are not stored.
        when (item) {
            is Reply -> {
                // Keep the current reply when it has content and the new one has none
                val current = this.mainItem
                if (current != null && current.hasContent() && !item.hasContent()) {
                    return
                }
                this.mainItem = item
            }

            is OutlineCard -> {
                // Later OutlineCard and DocCard items replace earlier ones without any check.
                this.extraItem = item
            }

            is DocCard -> {
                this.footerItem = item
            }

            is UserMessage -> {
            }
        }
    }
}
