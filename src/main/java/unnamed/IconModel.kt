/*
 * Pairs an Int icon with a name; toString labels it Model.
 */
package unnamed

internal data class IconModel(internal val icon: Int, internal val name: String) {
    override fun toString(): String = "Model(icon=$icon, name=$name)"
}
