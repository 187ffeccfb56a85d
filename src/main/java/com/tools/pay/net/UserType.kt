/*
 * Gson type token for a response whose result is a User.
 */
package com.tools.pay.net

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.User

class UserType : TypeToken<BaseResponse<User?>>()
