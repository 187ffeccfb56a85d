/*
 * Captures BaseResponse<VipChangeData?> so Gson builds the nested result object.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.VipChangeData

class VipChangeDataType : TypeToken<BaseResponse<VipChangeData?>>()
