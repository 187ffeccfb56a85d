/*
 * Gson type token for a response holding a nullable list of Sku.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.Sku

class SkuListType : TypeToken<BaseResponse<List<Sku>?>>()
