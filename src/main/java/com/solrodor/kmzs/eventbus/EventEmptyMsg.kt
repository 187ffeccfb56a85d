/*
 * Event holding only an integer code, with no payload.
 */
package com.solrodor.kmzs.eventbus

import androidx.annotation.Keep

@Keep
class EventEmptyMsg(val code:Int)
