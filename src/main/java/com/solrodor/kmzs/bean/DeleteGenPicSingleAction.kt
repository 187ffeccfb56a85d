/*
 * Holds a parent position and an image URL string together as one value.
 */
package com.solrodor.kmzs.bean

data class DeleteGenPicSingleAction(val mParentPos: Int,val imgUrl:String)
