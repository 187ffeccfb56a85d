package unnamed

/**
 * The divider/gap builder under the name and member names the home page uses: orientation is
 * the builder's shapeType, spacing its cornerRadius (the gap in pixels), setColor a colour
 * resource for the gap.
 */
typealias DividerBuilder = ThemedDrawableBuilder

var ThemedDrawableBuilder.orientation: Int
    get() = shapeType
    set(value) { shapeType = value }

var ThemedDrawableBuilder.spacing: Int
    get() = cornerRadius
    set(value) { cornerRadius = value }

fun ThemedDrawableBuilder.setColor(colorRes: Int) = setBackgroundColor(colorRes)
