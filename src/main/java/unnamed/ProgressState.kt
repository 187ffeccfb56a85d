/*
 * Wraps a SlidesDocProgress as a ContentPart; its toString uses the shorter name Progress.
 */
package unnamed

data class ProgressState(val progress: SlidesDocProgress) : ContentPart() {
    override fun toString(): String = "Progress(progress=$progress)"
}
