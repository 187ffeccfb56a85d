/*
 * Wraps a single Int position in an immutable data class.
 */
package com.solrodor.kmzs.bean

data class DeleteGenPicChatContent(val position: Int)
