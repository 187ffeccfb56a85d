/*
 * Keeps the full generic type BaseResponse<EasyPayData?> available to Gson at runtime.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.EasyPayData

class EasyPayDataType : TypeToken<BaseResponse<EasyPayData?>>()
