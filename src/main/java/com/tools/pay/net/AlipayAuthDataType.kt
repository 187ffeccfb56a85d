/*
 * Subclassing TypeToken keeps BaseResponse<AlipayAuthData?> readable to Gson despite erasure.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.AlipayAuthData

class AlipayAuthDataType : TypeToken<BaseResponse<AlipayAuthData?>>()
