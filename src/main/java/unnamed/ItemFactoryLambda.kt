/*
 * Returns a new ItemInfo built with 0 on each invocation.
 */
package unnamed

internal object ItemFactoryLambda : () -> ItemInfo {
    override fun invoke(): ItemInfo {
        return ItemInfo(0)
    }
}
