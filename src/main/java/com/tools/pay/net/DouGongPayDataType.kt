/*
 * Type token letting Gson parse a BaseResponse carrying DouGongPayData.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.DouGongPayData

class DouGongPayDataType : TypeToken<BaseResponse<DouGongPayData?>>()
