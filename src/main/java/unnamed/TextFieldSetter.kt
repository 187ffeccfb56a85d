/*
 * Writes a String value into the editable model's title when kind is 0, otherwise into its points;
 * a null or non-String value throws on the cast.
 */
package unnamed

class TextFieldSetter(private val state: PptOutlineAdapter.EditabletextModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> state.editTitle = value as String
            else -> state.editPoints = value as String
        }
    }
}
