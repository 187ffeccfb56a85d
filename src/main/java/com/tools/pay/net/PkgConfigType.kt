/*
 * Captures BaseResponse<PkgConfig?> so Gson can build the configuration result.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.PkgConfig

class PkgConfigType : TypeToken<BaseResponse<PkgConfig?>>()
