/*
 * Event pairing an integer code with an optional payload of any type.
 */
package com.solrodor.kmzs.eventbus

import androidx.annotation.Keep

@Keep
class EventMsg(val code:Int,val msg:Any?)
