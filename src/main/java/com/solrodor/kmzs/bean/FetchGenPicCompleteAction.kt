/*
 * Holds previewCount and addCount together as one immutable value.
 */
package com.solrodor.kmzs.bean

data class FetchGenPicCompleteAction(val previewCount: Int,val addCount: Int)
