/*
 * Gson type token capturing BaseResponse with a nullable AlipayAIData result.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.AlipayAIData

class AlipayAIDataType : TypeToken<BaseResponse<AlipayAIData?>>()
