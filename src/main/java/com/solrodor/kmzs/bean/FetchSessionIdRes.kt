/*
 * Response holder whose code and message fields can both be reassigned after construction.
 */
package com.solrodor.kmzs.bean

data class FetchSessionIdRes(var code:Int,var message:String)
