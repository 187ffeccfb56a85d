/*
 * Returns the default Markwon instance from a lazy holder, which is created on the first call.
 */
package unnamed

internal object PcInfoProvider : Function0<Any?> {
    
    override fun invoke(): Any? = MarkdownUtils.defaultMarkwonLazy.value
}
