/*
 * Immutable pair of title and describe strings, with value-based equality.
 */
package com.solrodor.kmzs.bean

data class Evaluate(
    val title: String,
    val describe: String
)
