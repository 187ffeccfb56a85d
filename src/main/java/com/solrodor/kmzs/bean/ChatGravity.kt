/*
 * Two sides, LEFT and RIGHT, each with an integer type: 0 and 1.
 */
package com.solrodor.kmzs.bean

enum class ChatGravity(val type: Int) {
    LEFT(0), RIGHT(1)
}
