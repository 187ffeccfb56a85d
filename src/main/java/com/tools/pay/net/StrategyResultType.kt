/*
 * Captures BaseResponse<StrategyResult?> for Gson's generic-aware deserialization.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.StrategyResult

class StrategyResultType : TypeToken<BaseResponse<StrategyResult?>>()
