/*
 * Pairs a GenImageChatContent with a GenImageEntry as one immutable value.
 */
package com.solrodor.kmzs.bean

data class DeleteGenPicAction(val chatContent: GenImageChatContent,val imageEntry: GenImageEntry)
