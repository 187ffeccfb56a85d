/*
 * Three string settings for a product page, each empty unless given.
 */
package com.base.subscribe.bean

data class ProductPageParam(
  val multiPage: String = "",
  val exitDialog: String = "",
  val disCount: String = ""
)
