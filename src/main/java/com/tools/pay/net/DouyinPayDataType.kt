/*
 * Gson type token for BaseResponse with a nullable DouyinPayData result.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.DouyinPayData

class DouyinPayDataType : TypeToken<BaseResponse<DouyinPayData?>>()
