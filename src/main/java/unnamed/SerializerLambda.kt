/*
 * Bundles several serialization callbacks selected by caseId, with ref supplying the object each
 * case casts to. Cases 1 and 3 and the default fill a SerialDescriptorBuilder, cases 2 and 4
 * describe one element of a generated descriptor, and case 0 looks a string up in a string array.
 * A ref or argument of the wrong type throws ClassCastException.
 */
package unnamed

import com.base.subscribe.bean.ProductEntity

class SerializerLambda(
    val caseId: Int,
    val ref: Any?,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            0 -> ProductEntity.lookup(
                ref as Array<String>,
                p1 as String
            )
            1 -> {
                val cm = ref as PolymorphicClassSerializer<Any>
                val qo = p1 as SerialDescriptorBuilder
                qo.addElement("type", StringSerializer.descriptor)
                // The value element's serial name embeds the base class, so a base class named
                // Shape gives kotlinx.serialization.Polymorphic<Shape>.
                qo.addElement(
                    "value",
                    AndroidUtils.buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + cm.baseClass.simpleName + ">", PairInstances.kind, arrayOf(), SwitchFunction1(4))
                )
                qo.annotations = cm.annotations
                Unit
            }
            2 -> {
                val currentDescriptor = ref as GeneratedSerialDescriptor3
                val n = p1 as Int
                // Formats element n as its name followed by its serial name, so an element id of
                // kotlin.Int reads "id: kotlin.Int"; an index outside the arrays throws.
                val ElementName = currentDescriptor.elementNames[n]
                val ElementDescriptor = currentDescriptor.elementDescriptors[n]
                "$ElementName: " + ElementDescriptor.serialName
            }
            3 -> {
                val q = ref as AnnotatedSerializer
                val qo = p1 as SerialDescriptorBuilder
                qo.annotations = q.annotations
                Unit
            }
            4 -> {
                val currentDescriptor = ref as GeneratedSerialDescriptor2
                val n = p1 as Int
                val ElementName = currentDescriptor.elementNames[n]
                // Uses the same format as case 2 but reads the element through
                // getElementDescriptor instead of indexing the array.
                val ElementDescriptor = currentDescriptor.getElementDescriptor(n)
                "$ElementName: " + ElementDescriptor.serialName
            }
            else -> {
                val s = ref as TripleTupleSerializer
                val qo = p1 as SerialDescriptorBuilder
                qo.addElement("first", s.firstSerializer.descriptor)
                qo.addElement("second", s.secondSerializer.descriptor)
                qo.addElement("third", s.thirdSerializer.descriptor)
                Unit
            }
        }
    }
}
