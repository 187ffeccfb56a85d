/*
 * Holds a text fragment with an optional thinking flag that defaults to null.
 */
package com.solrodor.kmzs.bean

data class SolveAnswerDelta(
    val text: String = "",
    val isThinking: Boolean? = null
)
