/*
 * Describes BaseResponse with a nullable Any result for Gson.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken

class ObjectResponseType2 : TypeToken<BaseResponse<Any?>>()
