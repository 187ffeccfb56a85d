/*
 * Gson deserialization target: BaseResponse wrapping an optional CommonPayData result.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.CommonPayData

class CommonPayDataType : TypeToken<BaseResponse<CommonPayData?>>()
