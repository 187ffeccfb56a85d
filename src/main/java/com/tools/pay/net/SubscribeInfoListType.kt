/*
 * Type token for a response whose result is a SubscribeInfo list.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.SubscribeInfo

class SubscribeInfoListType : TypeToken<BaseResponse<List<SubscribeInfo>?>>()
