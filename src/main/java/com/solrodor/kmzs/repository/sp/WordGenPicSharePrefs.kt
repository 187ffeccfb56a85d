/*
 * Gson type tokens that let a List<GenImageStyleBean> and a List<GenImageChatContent> be parsed
 * with their element types intact.
 */
package com.solrodor.kmzs.repository.sp

import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageStyleBean

class WordGenPicSharePrefs(
) {
    class GenImageStyleListType : TypeToken<List<GenImageStyleBean>>()

    /**
     * 聊天内容
     */
    class GenImageChatContentListType : TypeToken<List<GenImageChatContent>>()
}
