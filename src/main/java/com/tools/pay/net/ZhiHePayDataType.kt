/*
 * Declares the result as non-null ZhiHePayData, though Gson ignores Kotlin nullability.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.ZhiHePayData

class ZhiHePayDataType : TypeToken<BaseResponse<ZhiHePayData>>()
