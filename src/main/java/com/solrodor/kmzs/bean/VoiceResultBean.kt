/*
 * Holds an integer code, with result and error strings that default to empty.
 */
package com.solrodor.kmzs.bean

class VoiceResultBean(val code: Int, val result: String = "", val errorMsg: String = "")
