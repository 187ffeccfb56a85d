/*
 * Captures BaseResponse<DVPayData?> so Gson can build the nested result type.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.DVPayData

class DVPayDataType : TypeToken<BaseResponse<DVPayData?>>()
