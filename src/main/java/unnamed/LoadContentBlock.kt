/*
 * Zero-argument function wrapping an optional block; invoking it returns null when the block is
 * absent.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal class LoadContentBlock(
    private val block: (() -> Unit)?
) : Lambda<Unit?>(0), Function0<Unit?> {

    override fun invoke(): Unit? = block?.invoke()
}
