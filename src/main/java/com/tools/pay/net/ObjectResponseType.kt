/*
 * Type token for a response whose result is untyped Any.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken

class ObjectResponseType : TypeToken<BaseResponse<Any>>()
