package com.solrodor.kmzs.report

import androidx.annotation.Keep

/**
 * 功能描述:所有页面都在这里定义
 */
@Keep
object Page {
    /** 使用说明 */
    const val PAGE_GUIDE = "guide"
    /** 开屏页*/
    const val PAGE_OPEN_SCREEN="open_screen"

    /** 用户账户 */
    const val PAGE_USER_ACCOUNT="user_account"

    /** AI图片积分*/

    const val PAGE_AI_IMAGES_POINTS="AIimages_points"
    /** AI视频积分*/
    const val PAGE_AI_VIDEO_POINTS="AIvideo_points"


    /** 主页*/
    const val PAGE_HOME="home"
    /** Agent 列表*/
    const val PAGE_AGENT_LIST="agent_list"
    /** 历史记录 */
    const val PAGE_HISTORY="history"
    /** 订阅页面 */
    const val PAGE_SUBSCRIBE_CHARGE="subscribe"
    /** 积分充值 */
    const val PAGE_POINT_CHARGE="point_charge"


}
