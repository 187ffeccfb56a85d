package com.solrodor.kmzs.repository.db

import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.bean.ClawSsePart

/**
 * Gson 反序列化 ClawSsePart 列表所用的 TypeToken。
 */
class PartListType : TypeToken<List<ClawSsePart>>()
