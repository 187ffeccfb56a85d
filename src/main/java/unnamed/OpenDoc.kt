/*
 * Names a document page by pptId and entry; equality and hash use both fields.
 */
package unnamed

class OpenDoc(val pptId: String, val entry: String) : PageReference() {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is OpenDoc) {
            return false
        }
        val openDoc = obj
        return if (this.pptId != openDoc.pptId) false else this.entry == openDoc.entry
    }

    override fun hashCode(): Int {
        // Folds pptId first: a pptId hash of 2 and an entry hash of 5 give 2*31+5 = 67.
        return this.entry.hashCode() + this.pptId.hashCode() * 31
    }

    override fun toString(): String {
        return "OpenDoc(pptId=$pptId, entry=$entry)"
    }
}
