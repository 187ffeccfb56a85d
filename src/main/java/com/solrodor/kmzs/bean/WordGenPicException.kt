/*
 * Pairs an integer error code with the resource id of its message.
 */
package com.solrodor.kmzs.bean

data class WordGenPicException(val code: Int, val messageRes: Int)
