/*
 * Reads and writes a two-element structure, with the key at index 0 and the value at index 1,
 * through the given element serializers. Both directions cast this to Vb0 to read its descriptor d
 * and selector c, so any other subclass fails with a cast error. Each call opens the structure,
 * handles both elements, then ends it.
 */
package unnamed

/**
 * Base serializer for a key and a value, written as elements 0 and 1.
 *
 * The subclass [Vb0] supplies the descriptor and the kind: kind 0 builds a map entry,
 * any other kind a [Pair].
 */
abstract class KeyValueSerializer2<K : Any?, V : Any?, E : Any?>(
    val keySerializer: U70<K>,
    val valueSerializer: U70<V>
) : U70<E> {

    final override fun deserialize(decoder: BK): E {
        val serializer = this as Vb0<*, *>
        val descriptor = serializer.d
        val compositeDecoder = decoder.beginStructure(descriptor)
        // zS0.a marks an element that has not been read yet. The identity checks after the loop
        // use it to detect a missing key or value.
        var key: Any? = zS0.a
        var value: Any? = zS0.a

        // Sequential decoding reads index 0 then index 1 directly and skips the missing-element
        // checks.
        if (compositeDecoder.decodeSequentially()) {
            key = compositeDecoder.decodeSerializableElement(descriptor, 0, keySerializer, null)
            value = compositeDecoder.decodeSerializableElement(descriptor, 1, valueSerializer, null)
        } else {
            while (true) {
                // Elements may arrive in any order. A repeated index overwrites the earlier value,
                // and -1 ends the loop.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    0 -> key = compositeDecoder.decodeSerializableElement(descriptor, 0, keySerializer, null)
                    1 -> value = compositeDecoder.decodeSerializableElement(descriptor, 1, valueSerializer, null)
                    -1 -> break
                    else -> throw jx0("Invalid index: $index", 0)
                }
            }
            if (key === zS0.a) throw jx0("Element 'key' is missing", 0)
            if (value === zS0.a) throw jx0("Element 'value' is missing", 0)
        }

        @Suppress("UNCHECKED_CAST")
        val result = when (serializer.c) {
            0 -> Ub0(key as K, value as V)
            else -> Pair(key as K, value as V)
        } as E

        compositeDecoder.endStructure(descriptor)
        return result
    }

    final override fun serialize(encoder: ZP, value: E) {
        val serializer = this as Vb0<*, *>
        val descriptor = serializer.d
        val compositeEncoder = encoder.beginStructure(descriptor)
        val key: K
        val valX: V
        @Suppress("UNCHECKED_CAST")
        when (serializer.c) {
            0 -> {
                val k = value as Map.Entry<K, V>
                key = k.key
                valX = k.value
            }
            else -> {
                val k = value as Pair<K, V>
                key = k.first
                valX = k.second
            }
        }
        compositeEncoder.encodeSerializableElement(descriptor, 0, keySerializer, key)
        compositeEncoder.encodeSerializableElement(descriptor, 1, valueSerializer, valX)
        compositeEncoder.endStructure(descriptor)
    }
}
