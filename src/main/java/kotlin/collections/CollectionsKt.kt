/*
 * Thin top-level wrappers around standard-library collection calls: indexing, zipping, bulk add
 * and remove, chunking, joining, min and max, set operations, and conversion to arrays and sets.
 * Each function passes its arguments to a single library call and holds no state. Functions that
 * take mutable collections change them in place, while the rest return new collections.
 */
@file:JvmName("CollectionsKt")

package kotlin.collections

import unnamed.ByteString

public fun A(list: ArrayList<Any?>): Iterable<IndexedValue<Any?>> =
    list.withIndex()

/**
 * The result is as long as the shorter list, and extra elements are dropped.
 */
public fun B(list: List<Any?>, other: List<Any?>): List<Pair<Any?, Any?>> =
    list.zip(other)

public fun a(collection: MutableCollection<Any?>, elements: Iterable<Any?>) {
    collection.addAll(elements)
}

public fun b(collection: MutableCollection<Any?>, elements: Sequence<Any?>) {
    collection.addAll(elements)
}

public fun c(collection: MutableCollection<Any?>, elements: Array<Any?>) {
    collection.addAll(elements)
}

/**
 * The list must be sorted ascending. A missing element yields -(insertion point) - 1, for example
 * -3 when it belongs at index 2.
 */
public fun d(list: List<ByteString?>, element: ByteString): Int =
    list.binarySearch(element)

/**
 * Splits into lists of 500 elements. The last list may be shorter, and empty input gives an empty
 * list.
 */
public fun e(iterable: Iterable<Any?>): List<List<Any?>> =
    iterable.chunked(500)

/**
 * Returns the size when given a Collection, otherwise 10.
 */
public fun f(iterable: Iterable<Any?>): Int =
    iterable.collectionSizeOrDefault(10)

public fun g(list: List<Any?>): List<Any?> =
    list.dropLast(1)

public fun h(collection: Collection<Any?>): List<Any> =
    collection.filterNotNull()

public fun i(list: List<Iterable<Any?>>): List<Any?> =
    list.flatten()

public fun j(collection: Collection<Any?>, other: Collection<Any?>): Set<Any?> =
    collection.intersect(other)

public fun k(list: List<Any?>, builder: StringBuilder, separator: String): Appendable =
    list.joinTo(builder, separator)

// defaultMask follows the default-argument mask of joinToString:
// 1 separator, 2 prefix, 4 postfix, 8 limit, 32 transform; limit and truncated always keep their defaults
public fun l(
    iterable: Iterable<Any?>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((Any?) -> CharSequence)?,
    defaultMask: Int
): String =
    iterable.joinToString(
        if (defaultMask and 1 != 0) ", " else separator!!,
        if (defaultMask and 2 != 0) "" else prefix!!,
        if (defaultMask and 4 != 0) "" else postfix!!,
        -1,
        "...",
        if (defaultMask and 32 != 0) null else transform
    )

public fun <T : Comparable<T>> m(list: List<T>): T? =
    list.maxOrNull()

/**
 * Throws NoSuchElementException on an empty list, where m returns null instead.
 */
public fun <T : Comparable<T>> n(list: List<T>): T =
    list.max()

public fun <T : Comparable<T>> o(list: ArrayList<T>): T? =
    list.minOrNull()

/**
 * Removes every occurrence of each element that is in the set.
 */
public fun p(list: List<Any?>, elements: Set<Any?>): List<Any?> =
    list.minus(elements)

public fun q(list: ArrayList<Any?>, predicate: (Any?) -> Boolean) {
    list.removeAll(predicate)
}

public fun r(collection: MutableCollection<Any?>, predicate: (Any?) -> Boolean) {
    collection.removeAll(predicate)
}

/**
 * Keeps only the elements the predicate accepts.
 */
public fun s(set: MutableSet<Any?>, predicate: (Any?) -> Boolean) {
    set.retainAll(predicate)
}

public fun t(list: List<Any?>): List<Any?> =
    list.reversed()

public fun <T : Comparable<T>> u(collection: Collection<T>): List<T> =
    collection.sorted()

public fun v(list: ArrayList<Boolean>): BooleanArray =
    list.toBooleanArray()

public fun w(list: ArrayList<Any?>): HashSet<Any?> =
    list.toHashSet()

public fun x(list: List<Int>): IntArray =
    list.toIntArray()

public fun y(collection: Collection<Any?>): MutableSet<Any?> =
    collection.toMutableSet()

/**
 * Keeps the list's own order, then adds the elements of other that are new, without duplicates.
 */
public fun z(list: List<Any?>, other: List<Any?>): Set<Any?> =
    list.union(other)
