/*
 * Carries a loaded media list as an action. Two instances are equal when their lists are equal
 * element by element, and hashCode follows the list.
 */
package unnamed

class MediaListLoaded(imageMedias: ArrayList<Any>) : MediaAction() {
    val imageMedias: List<Any> = imageMedias

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaListLoaded) return false

        if (imageMedias != other.imageMedias) return false

        return true
    }

    override fun hashCode(): Int {
        return imageMedias.hashCode()
    }

    override fun toString(): String {
        return "LoadMediaAction(imageMedias=$imageMedias)"
    }
}
