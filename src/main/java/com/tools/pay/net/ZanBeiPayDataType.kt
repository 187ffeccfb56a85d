/*
 * Type token for BaseResponse wrapping an optional ZanBeiPayData result.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.ZanBeiPayData

class ZanBeiPayDataType : TypeToken<BaseResponse<ZanBeiPayData?>>()
