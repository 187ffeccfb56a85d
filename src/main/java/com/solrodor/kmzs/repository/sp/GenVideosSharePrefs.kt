/*
 * Gson type tokens for VideoModel.VideoConfigs and List<GenVideoChatContent>. Subclassing
 * TypeToken keeps the generic types available at runtime.
 */
package com.solrodor.kmzs.repository.sp

import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.VideoModel

class GenVideosSharePrefs(
) {
    class VideoConfigType : TypeToken<VideoModel.VideoConfigs>()

    class GenVideoChatContentListType : TypeToken<List<GenVideoChatContent>>()
}
