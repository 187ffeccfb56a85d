/*
 * Defines the parameter names used when reporting analytics events, as string constants. Each
 * const val is inlined into calling code at compile time, so a changed value takes effect only
 * where callers are recompiled. The report receives the value, not the constant name. Every value
 * here is distinct lowercase snake_case, and @Keep stops the shrinker from removing or renaming
 * the object.
 */
package com.solrodor.kmzs.report

import androidx.annotation.Keep

/**
 * 功能描述:所有参数key都在这里定义
 */
@Keep
object Key {
    /** 来源 */
    const val KEY_SOURCE = "source"
    /** 功能名称 */
    const val KEY_FUNCTION_NAME = "function_name"
    /** 操作 */
    const val KEY_ACTION = "action"
    /** 模型名称 */
    const val KEY_MODEL_NAME = "model_name"
    /** 渲染耗时 ms */
    const val KEY_RENDER_DURATION_MS = "render_duration_ms"
    /** 失败原因 */
    const val KEY_FAIL_REASON = "fail_reason"
    /** 模式 */
    const val KEY_MODE = "mode"
    /** 模型能力 */
    const val KEY_MODEL_CAPABILITY = "model_capability"
    /** 会话ID */
    const val KEY_SESSION_ID = "session_id"

    /** Prompt 字符长度 */
    const val KEY_PROMPT_LEN = "prompt_len"
    /** 时长 */
    const val KEY_DURATION = "duration"
    /** 数量 */
    const val KEY_COUNT = "count"
    /**  用户状态 */
    const val KEY_USER_STATUS="user_status"
    /** 图片数量 */
    const val KEY_IMAGE_COUNT="image_count"
    /** 金额 */
    const val KEY_PRICE="price"
    /** 链接平台 */
    const val KEY_LINK_PLATFORM="link_platform"
    /** 新用户 */
    const val KEY_NEW_USER="new_user"
    /** 渠道 */
    const val KEY_CHANNEL="channel"

    /** 模块名称 */
    const val KEY_MODULE_NAME="module_name"
    /** 积分编号 */
    const val KEY_POINT_NUMBER="point_number"
    /** 方式 */
    const val KEY_METHOD="method"
    /** 联系方式 */
    const val KEY_CONTACT="contact"
    /** 横幅ID */
    const val KEY_BANNER_ID="banner_id"
    /** 内容 */
    const val KEY_CONTENT="content"
    /** 结果 */
    const val KEY_RESULT="result"

    /** 类型 */
    const val KEY_TYPE="type"

    /** 来源 */
    const val KEY_FROM="from"

    /** 积分余额 */
    const val KEY_BALANCE_POINTS="balance_points"

    /** 消耗积分 */
    const val KEY_COST_POINTS="cost_points"

    /** 状态 */
    const val KEY_STATUS="status"
    /** 消息类型 */
    const val KEY_MSG_TYPE="msg_type"

    /** 按钮名称 */
    const val KEY_BUTTON_NAME="button_name"

    /** 功能ID */
    const val KEY_FUNCTION_ID="function_id"

    /** 模型 */
    const val KEY_MODEL="model"

    /** token 数量 */
    const val KEY_TOKEN_COUNT="token_count"

    /** 推荐词id*/
    const val KEY_REC_ID="rec_id"

    /** 积分消耗 */
    const val KEY_POINTS_COST="points_cost"

    /** 来源模型 */
    const val KEY_FROM_MODEL="from_model"

    /** 是否编辑 */
    const val KEY_HAS_EDIT="has_edit"

    /**
     * Separate from KEY_COUNT and KEY_DEFAULT_SELECTED_COUNT; each sends its own string, so a
     * count reported under one is not found under another.
     */
    const val KEY_MORE_COUNT="more_count"

    /** 是否有记忆 */
    const val KEY_HAS_MEMORY="has_memory"
    /** 点击内容 */
    const val KEY_BUTTON="button"
    /** 文件数量 */
    const val KEY_FILE_QUANTITY="file_quantity"

    const val KEY_DIALOGUE_TYPE = "dialogue_type"

    /**
     * KEY_STYLE, KEY_STYLE_NAME and KEY_PPT_STYLE send three different strings; they are not
     * aliases, so pick the one the receiving report expects.
     */
    const val KEY_STYLE = "style"

    /**
     * The video_type keys (KEY_VIDEO_TYPE, KEY_VIDEO_TYPE_ID, KEY_VIDEO_TYPE_CONFIG,
     * KEY_VIDEO_TYPE_COUNT) share a prefix, but each value is a separate parameter name.
     */
    const val KEY_VIDEO_TYPE = "video_type"

    /** 匹配到的关键词 */
    const val KEY_MATCHED_KEYWORD = "matched_keyword"

    /** 性别 */
    const val KEY_GENDER = "gender"

    /** 参考图平台 */
    const val KEY_REFERENCE_PLATFORM = "reference_platform"

    /** 产品id */
    const val KEY_PRODUCT_ID = "product_id"
    /** 产品导入类型 */
    const val KEY_PRODUCT_IMPORT_TYPE = "product_import_type"
    /**
     * This key and the next three use the has_ prefix, which the descriptions of KEY_HAS_EDIT,
     * KEY_HAS_REFERENCE and KEY_HAS_PRESENTER mark as whether-something flags.
     */
    const val KEY_HAS_PRODUCT_NAME = "has_product_name"
    const val KEY_HAS_SELLING_POINT = "has_selling_point"
    const val KEY_HAS_TARGET_AUDIENCE = "has_target_audience"
    const val KEY_HAS_USAGE_SCENE = "has_usage_scene"
    /** 参考图导入类型 */
    const val KEY_REFERENCE_IMPORT_TYPE = "reference_import_type"
    /** 是否有参考图 */
    const val KEY_HAS_REFERENCE = "has_reference"
    /** 模特类型 */
    const val KEY_PRESENTER_TYPE = "presenter_type"
    // 是否有模特
    const val KEY_HAS_PRESENTER = "has_presenter"

    /** 是否有配置变更 */
    const val KEY_HAS_CONFIG_CHANGE = "has_config_change"
    /** 是否使用多模态 */
    const val KEY_MULTIMODAL_USE = "multimodal_use"
    /** 编辑方式 */
    const val KEY_EDIT_TYPE = "edit_type"
    const val KEY_DEFAULT_SELECTED_COUNT = "default_selected_count"
    /** 任务ID */
    const val KEY_TASK_ID = "task_id"
    /** 创作类型 */
    const val KEY_CREATE_TYPE = "create_type"
    /** 视频类型配置 */
    const val KEY_VIDEO_TYPE_CONFIG = "video_type_config"
    /** 视频类型ID */
    const val KEY_VIDEO_TYPE_ID = "video_type_id"
    const val KEY_AGE_GROUP = "age_group"
    const val KEY_BODY_TYPE = "body_type"
    const val KEY_STYLE_NAME = "style_name"
    /** 脚本来源 */
    const val KEY_SCRIPT_SOURCE = "script_source"
    /** 视频时长 */
    const val KEY_VIDEO_DURATION = "video_duration"
    /** 是否首条消息 */
    const val KEY_IS_FIRST_MESSAGE="is_first_message"
    /** 文案生成方式 */
    const val KEY_WRITING_TYPE = "writing_type"

    /** 批量开关 */
    const val KEY_BATCH_ENABLED = "batch_enabled"
    /** 是否使用联网搜索 */
    const val KEY_WEB_SEARCH = "web_search"
    /** 素材类型 */
    const val KEY_ASSET_TYPE = "asset_type"
    /** 耗时 ms */
    const val KEY_ELAPSED_MS = "elapsed_ms"

    /** 图片ID */
    const val KEY_PIC_ID = "pic_id"

    /**
     * KEY_LANG_NAME and KEY_LANGUAGE are distinct values, "lang_name" and "language"; using the
     * wrong one puts the data under a different parameter.
     */
    const val KEY_LANG_NAME ="lang_name"
    const val KEY_LANGUAGE = "language"
    const val KEY_COLOR_NAME = "color_name"
    const val KEY_SHORTCUT_NAME ="shortcut_name"
    const val KEY_VIDEO_TYPE_COUNT="video_type_count"
    const val KEY_VIDEO_TOTAL_COUNT="video_total_count"
    const val KEY_VIDEO_INDEX="video_index"
    const val KEY_CLOSE_TYPE="close_type" //关闭类型
    const val KEY_SHOW_PROGRESS="show_progress" //是否显示进度
    const val KEY_POSITION="position" //位置
    const val KEY_ENTRY = "entry"  // 入口
    const val KEY_TASK_TYPE = "task_type"  // 任务类型
    const val KEY_STAGE = "stage"  // 阶段
    /**
     * Shares its description with KEY_REC_ID, yet the value differs ("recommend_id" vs "rec_id"),
     * so events using the two keys do not share a parameter.
     */
    const val KEY_RECOMMEND_ID = "recommend_id"  // 推荐词ID
    const val KEY_DISPLAY_AREA = "display_area"  // 展示区域
    const val KEY_FREQ_TYPE = "freq_type"  // 频次类型

    /**
     * From here to the end of the object the constants are sorted alphabetically by name, which
     * makes it quick to check whether a key already exists before adding one.
     */
    const val KEY_API_PROVIDER = "api_provider"
    const val KEY_APPEARANCE_TYPE = "appearance_type"
    const val KEY_ASSET_COUNT = "asset_count"
    const val KEY_BATCH_ID = "batch_id"
    /**
     * KEY_BUTTON_CHOICE, KEY_BUTTON and KEY_BUTTON_NAME are three separate parameter names.
     */
    const val KEY_BUTTON_CHOICE = "button_choice"
    const val KEY_CONNECTED = "connected"
    const val KEY_DETAIL_FILLED = "detail_filled"
    const val KEY_DISPLAY_TYPE = "display_type"
    /**
     * One of several time keys, with KEY_DURATION, KEY_ELAPSED_MS, KEY_RENDER_DURATION_MS,
     * KEY_PAGE_STAY_DURATION and KEY_VIDEO_DURATION; each is a separate parameter name.
     */
    const val KEY_DURATION_MS = "duration_ms"
    const val KEY_EXPORT_TYPE = "export_type"
    const val KEY_FEEDBACK = "feedback"
    /**
     * KEY_FUNCTION_MODULE, KEY_MODULE and KEY_MODULE_NAME are three distinct strings, not aliases
     * of one parameter.
     */
    const val KEY_FUNCTION_MODULE = "function_module"
    const val KEY_HAS_ATTACHMENT = "has_attachment"
    const val KEY_IP_MATCH = "ip_match"
    const val KEY_IS_IBU = "is_ibu"
    const val KEY_MATERIAL_ENTRY = "material_entry"
    const val KEY_MODULE = "module"
    const val KEY_OUTLINE_ID = "outline_id"
    /**
     * KEY_PAGE and KEY_PAGE_NAME send different strings; the page identifiers themselves are
     * defined in the Page object.
     */
    const val KEY_PAGE = "page"
    const val KEY_PAGE_COUNT = "page_count"
    const val KEY_PAGE_NAME = "page_name"
    const val KEY_PAGE_RANGE = "page_range"
    const val KEY_PAGE_STAY_DURATION = "page_stay_duration"
    /**
     * KEY_IMAGE_COUNT is also described as an image count, but "image_count" and
     * "picture_quantity" are different parameter names.
     */
    const val KEY_PICTURE_QUANTITY = "picture_quantity"
    const val KEY_PPT_STATUS = "ppt_status"
    const val KEY_PPT_STYLE = "ppt_style"
    /**
     * Distinct from KEY_FAIL_REASON ("fail_reason"); the two are not interchangeable in reports.
     */
    const val KEY_REASON = "reason"
    const val KEY_SCAN_SOURCE = "scan_source"
    const val KEY_SEGMENT_COUNT = "segment_count"
    const val KEY_SHORTCUT_ID = "shortcut_id"
    const val KEY_SKU_TYPE = "sku_type"
    const val KEY_SORT_ORDER = "sort_order"
    const val KEY_STORE_TYPE = "store_type"
    const val KEY_TAB_NAME = "tab_name"
    const val KEY_TARGET_USER = "target_user"
    const val KEY_TEMPLATE_ID = "template_id"
    const val KEY_TEMPLATE_NAME = "template_name"
    const val KEY_THINK = "think"
    /**
     * Pairs in naming with KEY_FROM_MODEL; both differ from KEY_MODEL and KEY_MODEL_NAME.
     */
    const val KEY_TO_MODEL = "to_model"
    const val KEY_TRIGGER = "trigger"
    const val KEY_TXT_NAME = "txt_name"
    const val KEY_USER_TYPE = "user_type"
    const val KEY_WEB_OS = "web_os"
}
