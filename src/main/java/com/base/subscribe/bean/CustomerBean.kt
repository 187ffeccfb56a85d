/*
 * Immutable holder for one Long time; equality compares that value.
 */
package com.base.subscribe.bean

data class CustomerBean(val time: Long)
