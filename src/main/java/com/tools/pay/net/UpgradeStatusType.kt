/*
 * Type token keeping BaseResponse<UpgradeStatus?> visible to Gson at runtime.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.UpgradeStatus

class UpgradeStatusType : TypeToken<BaseResponse<UpgradeStatus?>>()
