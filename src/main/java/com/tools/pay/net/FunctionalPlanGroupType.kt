/*
 * Gson type token for a nullable FunctionalPlanGroup response result.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.FunctionalPlanGroup

class FunctionalPlanGroupType : TypeToken<BaseResponse<FunctionalPlanGroup?>>()
