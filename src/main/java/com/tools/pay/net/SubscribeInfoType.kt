/*
 * Lets Gson parse BaseResponse carrying a single nullable SubscribeInfo.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.SubscribeInfo

class SubscribeInfoType : TypeToken<BaseResponse<SubscribeInfo?>>()
