/*
 * Type token for a response whose result is a nullable Boolean.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken

class BooleanType : TypeToken<BaseResponse<Boolean?>>()
