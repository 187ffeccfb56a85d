/*
 * Pairs a key with the base URL that goes with it.
 */
package com.callaren.phonelogin.data

data class KeyParams(val key: String, val baseUrl: String)
