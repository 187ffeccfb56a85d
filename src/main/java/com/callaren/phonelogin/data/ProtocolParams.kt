/*
 * Holds the URLs of the user agreement and the privacy policy.
 */
package com.callaren.phonelogin.data

data class ProtocolParams(val userProtocolUrl: String, val privacyProtocolUrl:String)
