package com.solrodor.kmzs.business.aippt.export

import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.business.aippt.bean.PptTaskPage

/**
 * TypeToken 子类，用于 Gson 反序列化 List<PptTaskPage>。
 *
 * TypeToken 通过子类的泛型参数在运行时提供类型信息，使 Gson 能正确反序列化泛型列表。
 */
class PagesTypeToken : TypeToken<List<PptTaskPage>>()
