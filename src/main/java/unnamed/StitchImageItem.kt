/*
 * An immutable BoundaryChecker value paired with an integer draw height.
 */
package unnamed

data class StitchImageItem(
    val loadedBitmap: BoundaryChecker,
    val drawHeight: Int
)
