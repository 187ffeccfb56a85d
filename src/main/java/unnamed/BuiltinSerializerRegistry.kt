/*
 * Builds one static lookup table from Kotlin classes to kotlinx.serialization serializers for
 * strings, chars, numbers, booleans, their primitive arrays, unsigned numbers, Unit and Nothing.
 * Entries for Duration, the unsigned arrays and Uuid are added only when they load, so the table's
 * size depends on the runtime. The map is filled once, when the companion is initialised, and
 * callers see it only as a read-only Map. The opt-in is needed because the unsigned array and Uuid
 * serializer APIs are marked experimental.
 */
@file:OptIn(ExperimentalSerializationApi::class, ExperimentalUnsignedTypes::class, ExperimentalUuidApi::class)

package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.BooleanArraySerializer
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.CharArraySerializer
import kotlinx.serialization.builtins.DoubleArraySerializer
import kotlinx.serialization.builtins.FloatArraySerializer
import kotlinx.serialization.builtins.IntArraySerializer
import kotlinx.serialization.builtins.LongArraySerializer
import kotlinx.serialization.builtins.NothingSerializer
import kotlinx.serialization.builtins.ShortArraySerializer
import kotlinx.serialization.builtins.UByteArraySerializer
import kotlinx.serialization.builtins.UIntArraySerializer
import kotlinx.serialization.builtins.ULongArraySerializer
import kotlinx.serialization.builtins.UShortArraySerializer
import kotlinx.serialization.builtins.serializer
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * All content sits in the companion, and instances of the class add no state.
 */
abstract class BuiltinSerializerRegistry {
    companion object {
        @JvmField
        val builtinSerializers: Map<KClass<*>, KSerializer<*>> = buildMap<KClass<*>, KSerializer<*>> {
            // Keys are exact classes. A lookup with an unlisted type or a subclass returns null,
            // and nullable and non-null forms share one KClass, so one entry serves both.
            put(String::class, String.Companion.serializer())
            put(Char::class, Char.Companion.serializer())
            put(CharArray::class, CharArraySerializer())
            put(Double::class, Double.Companion.serializer())
            put(DoubleArray::class, DoubleArraySerializer())
            put(Float::class, Float.Companion.serializer())
            put(FloatArray::class, FloatArraySerializer())
            put(Long::class, Long.Companion.serializer())
            put(LongArray::class, LongArraySerializer())
            put(ULong::class, ULong.Companion.serializer())
            put(Int::class, Int.Companion.serializer())
            put(IntArray::class, IntArraySerializer())
            put(UInt::class, UInt.Companion.serializer())
            put(Short::class, Short.Companion.serializer())
            put(ShortArray::class, ShortArraySerializer())
            put(UShort::class, UShort.Companion.serializer())
            put(Byte::class, Byte.Companion.serializer())
            put(ByteArray::class, ByteArraySerializer())
            put(UByte::class, UByte.Companion.serializer())
            put(Boolean::class, Boolean.Companion.serializer())
            put(BooleanArray::class, BooleanArraySerializer())
            put(Unit::class, Unit.serializer())
            // Nothing::class gets an entry too, although no value of that type can exist.
            put(Nothing::class, NothingSerializer())
            // The following types may be missing at runtime; skip them if so
            try {
                // Each optional type has its own try, so if Duration fails to load only its entry
                // is dropped. Any other throwable escapes and fails the companion's
                // initialisation.
                put(Duration::class, Duration.Companion.serializer())
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
            try {
                put(ULongArray::class, ULongArraySerializer())
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
            try {
                put(UIntArray::class, UIntArraySerializer())
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
            try {
                put(UShortArray::class, UShortArraySerializer())
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
            try {
                put(UByteArray::class, UByteArraySerializer())
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
            try {
                // Uuid is the last optional entry. If all six optional entries load, the map holds
                // 29 entries; if none load, it holds 23.
                put(Uuid::class, Uuid.Companion.serializer())
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassNotFoundException) {
            }
        }
    }
}
