/*
 * Captures BaseResponse<FunctionalPlan?> so Gson can deserialize the nested plan.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.FunctionalPlan

class FunctionalPlanType : TypeToken<BaseResponse<FunctionalPlan?>>()
