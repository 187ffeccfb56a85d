/*
 * Thin top-level wrappers around standard-library array operations: copying ranges between arrays,
 * filling, joining to text, appending, and sorting a leading slice. Each function passes its
 * arguments to a single library call and keeps no state, so the functions can be called in any
 * order. Bad bounds surface as the library's own exceptions.
 */
@file:JvmName("ArraysKt")

package kotlin.collections

import java.io.IOException
import unnamed.Failure4

/**
 * Copies source[startIndex until endIndex] into destination starting at destinationOffset. A range
 * outside either array throws IndexOutOfBoundsException.
 */
public fun a(source: FloatArray, destination: FloatArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun b(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun c(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun d(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun e(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * No offset is taken, so the copy always lands at destination index 0.
 */
public fun f(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

/**
 * Copies the whole source to destinationOffset. For example, 4 floats at offset 2 fill
 * destination[2..5].
 */
public fun g(source: FloatArray, destination: FloatArray, destinationOffset: Int) {
    source.copyInto(destination, destinationOffset)
}

// defaultMask follows the default-argument mask of copyInto: 2 resets destinationOffset, 8 resets endIndex
public fun h(source: IntArray, destination: IntArray, destinationOffset: Int, endIndex: Int, defaultMask: Int) {
    // Copying always starts at source index 0. With mask 8, offset 3 and a 5-element source, the
    // elements land in destination[3..7].
    source.copyInto(
        destination,
        if (defaultMask and 2 != 0) 0 else destinationOffset,
        0,
        if (defaultMask and 8 != 0) source.size else endIndex
    )
}

public fun i(source: LongArray, destination: LongArray, destinationOffset: Int) {
    source.copyInto(destination, destinationOffset)
}

// defaultMask follows the default-argument mask of copyInto: 2 resets destinationOffset, 8 resets endIndex
public fun j(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, endIndex: Int, defaultMask: Int) {
    source.copyInto(
        destination,
        if (defaultMask and 2 != 0) 0 else destinationOffset,
        0,
        if (defaultMask and 8 != 0) source.size else endIndex
    )
}

/**
 * An array with fewer than two elements yields an empty list.
 */
public fun k(array: Array<Any?>): List<Any?> =
    array.drop(2)

public fun l(array: IntArray, value: Int) {
    array.fill(value)
}

// fills every slot with 0x8080808080808080
public fun m(array: LongArray) {
    array.fill(-9187201950435737472L)
}

public fun n(array: Array<Any?>, value: Failure4) {
    array.fill(value)
}

public fun o(array: Array<Any?>, builder: StringBuilder, transform: ((Any?) -> CharSequence)?) {
    // Elements are separated by the default ", " and wrapped, giving for example <a, b>.
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

/**
 * Bytes are concatenated with no separator. A null transform uses each byte's toString.
 */
@Throws(IOException::class)
public fun p(array: ByteArray, transform: ((Byte) -> CharSequence)?): String =
    array.joinToString("", transform = transform)

public fun q(array: Array<Any?>): String =
    array.joinToString()

public fun r(array: Array<Any?>): Array<Any?> {
    // Returns a new array one element longer, with the permission string as its last element. The
    // input array is not changed.
    return array.plus("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
}

public fun s(array: FloatArray, toIndex: Int) {
    // Sorts only indices 0 until toIndex in ascending order. Elements at toIndex and beyond stay
    // where they are.
    array.sort(0, toIndex)
}

public fun t(array: IntArray, toIndex: Int) {
    array.sort(0, toIndex)
}

public fun u(array: LongArray, toIndex: Int) {
    array.sort(0, toIndex)
}

/**
 * Sorts the same leading slice as s, but in descending order.
 */
public fun v(array: FloatArray, toIndex: Int) {
    array.sortDescending(0, toIndex)
}

public fun w(array: IntArray, toIndex: Int) {
    array.sortDescending(0, toIndex)
}

public fun x(array: LongArray, toIndex: Int) {
    array.sortDescending(0, toIndex)
}

/**
 * Returns a new list in stable sorted order and leaves the array unchanged.
 */
public fun y(array: Array<Any?>, comparator: Comparator<in Any?>): List<Any?> =
    array.sortedWith(comparator)
