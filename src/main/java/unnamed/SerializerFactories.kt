/*
 * Factory helpers that build array, list and nullable serializers around an element serializer.
 * makeNullable returns the serializer itself when its descriptor is already nullable, so it never
 * wraps twice.
 */
package unnamed

import kotlin.reflect.KClass

public fun createContextualSerializer(kClass: KClass<*>, elementSerializer: ValueSerializer): ObjectArraySerializer =
    ObjectArraySerializer(kClass, elementSerializer)
public fun createListSerializer(elementSerializer:ValueSerializer):CollectionLikeSerializer= CollectionLikeSerializer(elementSerializer, 0)

public fun ValueSerializer.makeNullable(): ValueSerializer =
    if (descriptor.isNullable) this else NullableSerializer(this)
