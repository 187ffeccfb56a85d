/*
 * Gson type token that keeps the generic type List<SessionMessage?>? for deserialising session
 * message lists.
 */
package com.solrodor.kmzs.business.main.histroy

import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.bean.SyncSessionListResult

class SessionMessageListToken : TypeToken<List<SyncSessionListResult.SessionMessage?>?>()
