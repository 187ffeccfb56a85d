/*
 * Defines one stateless object whose only members are compile-time string constants naming tracked
 * events, grouped by screen or feature under the existing section comments. Nothing here runs or
 * holds mutable state, so callers need no call order and simply pass a constant wherever an
 * event-name string is expected. Because every member is a const val, Kotlin copies each string
 * into its call sites at compile time, so a changed value reaches only code that is recompiled.
 * The @Keep annotation asks the Android code shrinker to keep the object and its members instead
 * of removing or renaming them.
 */
package com.solrodor.kmzs.report

import androidx.annotation.Keep

/**
 * 埋点事件常量表
 */
@Keep
object Event {

    // 通用
    const val EVENT_START = "start_app"
    /**
     * For most constants the value is the name with EVENT_ dropped and lower-cased:
     * EVENT_LOGIN_SHOW gives login_show. Several groups further down do not follow this rule, so
     * look up the string itself rather than deriving it from the constant name when matching
     * recorded data.
     */
    const val EVENT_LOGIN_SHOW = "login_show"
    const val EVENT_LOGIN_SUCCESS = "login_success"
    const val EVENT_LOGIN_FAIL = "login_fail"
    const val EVENT_HOME_ENTER = "home_enter"
    const val EVENT_TAB_CLICK = "tab_click"
    const val EVENT_USER_SEND = "user_send"
    const val EVENT_USER_USE_FUNCTION = "user_use_function"
    /**
     * Success and failure are separate strings here, while some later groups, such as
     * claw_channel_connect_result or commerce_generate_result, use a single _result name whose
     * outcome cannot be read from the name alone.
     */
    const val EVENT_FUNCTION_USE_SUCCESS = "function_use_success"
    const val EVENT_ENTER_FUNCTION_PAGE = "enter_function_page"
    const val EVENT_LEAVE_FUNCTION_PAGE = "leave_function_page"
    const val EVENT_FUNCTION_USE_FAIL = "function_use_fail"
    const val EVENT_VOICE_BUTTON_CLICK = "voice_button_click"
    /**
     * Editing a value, even to spell out an abbreviation like ctn, changes the event name that
     * every caller passes. Renaming only the Kotlin constant leaves the passed string unchanged.
     */
    const val EVENT_REC_CTN_SHOW = "rec_ctn_show"
    const val EVENT_REC_CTN_CLICK = "rec_ctn_click"
    const val EVENT_REC_CTN_SUCCESS = "rec_ctn_success"
    const val EVENT_SUB_SHOW_TARGET = "sub_show_target"
    const val EVENT_WEB_COPY_CLICK = "web_copy_click"

    // 首页
    const val EVENT_HOME_PAGE_SHOW = "home_page_show"
    /**
     * Every value in this home-screen block begins with home_, so a home_ prefix filter selects
     * the whole group. home_enter, listed with the general events above, also matches that prefix.
     */
    const val EVENT_HOME_PRO_CLICK = "home_pro_click"
    const val EVENT_HOME_HISTORY_CLICK = "home_history_click"
    const val EVENT_HOME_FUNCTION_CLICK = "home_function_click"
    const val EVENT_HOME_FUNCTION_ALL_CLICK = "home_function_all_click"
    const val EVENT_HOME_VIDEO_CLICK = "home_video_click"
    const val EVENT_HOME_VIDEO_PAGE_CLICK = "home_video_page_click"
    const val EVENT_HOME_VIDEO_ALL_CLICK = "home_video_all_click"
    const val EVENT_HOME_IMAGE_CLICK = "home_image_click"
    const val EVENT_HOME_IMAGE_PAGE_CLICK = "home_image_page_click"
    const val EVENT_HOME_IMAGE_ALL_CLICK = "home_image_all_click"
    const val EVENT_HOME_SHORT_DRAMA_CLICK = "home_short_drama_click"
    const val EVENT_HOME_SHORT_DRAMA_PAGE_CLICK = "home_short_drama_page_click"
    const val EVENT_HOME_SHORT_DRAMA_ALL_CLICK = "home_short_drama_all_click"
    const val EVENT_HOME_MODEL_CLICK = "home_model_click"
    const val EVENT_HOME_MODEL_ALL_CLICK = "home_model_all_click"
    const val EVENT_HOME_FUNCTION_SHOW = "home_function_show"
    const val EVENT_HOME_SHORTCUT_CLICK = "home_shortcut_click"
    const val EVENT_HOME_SCROLL_UP = "home_scroll_up"
    const val EVENT_HOME_BANNER_SHOW = "home_banner_show"
    const val EVENT_HOME_BANNER_CLICK = "home_banner_click"
    const val EVENT_HOME_RECOMMEND_POPUP_SHOW = "home_recommend_popup_show"
    const val EVENT_HOME_RECOMMEND_POPUP_CLICK = "home_recommend_popup_click"
    const val EVENT_HOME_RECOMMEND_POPUP_CLOSE = "home_recommend_popup_close"
    const val EVENT_HOME_RECOMMEND_POPUP_SUPPRESS = "home_recommend_popup_suppress"

// 指令工作台
    const val EVENT_CLAW_INSTANCE_CREATE_RESULT = "claw_instance_create_result"

    /**
     * All values from here through claw_renew_result start with claw_, as does
     * claw_instance_create_result above, so one prefix selects the whole workbench group.
     */
    const val EVENT_CLAW_INTRO_SHOW = "claw_intro_show"
    const val EVENT_CLAW_INTRO_CREATE_CLICK = "claw_intro_create_click"
    const val EVENT_CLAW_MEMORY_SHOW = "claw_memory_show"
    const val EVENT_CLAW_MEMORY_ADD_CLICK = "claw_memory_add_click"
    const val EVENT_CLAW_MEMORY_CLEAR_CLICK = "claw_memory_clear_click"
    const val EVENT_CLAW_MEMORY_CLEAR_CONFIRM = "claw_memory_clear_confirm"
    const val EVENT_CLAW_MEMORY_SAVE_CLICK = "claw_memory_save_click"
    const val EVENT_CLAW_PROFILE_SHOW = "claw_profile_show"
    const val EVENT_CLAW_PROFILE_MODEL_CHANGE = "claw_profile_model_change"
    const val EVENT_CLAW_PROFILE_SAVE = "claw_profile__save"
    const val EVENT_CLAW_CHANNEL_SHOW = "claw_channel_show"
    const val EVENT_CLAW_CHANNEL_CONNECT_CLICK = "claw_channel_connect_click"
    const val EVENT_CLAW_CHANNEL_CONNECT_RESULT = "claw_channel_connect_result"
    const val EVENT_CLAW_CHANNEL_DISCONNECT_CLICK = "claw_channel_disconnect_click"
    const val EVENT_CLAW_WORKBENCH_SHOW = "claw_workbench_show"
    const val EVENT_CLAW_SETTINGS_SHOW = "claw_settings_show"
    const val EVENT_CLAW_HISTORY_CLICK = "claw_history_click"
    const val EVENT_CLAW_SESSION_CREATE = "claw_session_create"
    const val EVENT_CLAW_MESSAGE_SEND = "claw_message_send"
    const val EVENT_CLAW_MESSAGE_RESPONSE_START = "claw_message_response_start"
    /**
     * The abbreviation is kept in the value as well: EVENT_CLAW_MESSAGE_RESPONSE_SUC gives
     * claw_message_response_suc, not a value ending in _success.
     */
    const val EVENT_CLAW_MESSAGE_RESPONSE_SUC = "claw_message_response_suc"
    const val EVENT_CLAW_MESSAGE_RESPONSE_FAIL = "claw_message_response_fail"
    /**
     * ABORT and STOP are two distinct values, so code that treats both as an ended response has to
     * list both constants.
     */
    const val EVENT_CLAW_MESSAGE_RESPONSE_ABORT = "claw_message_response_abort"
    const val EVENT_CLAW_MESSAGE_RESPONSE_STOP = "claw_message_response_stop"
    const val EVENT_CLAW_MESSAGE_FEEDBACK = "claw_message_feedback"
    const val EVENT_CLAW_MESSAGE_SHARE = "claw_message_share"
    const val EVENT_CLAW_MESSAGE_COPY = "claw_message_copy"
    const val EVENT_CLAW_MESSAGE_EDIT_RESEND = "claw_message_edit_resend"
    const val EVENT_CLAW_RESTART_CLICK = "claw_restart_click"
    const val EVENT_CLAW_RESTART_CONFIRM = "claw_restart_confirm"
    const val EVENT_CLAW_EXPIRED_SHOW = "claw_expired_show"
    const val EVENT_CLAW_RENEW_CLICK = "claw_renew_click"
    const val EVENT_CLAW_RENEW_RESULT = "claw_renew_result"

    // 流式对话
    const val EVENT_DIALOGUE_SHOW = "dialogue_show"
    /**
     * Every dialogue value starts with dialogue_ and follows the name rule, for example
     * EVENT_DIALOGUE_SHORTCUT_EXPAND_CLICK gives dialogue_shortcut_expand_click.
     */
    const val EVENT_DIALOGUE_BACK_CLICK = "dialogue_back_click"
    const val EVENT_DIALOGUE_HOME_CLICK = "dialogue_home_click"
    const val EVENT_DIALOGUE_NEW_CHAT_CLICK = "dialogue_new_chat_click"
    const val EVENT_DIALOGUE_HISTORY_CLICK = "dialogue_history_click"
    const val EVENT_DIALOGUE_MODEL_SHOW = "dialogue_model_show"
    const val EVENT_DIALOGUE_MODEL_SELECT = "dialogue_model_select"
    const val EVENT_DIALOGUE_HISTORY_SHOW = "dialogue_history_show"
    const val EVENT_DIALOGUE_HISTORY_USE = "dialogue_history_use"
    const val EVENT_DIALOGUE_MODEL_USE = "dialogue_model_use"
    const val EVENT_DIALOGUE_MODEL_USE_SUCCESS = "dialogue_model_use_success"
    const val EVENT_DIALOGUE_MODEL_USE_FAIL = "dialogue_model_use_fail"
    const val EVENT_DIALOGUE_SHORTCUT_SHOW = "dialogue_shortcut_show"
    const val EVENT_DIALOGUE_SHORTCUT_USE = "dialogue_shortcut_use"
    const val EVENT_DIALOGUE_SHORTCUT_CLICK = "dialogue_shortcut_click"
    const val EVENT_DIALOGUE_SHORTCUT_EXPAND_CLICK = "dialogue_shortcut_expand_click"
    const val EVENT_DIALOGUE_SHORTCUT_SUCCESS = "dialogue_shortcut_success"
    const val EVENT_DIALOGUE_SHORTCUT_FAIL = "dialogue_shortcut_fail"
    // Pro 能力
    const val EVENT_BOX_SHOW = "box_show"
    /**
     * The contraction is kept in the value, box_cont_click, so a search for a spelled-out form
     * will not find it.
     */
    const val EVENT_BOX_CONT_CLICK = "box_cont_click"

    // PPT指令编排
    const val EVENT_PPT_SHOW = "ppt_show"
    const val EVENT_PPT_CONFIRM_TOAST_SHOW = "ppt_confirm_toast_show"
    const val EVENT_PPT_CLICK = "ppt_click"
    /**
     * UPL and LANG stay shortened in their values (ppt_upl_show, ppt_lang_show). KEYWORDPOP below
     * is written as one word, giving ppt_keywordpop_show rather than ppt_keyword_pop_show.
     */
    const val EVENT_PPT_UPL_SHOW = "ppt_upl_show"
    const val EVENT_PPT_LANG_SHOW = "ppt_lang_show"
    const val EVENT_PPT_KEYWORDPOP_SHOW = "ppt_keywordpop_show"
    const val EVENT_PPT_KEYWORDPOP_CANCEL_CLICK = "ppt_keywordpop_cancel_click"
    const val EVENT_PPT_KEYWORDPOP_GENERATE_CLICK = "ppt_keywordpop_generate_click"
    const val EVENT_PPT_KEYWORDPOP_CLOSE_CLICK = "ppt_keywordpop_close_click"
    const val EVENT_PPT_STYLE_SHOW = "ppt_style_show"
    const val EVENT_PPT_PAGE_SHOW = "ppt_page_show"
    const val EVENT_PPT_MATERIAL_CHANGE_CLICK = "ppt_material_change_click"
    /**
     * From here the values use the pptexport_ prefix with no inner underscore:
     * EVENT_PPT_EXPORT_SHOW gives pptexport_show, not ppt_export_show. As a result, a filter on
     * ppt_ does not select this export block.
     */
    const val EVENT_PPT_EXPORT_SHOW = "pptexport_show"
    const val EVENT_PPT_EXPORT_PPT_CLICK = "pptexport_ppt_click"
    const val EVENT_PPT_EXPORT_PDF_CLICK = "pptexport_pdf_click"
    const val EVENT_PPT_EXPORT_PIC_CLICK = "pptexport_pic_click"
    const val EVENT_PPT_EXPORT_EDIT_CLICK = "pptexport_edit_click"
    /**
     * EDIT_SAVE is joined into one word in the value, giving pptexport_editsave_click.
     */
    const val EVENT_PPT_EXPORT_EDIT_SAVE_CLICK = "pptexport_editsave_click"
    const val EVENT_PPT_EXPORT_CLOSE_CLICK = "pptexport_close_click"
    const val EVENT_PPT_EXPORT_DTIME_SHOW = "pptexport_dtime_show"
    const val EVENT_PPT_EXPORT_DTIME_CLOSE_CLICK = "pptexport_dtime_close_click"

    // 对话中的PPT
    const val EVENT_TALK_EDIT_SHOW = "talk_edit_show"
    const val EVENT_TALK_EDIT_CLICK = "talk_edit_click"
    const val EVENT_TALK_PPT_SHOW = "talk-ppt-show"
    const val EVENT_TALK_PPT_DETAIL_CLICK = "talk_ppt_detail_click"
    const val EVENT_TALK_PPT_DOWNLOAD_CLICK = "talk_ppt_download_click"
    /**
     * The format is joined to the word download in these values, for example
     * talk_ppt_downloadppt_click, while the generic event above is talk_ppt_download_click. A
     * prefix match on talk_ppt_download therefore catches all four.
     */
    const val EVENT_TALK_PPT_DOWNLOAD_PPT_CLICK = "talk_ppt_downloadppt_click"
    const val EVENT_TALK_PPT_DOWNLOAD_PDF_CLICK = "talk_ppt_downloadpdf_click"
    const val EVENT_TALK_PPT_DOWNLOAD_PIC_CLICK = "talk_ppt_downloadpic_click"
    const val EVENT_TALK_PPT_RETRY_SHOW = "talk_ppt_retry_show"
    const val EVENT_TALK_PPT_RETRY_CLICK = "talk_ppt_retry_click"

    // PPT Pro - PPT指令编排
    const val EVENT_PPT_PRO_SHOW = "pptpro_show"
    /**
     * PPT_PRO becomes pptpro_ in every value of this block. AI_RETRY and AI_JUMP below are written
     * as airetry and aijump, for example pptpro_airetry_click, and none of these values match a
     * ppt_ prefix.
     */
    const val EVENT_PPT_PRO_TALKPOP_SHOW = "pptpro_talkpop_show"
    const val EVENT_PPT_PRO_TALKPOP_GENERATE_CLICK = "pptpro_talkpop_generate_click"
    const val EVENT_PPT_PRO_TALKPOP_VIEW_CLICK = "pptpro_talkpop_view_click"
    const val EVENT_PPT_PRO_TALKPOP_CLOSE = "pptpro_talkpop_close"
    const val EVENT_PPT_PRO_REF_ADD_CLICK = "pptpro_ref_add_click"
    const val EVENT_PPT_PRO_REF_CANCEL_CLICK = "pptpro_ref_cancel_click"
    const val EVENT_PPT_PRO_AI_RETRY_CLICK = "pptpro_airetry_click"
    const val EVENT_PPT_PRO_DETAIL_RETRY_CLICK = "pptpro_detail_retry_click"
    const val EVENT_PPT_PRO_AI_JUMP_CLICK = "pptpro_aijump_click"
    const val EVENT_PPT_PRO_SEND_BLOCK_SHOW = "pptpro_send_block_show"
    const val EVENT_PPT_PRO_ACTION_SHOW = "pptpro_action_show"
    const val EVENT_PPT_PRO_SEND_CLICK = "pptpro_send_click"
    const val EVENT_PPT_PRO_EDIT_CLICK = "pptpro_edit_click"
    const val EVENT_PPT_PRO_SHARE_CLICK = "pptpro_share_click"
    const val EVENT_PPT_PRO_DOWNLOAD_CLICK = "pptpro_download_click"

    // 视频产出
    const val EVENT_ASSET_MODULE_SHOW = "asset_module_show"
    /**
     * This group mixes two prefixes, asset_ and media_detail_, so no single prefix selects the
     * whole block.
     */
    const val EVENT_ASSET_LOAD_RESULT = "asset_load_result"
    const val EVENT_MEDIA_DETAIL_VIEW = "media_detail_view"
    const val EVENT_MEDIA_DETAIL_DOWNLOAD_CLICK = "media_detail_download_click"
    const val EVENT_MEDIA_DETAIL_SHARE_CLICK = "media_detail_share_click"
    const val EVENT_MEDIA_DETAIL_MORE_CLICK = "media_detail_more_click"

    // 任务
    const val EVENT_TASK_SUBMIT = "task_submit"
    /**
     * task_submit is a prefix of task_submit_success, so a startsWith check on the first also
     * matches the second. Compare whole strings when the two must stay apart.
     */
    const val EVENT_TASK_SUBMIT_SUCCESS = "task_submit_success"
    const val EVENT_TASK_PROCESS_SUCCESS = "task_process_success"
    const val EVENT_TASK_PROCESS_FAIL = "task_process_fail"
    const val EVENT_TASK_HISTORY_UNREAD_CLICK = "task_history_unread_click"

    // 登录
    const val EVENT_SCAN_LOGIN_ENTRY_CLICK = "scan_login_entry_click"
    /**
     * All seven values start with scan_login_, and UNLOGIN is kept as written, for example
     * scan_login_unlogin_popup_show.
     */
    const val EVENT_SCAN_LOGIN_UNLOGIN_POPUP_SHOW = "scan_login_unlogin_popup_show"
    const val EVENT_SCAN_LOGIN_UNLOGIN_POPUP_CLICK = "scan_login_unlogin_popup_click"
    const val EVENT_SCAN_LOGIN_CONFIRM_SHOW = "scan_login_confirm_show"
    const val EVENT_SCAN_LOGIN_AUTHORIZE_CLICK = "scan_login_authorize_click"
    const val EVENT_SCAN_LOGIN_CANCEL_CLICK = "scan_login_cancel_click"
    const val EVENT_SCAN_LOGIN_SCAN_RESULT = "scan_login_scan_result"

    // 语音
    const val EVENT_VOICE_AUTH_SHOW = "voice_auth_show"
    /**
     * voice_button_click in the general block above also starts with voice_, so a voice_ prefix
     * filter picks it up along with this group.
     */
    const val EVENT_VOICE_AUTH_SUCCESS = "voice_auth_success"
    const val EVENT_VOICE_INPUT_SHOW = "voice_input_show"
    const val EVENT_VOICE_INPUT_SUCCESS = "voice_input_success"
    const val EVENT_VOICE_INPUT_FAIL = "voice_input_fail"

    // 其他
    const val EVENT_SOLVE_CAMERA_SHOW = "solvecamera_show"
    /**
     * SOLVE_CAMERA is written solvecamera in the value, as in solvecamera_photo_click, while the
     * result events just below use solve_. The two halves therefore do not share the solve_
     * prefix, because the character after solve is c, not an underscore.
     */
    const val EVENT_SOLVE_CAMERA_PHOTO_CLICK = "solvecamera_photo_click"
    const val EVENT_SOLVE_CAMERA_CAMERA_CLICK = "solvecamera_camera_click"
    const val EVENT_SOLVE_SUC = "solve_suc"
    const val EVENT_SOLVE_FAIL = "solve_fail"
    const val EVENT_GUIDE_SHOW = "guide_show"
    const val EVENT_FEEDBACK_SHOW = "feedback_show"
    const val EVENT_FEEDBACK_CLICK = "feedback_click"
    const val EVENT_SETTING_CLICK = "setting_click"
    const val EVENT_SETTING_WEB_CLICK = "setting_web_click"
    const val EVENT_RATE_SHOW = "rate_show"
    const val EVENT_RATE_CLICK = "rate_click"

    // 订阅/会员
    const val EVENT_SUBSCRIPTION_SHOW = "subscription_show"
    const val EVENT_SUBSCRIPTION_CLICK = "subscription_click"
    const val EVENT_SUBSCRIPTION_ADVANCE_CLICK = "subscription_advance_click"
    const val EVENT_SUBSCRIPTION_SUCCESS = "subscription_success"
    const val EVENT_SUBSCRIPTION_FAIL = "subscription_fail"
    const val EVENT_SUBSCRIPTION_PAY_START = "subscription_pay_start"
    /**
     * The constant names say POINTS_PAY, but the values say points_payment: EVENT_POINTS_PAY_SHOW
     * gives points_payment_show. The grant events below use points_grant_ instead.
     */
    const val EVENT_POINTS_PAY_SHOW = "points_payment_show"
    const val EVENT_POINTS_PAY_CLICK = "points_payment_click"
    const val EVENT_POINTS_PAY_SUCCESS = "points_payment_success"
    const val EVENT_POINTS_PAY_FAIL = "points_payment_fail"
    const val EVENT_POINTS_GRANT_NEWUSER = "points_grant_newuser"
    const val EVENT_POINTS_GRANT_NEWUSER_SUCCESS = "points_grant_newuser_success"
    const val EVENT_POINTS_GRANT_NEWUSER_FAIL = "points_grant_newuser_fail"

    // 解决方案
    const val EVENT_RESOLVE_SHOW = "resolve_show"
    const val EVENT_RESOLVE_TOPIC_CLICK = "resolve_topic_click"
    const val EVENT_RESOLVE_COPY_CLICK = "resolve_copy_click"
    const val EVENT_RESOLVE_RETRY_CLICK = "resolve_retry_click"

    // 解决方案历史记录
    const val EVENT_SOLVE_HISTORY_SHOW = "solvehistory_show"
    /**
     * SOLVE_HISTORY becomes solvehistory in every value here, for example solvehistory_sort_click,
     * which does not match a solve_ prefix.
     */
    const val EVENT_SOLVE_HISTORY_CLICK = "solvehistory_click"
    const val EVENT_SOLVE_HISTORY_DETAIL_CLICK = "solvehistory_detail_click"
    const val EVENT_SOLVE_HISTORY_SORT_CLICK = "solvehistory_sort_click"
    const val EVENT_SOLVE_HISTORY_CLEAR_CLICK = "solvehistory_clear_click"

    // 换一页
    const val EVENT_CHANGE_PAGE_SHOW = "changepage_show"
    /**
     * CHANGE_PAGE is joined as changepage in every value of this block, and NEW_PAGE further down
     * becomes newpage. For example, EVENT_CHANGE_PAGE_NEW_PAGE_TXT_CLICK gives
     * changepage_newpage_txt_click.
     */
    const val EVENT_CHANGE_PAGE_TEMPLATE_CLICK = "changepage_template_click"
    const val EVENT_CHANGE_PAGE_NEW_CLICK = "changepage_new_click"
    const val EVENT_CHANGE_PAGE_USE_CLICK = "changepage_use_click"
    const val EVENT_CHANGE_PAGE_CANCEL_CLICK = "changepage_cancel_click"
    const val EVENT_CHANGE_PAGE_STYLE_CLICK= "changepage_style_click"
    const val EVENT_CHANGE_PAGE_COLOR_CLICK= "changepage_color_click"
    const val EVENT_CHANGE_PAGE_MY_SHOW = "changepage_my_show"
      /**
       * The deeper indentation on these lines only groups them visually under the show event
       * above. Kotlin ignores it, and they are ordinary members of the object like the rest.
       */
      const val EVENT_CHANGE_PAGE_MY_LEFT_CLICK = "changepage_my_left_click"
      const val EVENT_CHANGE_PAGE_MY_RIGHT_CLICK = "changepage_my_right_click"
      const val EVENT_CHANGE_PAGE_MY_TXT_CLICK = "changepage_my_txt_click"
      const val EVENT_CHANGE_PAGE_MY_PIC_CLICK = "changepage_my_pic_click"
      const val EVENT_CHANGE_PAGE_TEMPLATE_STYLE_CLICK= "changepage_template_style_click"
      const val EVENT_CHANGE_PAGE_TEMPLATE_COLOR_CLICK= "changepage_template_color_click"
    const val EVENT_CHANGE_PAGE_NEW_PAGE_SHOW = "changepage_newpage_show"
      const val EVENT_CHANGE_PAGE_NEW_PAGE_TXT_CLICK = "changepage_newpage_txt_click"
      const val EVENT_CHANGE_PAGE_NEW_PAGE_PIC_CLICK = "changepage_newpage_pic_click"
      const val EVENT_CHANGE_PAGE_NEW_PAGE_USE_CLICK = "changepage_newpage_use_click"

    //转发
    const val EVENT_FBAR_SHOW = "fbar_show"
    /**
     * TRANSP and NONTRANSP are kept as written. fbar_nontransp_click does not start with
     * fbar_transp, so the two events can also be told apart by prefix.
     */
    const val EVENT_FBAR_TRANSP_CLICK = "fbar_transp_click"
    const val EVENT_FBAR_NONTRANSP_CLICK = "fbar_nontransp_click"
    const val EVENT_FBAR_CLOSE_CLICK = "fbar_close_click"
    const val EVENT_FBAR_EXPAND_CLICK = "fbar_expand_click"

    //悬浮窗
    const val EVENT_FLOAT_SHOW = "float_show"
    /**
     * Every value from here through float_fswitch_close_click starts with float_, except the two
     * floatstyle_ values, which lack the underscore. The fpop_ values after that form a separate
     * prefix.
     */
    const val EVENT_FLOAT_CLICK = "float_click"
    const val EVENT_FLOAT_CLOSE_CLICK = "float_close_click"
    const val EVENT_FLOAT_REPOP_SHOW = "float_repop_show"
    const val EVENT_FLOAT_REPOP_START_CLICK = "float_repop_start_click"
    const val EVENT_FLOAT_REPOP_CANCEL_CLICK = "float_repop_cancel_click"

    //权限引导弹窗
    const val EVENT_FLOAT_POP_SHOW = "float_pop_show"
    const val EVENT_FLOAT_POP_CANCEL_CLICK = "float_pop_cancel_click"
    const val EVENT_FLOAT_POP_SET_CLICK = "float_pop_set_click"
    //浮窗样式
    const val EVENT_FLOAT_STYLE_SHOW = "floatstyle_show"
    /**
     * FLOAT_STYLE is joined as floatstyle in these two values, yet EVENT_FLOAT_STSWITCH_CLICK and
     * the FSWITCH events after it return to float_.
     */
    const val EVENT_FLOAT_STYLE_BAR_CLICK = "floatstyle_bar_click"
    const val EVENT_FLOAT_STYLE_POP_CLICK = "floatstyle_pop_click"
    const val EVENT_FLOAT_STSWITCH_CLICK = "float_stswitch_click"
    const val EVENT_FLOAT_FSWITCH_SHOW = "float_fswitch_show"
    const val EVENT_FLOAT_FSWITCH_CLICK = "float_fswitch_click"
    const val EVENT_FLOAT_FSWITCH_CLOSE_CLICK = "float_fswitch_close_click"
    //悬浮窗点击后出现的结果页
    const val EVENT_FPOP_SHOW = "fpop_show"
    const val EVENT_FPOP_COPY_CLICK = "fpop_copy_click"
    const val EVENT_FPOP_MORE_BAR_CLICK = "fpop_more_bar_click"
    const val EVENT_FPOP_CLOSE_CLICK = "fpop_close_click"
    const val EVENT_FPOP_MORE_CLOSE_CLICK = "fpop_more_close_click"

    //（机构）文案、视频切换
    const val EVENT_OUTLINE_SHOW = "outline_show"
    const val EVENT_OUTLINE_CREATE_CLICK = "outline_create_click"
    const val EVENT_OUTLINE_DRAG_TOAST_SHOW = "outline_drag_toast_show"
    const val EVENT_OUTLINE_DRAG_START = "outline_drag_start"
    const val EVENT_OUTLINE_EDIT_CLICK = "outline_edit_click"
    /**
     * EDIT_PAGE is joined as editpage in these values, for example outline_editpage_save_click,
     * unlike outline_edit_click just above.
     */
    const val EVENT_OUTLINE_EDIT_PAGE_SHOW = "outline_editpage_show"
    const val EVENT_OUTLINE_EDIT_PAGE_CANCEL_CLICK = "outline_editpage_cancel_click"
    const val EVENT_OUTLINE_EDIT_PAGE_SAVE_CLICK = "outline_editpage_save_click"
    const val EVENT_OUTLINE_CHANGE_CLICK = "outline_change_click"
    const val EVENT_OUTLINE_COPY_CLICK = "outline_copy_click"
    const val EVENT_OUTLINE_SHARE_CLICK = "outline_share_click"
    /**
     * The timer task events share this block but use the timer_task_ prefix, so an outline_ filter
     * leaves them out.
     */
    const val EVENT_TIMER_TASK_SHOW = "timer_task_show"
    const val EVENT_TIMER_TASK_CREATE_SUCCESS = "timer_task_create_success"
    const val EVENT_TIMER_TASK_CREATE_FAIL = "timer_task_create_fail"
    const val EVENT_TIMER_TASK_ADD_CLICK = "timer_task_add_click"
    const val EVENT_TIMER_TASK_MORE_CLICK = "timer_task_more_click"
    /**
     * timer_task_more_click is a prefix of this value, so only a whole-string comparison keeps the
     * two more-click events apart.
     */
    const val EVENT_TIMER_TASK_MORE_CLICK_BTN = "timer_task_more_click_btn"

    /**
     * These aippt_ values follow the name rule directly. aippt_export_success, which shares the
     * prefix, sits among the presenter constants below, so searching only this block misses it.
     */
    const val EVENT_AIPPT_ENTRY_SHOW = "aippt_entry_show"
    const val EVENT_AIPPT_ENTRY_CLICK = "aippt_entry_click"
    const val EVENT_AIPPT_CREATE_SEND = "aippt_create_send"
    const val EVENT_AIPPT_GENERATE_START = "aippt_generate_start"
    const val EVENT_AIPPT_GENERATE_DONE = "aippt_generate_done"
    const val EVENT_AIPPT_PAGE_DONE = "aippt_page_done"
    const val EVENT_AIPPT_OUTLINE_DONE = "aippt_outline_done"

    // Presenter 数字人形象创建
    const val EVENT_PRESENTER_TAB_CLICK = "presenter_tab_click"
    const val EVENT_PRESENTER_CREATE_CLICK = "presenter_create_click"
    const val EVENT_PRESENTER_SELECT = "presenter_select"
    const val EVENT_PRESENTER_PHOTO_UPLOAD_RESULT = "presenter_photo_upload_result"
    const val EVENT_PRESENTER_CREATE_ENTER = "presenter_create_enter"
    const val EVENT_PRESENTER_CREATE_RESULT = "presenter_create_result"
    const val EVENT_PRESENTER_MANAGE_ENTER = "presenter_manage_enter"
    /**
     * Although it sits among the presenter constants, this value starts with aippt_, and a
     * presenter_ filter will not select it.
     */
    const val EVENT_AIPPT_EXPORT_SUCCESS = "aippt_export_success"
    
    // 商品batch_sku
    const val KEY_LOAD_SKU = "load_sku"
    /**
     * These names use KEY_ rather than EVENT_, and the value drops that prefix in the same way:
     * KEY_LOAD_SKU gives load_sku.
     */
    const val KEY_LOAD_SKU_SUCCESS = "load_sku_success"
    const val KEY_LOAD_SKU_FAIL = "load_sku_fail"

    // Commerce
    const val EVENT_COMMERCE_SHOW = "commerce_show"
    /**
     * Every value in this block starts with commerce_, and STEP1 and STEP2 keep the digit
     * attached, as in commerce_step1_click.
     */
    const val EVENT_COMMERCE_PRODUCT_LINK_CLICK = "commerce_product_link_click"
    const val EVENT_COMMERCE_PRODUCT_LINK_SUBMIT = "commerce_product_link_submit"
    const val EVENT_COMMERCE_PRODUCT_LINK_RESULT = "commerce_product_link_result"
    const val EVENT_COMMERCE_BATCH_CONFIG_CHANGE = "commerce_batch_config_change"
    const val EVENT_COMMERCE_STEP1_CLICK = "commerce_step1_click"
    const val EVENT_COMMERCE_GENERATE_CLICK = "commerce_generate_click"
    const val EVENT_COMMERCE_GENERATE_RESULT = "commerce_generate_result"
    const val EVENT_COMMERCE_BATCH_SCRIPT_PREPARE = "commerce_batch_script_prepare"
    const val EVENT_COMMERCE_REFERENCE_LINK_CLICK = "commerce_reference_link_click"
    const val EVENT_COMMERCE_REFERENCE_LINK_SUBMIT = "commerce_reference_link_submit"
    const val EVENT_COMMERCE_REFERENCE_LINK_RESULT = "commerce_reference_link_result"
    const val EVENT_COMMERCE_SCRIPT_EDIT = "commerce_script_edit"
    const val EVENT_COMMERCE_SCRIPT_GENERATE_RESULT = "commerce_script_generate_result"
    const val EVENT_COMMERCE_RECORD_VIEW = "commerce_record_view"
    const val EVENT_COMMERCE_PLAY_CLICK = "commerce_play_click"
    /**
     * commerce_regenerate_click is not a prefix of commerce_script_regenerate_click, because
     * script_ comes right after commerce_ in the latter. A prefix check on the first therefore
     * does not catch the script variant.
     */
    const val EVENT_COMMERCE_REGENERATE_CLICK = "commerce_regenerate_click"
    const val EVENT_COMMERCE_SCRIPT_REGENERATE_CLICK = "commerce_script_regenerate_click"
    const val EVENT_COMMERCE_STEP2_CLICK = "commerce_step2_click"
    const val EVENT_COMMERCE_BATCH_SWITCH = "commerce_batch_switch"
    const val EVENT_COMMERCE_DOWNLOAD_CLICK = "commerce_download_click"

}
