/*
 * Collects the elements of a serial descriptor under a serial name, keeping four parallel lists
 * that share one index per element.
 */
package unnamed

import java.util.HashSet

class SerialDescriptorBuilder(val serialName: String) {

    val elementNames = ArrayList<String>()
    val elementNamesSet = HashSet<String>()
    val elementDescriptors = ArrayList<SerialDescriptor>()
    val elementAnnotations = ArrayList<List<Annotation>>()
    val elementOptional = ArrayList<Boolean>()

    var annotations: List<Annotation> = emptyList()

    fun addElement(
        elementName: String,
        descriptor: SerialDescriptor,
        annotations: List<Annotation> = emptyList(),
        isOptional: Boolean = false
    ) {
        // The set rejects a repeated name with IllegalArgumentException before any list changes,
        // so all lists stay the same length; adding 'id' twice fails on the second call.
        require(elementNamesSet.add(elementName)) {
            "Element with name '$elementName' is already registered in $serialName"
        }
        elementNames += elementName
        elementDescriptors += descriptor
        elementAnnotations += annotations
        elementOptional += isOptional
    }
}
