/*
 * Gson type token wrapping an optional PayOrderStatus result in BaseResponse.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.PayOrderStatus

class PayOrderStatusType : TypeToken<BaseResponse<PayOrderStatus?>>()
