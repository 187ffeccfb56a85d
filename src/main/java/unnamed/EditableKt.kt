/*
 * Extensions that trim whitespace from an Editable in place. The trailing run is deleted before
 * the leading run, so the positions found for it are still valid when it is deleted.
 */
package unnamed

import android.text.Editable

/**
 * Checks the bounds itself, so a bad index throws with both the index and the length in the
 * message.
 */
internal fun Editable.codePointAt(index: Int): Int {
    if (index < 0 || index >= length) {
        throw IndexOutOfBoundsException("index $index,length $length")
    }
    return Character.codePointAt(this, index)
}

/**
 * Remove all trailing and leading spaces.
 */
internal fun Editable.trimEditable(): Editable {
    // A blank text is returned unchanged rather than emptied.
    if (!isBlank()) {
        var lastPos = length - 1
        var firstPos = 0
        while (firstPos <= lastPos && Character.isWhitespace(codePointAt(firstPos))) firstPos++
        while (lastPos >= firstPos && Character.isWhitespace(codePointAt(lastPos))) lastPos--
        delete(lastPos + 1, length)
        delete(0, firstPos)
    }
    return this
}
