/*
 * Gson target: BaseResponse with an optional list of SubscribeRecord entries.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.SubscribeRecord

class SubscribeRecordListType : TypeToken<BaseResponse<List<SubscribeRecord>?>>()
