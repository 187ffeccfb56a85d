package unnamed

/**
 * Which bottom area the camera page shows: 0 the custom layout with a confirm button (several
 * shots), any other value the solve layout with the float capsule and the album picker.
 */
class CameraBottomLayout(val layoutType: Int) : BottomHelper()

/** The bottom area as the camera page's lazy values name it (mode 0 for target type 1). */
typealias TargetTypeMode = CameraBottomLayout
