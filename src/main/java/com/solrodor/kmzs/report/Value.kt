/*
 * Holds the fixed string values used by the reporting package as compile-time constants on one
 * object. They are grouped loosely by the event field or feature they fill, such as failure
 * reasons, PPT stages, platforms and task results. Nothing here holds state or runs logic: callers
 * read a constant and pass the string on. Kotlin inlines each const val into the code that reads
 * it, so a changed value reaches only code compiled against the new value. Many strings repeat
 * across groups, so code that compares incoming strings cannot tell those constants apart.
 */
package com.solrodor.kmzs.report

import androidx.annotation.Keep

@Keep
object Value {

    const val SOURCE_SOLVE_FLOAT = "solve_float"

    /**
     * 积分商品
     */
    const val VALUE_POINTS = "points"
    const val VALUE_AGENT_POINTS = "agent_points"
    /**
     * 礼品卡
     */
    const val VALUE_GIFT = "giftpoints"

    /**
     * VALUE_YES pairs with VALUE_BOOL_NO as "1" and "0". VALUE_NO is the word "no", like
     * VALUE_FLAG_NO and VALUE_DETAIL_FILLED_NO, so using VALUE_YES with VALUE_NO puts two formats
     * into one field.
     */
    const val VALUE_NO = "no"
    const val VALUE_BOOL_NO = "0"
    const val VALUE_YES = "1"


    /**
     * Both unknown constants hold the same string, so an unknown API provider and any other
     * unknown field report identical text.
     */
    const val VALUE_API_PROVIDER_UNKNOWN = "unknown"
    const val VALUE_UNKNOWN = "unknown"
    /**
     * 用于上报来源主题页名称
     */
    const val VALUE_MY_PAGE = "my_page"
    const val VALUE_MY_AVATAR = "my_avatar"
    const val VALUE_MY_MEMBER_BANNER = "my_member_banner"
    /**
     * BI:  函数返回
     */
    const val VALUE_FUNCTION_RETURN = "function_return"
    /**
     * BI:  续费管家
     */
    const val VALUE_RENEWAL_MANAGER = "renewal_manager"
    /**
     * BI:  开启龙虾
     */
    const val VALUE_OPEN_CLAW = "open_claw"
    /**
     * These two values are uppercase, unlike the lowercase snake_case used elsewhere, and string
     * comparisons on them are case-sensitive.
     */
    const val VALUE_LW = "LW"
    const val VALUE_SK = "SK"


    const val VALUE_ALL = "all"
    const val VALUE_NORMAL = "normal"
    /**
     * VALUE_FILE and VALUE_MSG_FILE are both "file", and VALUE_MSG_TEXT equals VALUE_EDIT_TEXT, so
     * the value alone does not show which group set it.
     */
    const val VALUE_FILE = "file"
    const val VALUE_MSG_TEXT = "text"
    const val VALUE_MSG_FILE = "file"
    const val VALUE_MSG_IMAGE = "image"
    const val VALUE_MSG_VOICE = "voice"
    const val VALUE_RECOMMENDATION = "recommendation"
    const val VALUE_REC_CTN = "rec_ctn"
    const val VALUE_TAB = "tab"
    const val VALUE_GEN_PIC = "genpic"
    /**
     * Holds "history_banner", not "history"; the plain "history" string belongs to
     * VALUE_PPT_SOURCE_HISTORY.
     */
    const val VALUE_HISTORY = "history_banner"
    const val VALUE_DIALOGUE = "dialogue"
    const val VALUE_STOP = "stop"
    const val VALUE_SEND = "send"
    const val VALUE_HOME = "home"
    const val VALUE_HOME_LAUNCH = "home_launch"
    const val VALUE_HOME_PAGE_HINT = "home_page_hint"
    const val VALUE_HOME_RECOMMEND_POPUP = "home_recommend_popup"
    const val VALUE_PICTURE = "picture"
    const val VALUE_SOLVECAMERA = "solvecamera"
    /**
     * Same string as VALUE_FAIL_EXPIRED in the failure-reason group.
     */
    const val VALUE_EXPIRED = "expired"
    const val VALUE_ALL_IN_ONE_ASSISTANT = "all_in_one_assistant"
    const val VALUE_AI_IMAGE = "ai_image"
    const val VALUE_AI_VIDEO = "ai_video"
    const val VALUE_AI_PRESENTER = "ai_presenter"
    const val VALUE_AI_SHORT_DRAMA = "ai_drama"

    const val VALUE_PAGE_PRODUCT = "product"
    const val VALUE_PAGE_SCRIPT = "script"

    const val VALUE_BATCH_ACTION_SELECT = "select"
    const val VALUE_BATCH_ACTION_UNSELECT = "unselect"
    const val VALUE_BATCH_ACTION_INCREASE = "increase"
    const val VALUE_BATCH_ACTION_DECREASE = "decrease"
    const val VALUE_BATCH_ACTION_DELETE = "delete"

    const val VALUE_BATCH_STATUS_ON = "on"
    const val VALUE_BATCH_STATUS_OFF = "off"

    /** 编辑动作 */
    const val VALUE_EDIT_TEXT = "text"
    const val VALUE_EDIT_ATTACHMENT = "attachment"

    /** 失败原因 */
    /** 超时 */
    const val VALUE_FAIL_TIMEOUT = "timeout"
    /** 过期 */
    const val VALUE_FAIL_EXPIRED = "expired"
    /** 用户取消 */
    const val VALUE_FAIL_USER_CANCEL = "user_cancel"
    /** 二维码无效 */
    const val VALUE_FAIL_INVALID_QR = "invalid_qr"
    /** 其他设备处理 */
    const val VALUE_FAIL_OTHER_DEVICE = "other_device"
    /** 已使用 */
    const val VALUE_FAIL_USED = "used"
    /** 网络错误 */
    const val VALUE_FAIL_NETWORK_ERROR = "network_error"
    /** API错误 */
    const val VALUE_FAIL_API_ERROR = "api_error"
    /** 下载失败 */
    const val VALUE_FAIL_DOWNLOAD_FAIL = "download_fail"
    /** 无法解析 */
    const val VALUE_FAIL_PARSE_FAIL = "parse_fail"
    /** URL无效 */
    const val VALUE_FAIL_INVALID_URL = "invalid_url"
    /** 不支持的平台 */
    const val VALUE_FAIL_UNSUPPORTED_PLATFORM = "unsupported_platform"
    /** 时长不符合要求 */
    const val VALUE_FAIL_DURATION_INVALID = "duration_invalid"
    /** 视频未找到 */
    const val VALUE_FAIL_VIDEO_NOT_FOUND = "video_not_found"
    /** 无商品图片 */
    const val VALUE_FAIL_NO_PRODUCT_IMAGE = "no_product_image"

    /** 屏蔽原因 */
    const val VALUE_BLOCKED_LOGIN = "blocked_login"
    const val VALUE_BLOCKED_MEMBERS = "blocked_members"
    const val VALUE_BLOCKED_OTHER = "blocked_other"

    /**
     * VALUE_STYLE_CLAW_2TIER_UPGRADE extends "claw_2tier", so a prefix test on "claw_2tier" would
     * match both of them.
     */
    const val VALUE_STYLE_CLAW_2TIER = "claw_2tier"
    const val VALUE_STYLE_CLAW_POP = "claw_pop"
    const val VALUE_STYLE_CLAW_2TIER_UPGRADE = "claw_2tier_upgrade"
    /**
     * This value is Chinese text rather than an ASCII snake_case key. The same holds for the
     * rate-button values and the AI tab titles further down.
     */
    const val VALUE_FUNCTION_CLAW = "龙虾"

    /**
     * The done and fail stages carry prefixes ("ppt_done", "gen_fail"). That keeps them apart from
     * VALUE_PPT_SHOW_DONE and VALUE_PPT_SHOW_FAIL, which are plain "done" and "fail".
     */
    const val VALUE_PPT_STAGE_THINKING = "thinking"
    const val VALUE_PPT_STAGE_GENERATING = "ppt_generating"
    const val VALUE_PPT_STAGE_DONE = "ppt_done"
    const val VALUE_PPT_STAGE_FAIL = "gen_fail"

    /**  PPT场景 */
    const val VALUE_PPT_STAGE_CHAT_DONE = "chat_done" // PPT聊天窗口完成态
    /**
     * The five PPT sources differ from each other. However, "other" also appears as
     * VALUE_PPT_ENTRY_OTHER and VALUE_WEB_OS_OTHER.
     */
    const val VALUE_PPT_SOURCE_HISTORY = "history" // 历史消息会话
    const val VALUE_PPT_SOURCE_KEYWORD = "keyword" // 关键词生成PPT
    const val VALUE_PPT_SOURCE_COMMON = "common" // 常规生成PPT
    const val VALUE_PPT_SOURCE_POP = "pop" // 弹窗
    const val VALUE_PPT_SOURCE_OTHER = "other" // 其他（未知）
    /** AIPPT完成状态  */
    const val VALUE_PPT_SHOW_GENERATING = "generating" // 生成中
    const val VALUE_PPT_SHOW_DONE = "done" // 已完成
    const val VALUE_PPT_SHOW_FAIL = "fail" // 失败
    /** AIPPT触发方式  */
    const val VALUE_PPT_TRIGGER_KEYWORD_CHAT = "keyword_chat" // 关键词聊天触发
    /**  PPT入口来源 */
    const val VALUE_PPT_ENTRY_TALK_CARD = "talk_card" // talkpop卡片入口
    /**
     * These equal VALUE_SOURCE_HOME_INPUT_BOX and VALUE_SOURCE_DIALOGUE_INPUT_BOX, so a position
     * field and a source field can hold identical text.
     */
    const val VALUE_POSITION_HOME_INPUT_BOX = "home_input_box"
    const val VALUE_POSITION_DIALOGUE_INPUT_BOX = "dialogue_input_box"
    /**
     * Differs from VALUE_POINTS, VALUE_POINTS_HOME and VALUE_POINTS_ICON despite the shared
     * prefix, and from VALUE_SUBSCRIBE_PAY.
     */
    const val VALUE_POINTS_PAY = "points_pay"
    const val VALUE_PPT_ENTRY_OTHER = "other" // 其他（未知）

    const val VALUE_LOGIN_ONE_KEY = "one_key"

    const val VALUE_PROFILE_PERSONA = "persona"
    const val VALUE_PROFILE_WORKSTYLE = "workstyle"
    const val VALUE_PROFILE_PRINCIPLES = "principles"
    const val VALUE_PROFILE_ABOUTME = "aboutme"

    /**
     * 登录方式
     */
    const val VALUE_LOGIN_PHONE_NUM = "phone_num"

    /**
     * 用户类型
     */
    const val VALUE_NEW_USER = "new_user" // 新用户
    const val VALUE_OLD_USER = "old_user" // 老用户

    /**
     * 作用动作
     */
    const val VALUE_BUTTON_LOGIN = "login"
    const val VALUE_BUTTON_KNOW = "know"

    /**
     * 作用位置
     */
    const val VALUE_INPUT_BOX = "input_box"
    const val VALUE_BLANK_AREA = "blank_area"

    /**
     * 文件导入类型
     */
    const val VALUE_IMPORT_MANUAL = "manual"   // 手动输入
    const val VALUE_IMPORT_LINK = "link"       // 链接导入
    const val VALUE_IMPORT_UPLOAD = "upload"   // 文件上传
    const val VALUE_IMPORT_MIXED = "mixed"     // 混合

    const val VALUE_TAB_MY = "my" // 我的
    const val VALUE_POINTS_HOME = "points_home"
    const val VALUE_POINTS_ICON = "points_icon"
    /**
     * Same "success" as VALUE_RESULT_SUCCESS, while the failing PPT status is "failed" and the
     * failing task result is "fail".
     */
    const val VALUE_PPT_STATUS_SUCCESS = "success"
    const val VALUE_PPT_TRIGGER_OUTLINE_CARD = "outline_card_generate" // 大纲卡片点击"一键生成PPT"
    /**
     * The string "original" is shared by VALUE_SOURCE_ORIGINAL,
     * VALUE_MEDIA_DETAIL_TYPE_CARRY_VIDEO and VALUE_COMMERCE_MODE_ORIGINAL.
     */
    const val VALUE_SOURCE_ORIGINAL = "original" // 原视频
    const val VALUE_REASON_DEEP_LINK = "deep_link" // 深度链接
    /**
     * VALUE_CHANNEL_WECHAT holds the same "wechat" as VALUE_SCAN_SOURCE_WECHAT.
     */
    const val VALUE_CHANNEL_APP = "app" // APP客户端
    const val VALUE_CHANNEL_WECHAT = "wechat" // 微信
    const val VALUE_CHANNEL_FEISHU = "feishu" // 飞书
    const val VALUE_MODEL_GROUP = "model_group"
    const val VALUE_FEEDBACK_BAD = "bad" // 差评
    const val VALUE_FEEDBACK_GOOD = "good" // 好评
    const val VALUE_SORT_ASC = "asc" // 最早生成（升序）
    const val VALUE_SORT_DESC = "desc" // 最新生成（降序）


    /**
     * Timer failures use "network", which does not equal VALUE_FAIL_NETWORK_ERROR
     * ("network_error").
     */
    const val VALUE_TIMER_FAIL_NETWORK = "network" // 网络超时
    const val VALUE_TIMER_FAIL_NOT_READY = "not_ready" // 定时未就绪

    /**
     * 执行频率
     */
    const val VALUE_FREQ_ONCE = "once"
    const val VALUE_FREQ_DAILY = "daily"
    const val VALUE_FREQ_WEEKLY = "weekly"
    const val VALUE_FREQ_MONTHLY = "monthly"
    const val VALUE_FREQ_INTERVAL = "interval"

    const val VALUE_DISPLAY_MORE = "more"
    const val VALUE_DISPLAY_ALL_LIST = "all_list"
    const val VALUE_DISPLAY_DEFAULT = "default"
    const val VALUE_DISPLAY_HOME_GRID = "home_grid"
    /**
     * These flags and the detail-filled pair use the words "yes" and "no", whereas VALUE_YES is
     * "1". The flag format therefore depends on which constant the caller picks.
     */
    const val VALUE_FLAG_YES = "yes"
    const val VALUE_FLAG_NO = "no"
    const val VALUE_DISPLAY_BOTTOM_SHEET = "bottom_sheet"
    const val VALUE_DETAIL_FILLED_YES = "yes"
    const val VALUE_DETAIL_FILLED_NO = "no"

    const val VALUE_SKU_TYPE_ADVANCE = "advance"
    const val VALUE_SKU_TYPE_STD = "std"

    const val VALUE_SUBSCRIBE_PAY = "subscribe_pay"


    /**
     * Mixed-case value, unlike the snake_case keys around it.
     */
    const val VALUE_CREATE_TALENT = "CreateTalent"
    const val VALUE_CREATE_TYPE_MANUAL = "manual"

    /**
     * Each feature comes as a Chinese title plus an ASCII module key. The module keys differ from
     * VALUE_AI_IMAGE and VALUE_AI_VIDEO, so for example "ai_image_tab" does not equal "ai_image".
     */
    const val VALUE_FUN_TITLE_AI_IMAGES = "AI图片tab"
    const val VALUE_FUN_MODULE_AI_IMAGES = "ai_image_tab"
    const val VALUE_FUN_TITLE_AI_VIDEO = "AI视频tab"
    const val VALUE_FUN_MODULE_AI_VIDEO = "ai_video_tab"
    const val VALUE_FUN_TITLE_AI_CARRY_VIDEO = "带货视频"
    const val VALUE_FUN_MODULE_AI_CARRY_VIDEO = "ai_carry_video"

    // ========== 任务统计埋点 ==========
    // 任务类型
    const val VALUE_TASK_TYPE_T2I = "t2i"                     // AI图片-文生图
    const val VALUE_TASK_TYPE_I2I = "i2i"                     // AI图片-图生图
    const val VALUE_TASK_TYPE_WRITING = "writing"             // 写作
    const val VALUE_TASK_TYPE_CHAT = "chat"                   // 对话
    const val VALUE_TASK_TYPE_TRANSLATE = "translate"         // AI翻译
    const val VALUE_TASK_TYPE_PHOTO_SOLVE = "photo_solve"     // 拍照解题
    const val VALUE_TASK_TYPE_PPT = "ppt"                     // PPT

    // 任务结果
    const val VALUE_RESULT_SUCCESS = "success"                // 成功
    const val VALUE_RESULT_PARTIAL_SUCCESS = "partial_success" // 部分成功
    const val VALUE_RESULT_FAIL = "fail"                      // 失败
    const val VALUE_RESULT_EMPTY = "empty"                    // 回复空，无内容

    // 文件来源
    const val VALUE_SOURCE_ASSET = "asset"                    // 从资产抽屉选中
    const val VALUE_SOURCE_SETTING = "setting"                // 设置页面进入

    /**
     * The detail types reuse commerce-mode strings: "store" and "original" equal
     * VALUE_COMMERCE_MODE_STORE and VALUE_COMMERCE_MODE_ORIGINAL. So the carry-video detail type
     * sends "original", while the asset types use "commerce_video" and "store_visit".
     */
    const val VALUE_MEDIA_DETAIL_TYPE_IMAGE = "image"                              // AI图片
    const val VALUE_MEDIA_DETAIL_TYPE_VIDEO = "video"                              // AI视频
    const val VALUE_MEDIA_DETAIL_TYPE_STORE_VISIT = "store"                        // 门头行视频
    const val VALUE_MEDIA_DETAIL_TYPE_CARRY_VIDEO = "original"                     // 原型视频
    const val VALUE_MEDIA_DETAIL_TYPE_VIRAL_REMAKE = "viral_remake"                // 爆款视频

    // 带货视频模式
    const val VALUE_COMMERCE_MODE_ORIGINAL = "original"
    const val VALUE_COMMERCE_MODE_STORE = "store"
    const val VALUE_COMMERCE_MODE_VIRAL_REMAKE = "viral_remake"

    // 商品平台
    const val VALUE_PLATFORM_DOUYIN = "douyin"
    const val VALUE_PLATFORM_KUAISHOU = "kuaishou"
    const val VALUE_PLATFORM_XIAOHONGSHU = "xiaohongshu"
    const val VALUE_PLATFORM_TAOBAO = "taobao"
    const val VALUE_PLATFORM_TMALL = "tmall"
    const val VALUE_PLATFORM_JD = "jd"
    const val VALUE_PLATFORM_AMAZON = "amazon"
    const val VALUE_PLATFORM_TIKTOK = "tiktok"
    const val VALUE_PLATFORM_INSTAGRAM = "instagram"

    // 数字人类型
    const val VALUE_PRESENTER_ALL = "all"
    const val VALUE_PRESENTER_AI = "ai"
    const val VALUE_PRESENTER_REAL = "real"

    // 进入来源
    const val VALUE_FROM_BANNER = "banner"
    const val VALUE_FROM_CAMERA = "camera"
    /**
     * "deeplink" has no underscore, while VALUE_REASON_DEEP_LINK is "deep_link", so the two never
     * compare equal.
     */
    const val VALUE_FROM_DEEPLINK = "deeplink"
    const val VALUE_FROM_POPUP = "popup"
    const val VALUE_FROM_RECOMMEND = "recommend"
    const val VALUE_FROM_RETRY = "retry"
    const val VALUE_FROM_SOLVE = "solve"

    // 网页端操作系统
    const val VALUE_WEB_OS_WINDOWS = "windows"
    const val VALUE_WEB_OS_MACOS = "macos"
    const val VALUE_WEB_OS_LINUX = "linux"
    const val VALUE_WEB_OS_OTHER = "other"

    // ========== AIPPT 专属取值 ==========

    /**
     * 事件行为
     */
    const val VALUE_PPT_STATUS_GENERATING = "generating"
    const val VALUE_PPT_STATUS_FAILED = "failed"
    const val VALUE_PPT_STATUS_STOP = "stop"
    const val VALUE_PPT_STATUS_PARTIAL_FAILED = "partial_failed"
    const val VALUE_PPT_STATUS_POINT_INSUFFICIENT = "point_insufficient"

    /**
     * 入口类型
     */
    const val VALUE_PPT_ENTRY_AUTO_JUMP = "auto_jump"

    /**
     * 触发类型
     */
    const val VALUE_PPT_TRIGGER_TALKPOP_INPUT = "talkpop_input" // Talkpop卡片输入
    const val VALUE_PPT_TRIGGER_OUTLINE_CREATE = "outline_create"
    const val VALUE_PPT_TRIGGER_TALKPOP_GENERATE = "talkpop_generate"
    const val VALUE_PPT_TRIGGER_DETAIL_COMMAND = "detail_page_command"
    /**
     * Plain "retry", shared with VALUE_FROM_RETRY and VALUE_PPT_BLOCK_RETRY, unlike the popup
     * source "retry_card".
     */
    const val VALUE_PPT_TRIGGER_RETRY = "retry"

    /**
     * 页面类型
     */
    const val VALUE_PPT_BLOCK_CHAT_PAGE = "chat_page"           // 对话页
    /**
     * Same "voice" as VALUE_MSG_VOICE.
     */
    const val VALUE_PPT_BLOCK_VOICE = "voice"                  // 语音
    const val VALUE_PPT_BLOCK_OUTLINE_PAGE = "outline_page"  // 大纲页
    const val VALUE_PPT_BLOCK_RETRY = "retry"                 // 重试
    const val VALUE_PPT_BLOCK_DOC_INPUT = "doc_input"         // 文档输入模块
    const val VALUE_PPT_BLOCK_TALKPOP = "talkpop"             // 聊天卡片

    /**
     * 素材库入口
     */
    const val VALUE_PPT_MATERIAL_ENTRY_NONE = "none"
    const val VALUE_PPT_MATERIAL_ENTRY_GO_SELECT = "go_select"
    const val VALUE_PPT_MATERIAL_ENTRY_SELECTED_MODIFY = "selected_modify"

    /**
     * 大纲来源
     */
    const val VALUE_SCRIPT_SOURCE_REGENERATE = "regenerate"
    const val VALUE_SCRIPT_SOURCE_CACHE = "cache"

    /**
     * 文件来源
     */
    const val VALUE_SOURCE_CREATION_RECORD = "creation_record" // 创作记录
    const val VALUE_SOURCE_DIALOGUE_TOP = "dialogue_top"       // 对话页顶部入口
    const val VALUE_SOURCE_HOME_INPUT_BOX = "home_input_box"   // 首页输入框入口
    const val VALUE_SOURCE_AI_IMAGE = "ai_image"               // AI图片
    const val VALUE_SOURCE_AI_VIDEO = "ai_video"               // AI视频
    const val VALUE_SOURCE_VIRAL_REMAKE = "viral_remake"
    const val VALUE_SOURCE_STORE = "store"
    const val VALUE_SOURCE_DIALOGUE_INPUT_BOX = "dialogue_input_box"
    const val VALUE_SOURCE_HOME_GROUP_MODULE = "home_group_module" // 首页分组模块
    // 弹窗来源（AIPPT）
    const val VALUE_AIPPT_SOURCE_HOME_RECOMMEND = "home_recommend"                    // 首页推荐
    const val VALUE_AIPPT_SOURCE_HOME_FLOATING = "home_floating"                      // 首页悬浮标
    const val VALUE_AIPPT_SOURCE_OUTLINE_REEDIT = "outline_reedit"                        // 大纲页重新编辑
    /**
     * Same "dialogue" as VALUE_DIALOGUE.
     */
    const val VALUE_AIPPT_SOURCE_DIALOGUE = "dialogue"                                    // 对话窗口
    const val VALUE_AIPPT_SOURCE_RETRY_CARD = "retry_card"
    const val VALUE_CLAW_RENEW = "claw_renew"
    const val VALUE_CLAW_QUOTA = "claw_quota"
    const val VALUE_CLAW_INTRO = "claw_intro"
    const val VALUE_CLOSE_BUTTON = "close_button"
    const val VALUE_SCAN_SOURCE_WECHAT = "wechat" // 来源为微信
    const val VALUE_SCAN_SOURCE_SYSTEM_CAMERA = "system_camera"
    const val VALUE_SCAN_SOURCE_APP_SCANNER = "app_scanner"
    const val VALUE_SCAN_LOGIN = "scan_login"
    /**
     * The rate-button values are Chinese text. VALUE_RATE_BUTTON_PRAISE never equals
     * VALUE_FEEDBACK_GOOD ("good"), so the two feedback groups share no value.
     */
    const val VALUE_RATE_BUTTON_CLOSE = "叉号"
    const val VALUE_RATE_BUTTON_COMPLAIN = "吐槽"
    const val VALUE_RATE_BUTTON_PRAISE = "好评"

    /**
     * Mixed-case "AIimages" and "AIvideos" never match the lowercase asset types "ai_image" and
     * "ai_video" below, because comparisons are case-sensitive.
     */
    const val VALUE_AI_IMAGES = "AIimages"
    const val VALUE_AI_VIDEOS = "AIvideos"
    const val VALUE_ASSET_TYPE_AI_IMAGE = "ai_image"
    const val VALUE_ASSET_TYPE_AI_VIDEO = "ai_video"
    /**
     * "commerce_video" and "store_visit" appear only here, while VALUE_ASSET_TYPE_VIRAL_REMAKE
     * equals VALUE_COMMERCE_MODE_VIRAL_REMAKE and VALUE_MEDIA_DETAIL_TYPE_VIRAL_REMAKE.
     */
    const val VALUE_ASSET_TYPE_COMMERCE_VIDEO = "commerce_video"
    const val VALUE_ASSET_TYPE_STORE_VISIT = "store_visit"
    const val VALUE_ASSET_TYPE_VIRAL_REMAKE = "viral_remake"
    const val VALUE_ASSET_TYPE_ALL = "all"
}
