/*
 * Plain Any without an envelope; Gson produces maps, lists, strings, numbers or booleans.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken

class RawTypeToken : TypeToken<Any>()
