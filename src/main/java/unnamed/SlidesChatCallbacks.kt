/*
 * Bundles the six handlers of the slides chat screen into one value whose equality, hash and text
 * form cover every handler.
 */
package unnamed

class SlidesChatCallbacks(
    val onEditOutline: Function1<*, *>,
    val onGenerate: Function1<*, *>,
    val onViewDoc: Function1<*, *>,
    val onDownloadDoc: Function1<*, *>,
    val onRetry: Function1<*, *>,
    val onToggleThink: Function3<*, *, *, *>
) {
    /**
     * Handlers are compared with their own equals in declaration order, returning false at the
     * first mismatch, so the result depends on how each handler object defines equality.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is SlidesChatCallbacks) {
            return false
        }
        val slidesChatCallbacks = obj
        if (this.onEditOutline != slidesChatCallbacks.onEditOutline) {
            return false
        }
        if (this.onGenerate != slidesChatCallbacks.onGenerate) {
            return false
        }
        if (this.onViewDoc != slidesChatCallbacks.onViewDoc) {
            return false
        }
        if (this.onDownloadDoc != slidesChatCallbacks.onDownloadDoc) {
            return false
        }
        return if (this.onRetry != slidesChatCallbacks.onRetry) false else this.onToggleThink == slidesChatCallbacks.onToggleThink
    }

    override fun hashCode(): Int {
        // Folds the hashes with 31 from onEditOutline to onToggleThink, adding the last one
        // without a multiply; with every handler hash 1 the result is 29583456.
        return this.onToggleThink.hashCode() + (this.onRetry.hashCode() + (this.onDownloadDoc.hashCode() + (this.onViewDoc.hashCode() + (this.onGenerate.hashCode() + this.onEditOutline.hashCode() * 31) * 31) * 31) * 31) * 31
    }

    override fun toString(): String {
        return "SlidesChatCallbacks(onEditOutline=" + this.onEditOutline + ", onGenerate=" + this.onGenerate + ", onViewDoc=" + this.onViewDoc + ", onDownloadDoc=" + this.onDownloadDoc + ", onRetry=" + this.onRetry + ", onToggleThink=" + this.onToggleThink + ")"
    }
}
