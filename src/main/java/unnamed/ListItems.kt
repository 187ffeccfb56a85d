/*
 * Content block carrying an untyped list of items.
 */
package unnamed

data class ListItems(
    val items: List<Any>
) : ContentBlock
