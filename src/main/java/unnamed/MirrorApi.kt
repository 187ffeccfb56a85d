/*
 * Declares the client side of the app's backend HTTP API: every call is a suspending request for
 * files, points, sign-in tokens, QR login, OpenClaw agents and chats, home page content, chat
 * sync, user data, generated videos, PPT, feedback and image/video generation. Most calls decode
 * the reply into an ApiResData wrapper. The two token calls return the raw Response body, and they
 * add the headers "continue-request: 0" and "refresh-token: 0". Long-running jobs come in pairs: a
 * start call, then a ".../query" or status call that is polled by task id or batch id. File
 * transfer takes two steps: first request a presign, then use the result to upload or fetch.
 */
package unnamed

import com.callaren.phonelogin.data.AppUserInfo
import com.solrodor.kmzs.bean.AgentGatherInfoBean
import com.solrodor.kmzs.bean.AgentGatherResult
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AiModelGroupBean
import com.solrodor.kmzs.bean.AiTalentGenerateOptions
import com.solrodor.kmzs.bean.AiTalentGenerateResult
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.CarryVideoFaceAuditResult
import com.solrodor.kmzs.bean.CarryVideoLinkParseRequest
import com.solrodor.kmzs.bean.CarryVideoProductLinkParseResult
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.bean.CarryVideoRecordListResult
import com.solrodor.kmzs.bean.CarryVideoScriptSaveResult
import com.solrodor.kmzs.bean.CarryVideoTalentBean
import com.solrodor.kmzs.bean.CarryVideoTalentListResult
import com.solrodor.kmzs.bean.CarryVideoTypeListResult
import com.solrodor.kmzs.bean.ChatFeedBack
import com.solrodor.kmzs.bean.ClawAgentBean
import com.solrodor.kmzs.bean.ClawAttachmentBean
import com.solrodor.kmzs.bean.ClawAutomationBean
import com.solrodor.kmzs.bean.ClawAutomationCreateBody
import com.solrodor.kmzs.bean.ClawAutomationEnabledBody
import com.solrodor.kmzs.bean.ClawAutomationListResult
import com.solrodor.kmzs.bean.ClawAutomationUpdateBody
import com.solrodor.kmzs.bean.ClawBindAttachmentBody
import com.solrodor.kmzs.bean.ClawBindAttachmentResult
import com.solrodor.kmzs.bean.ClawChannelBindBean
import com.solrodor.kmzs.bean.ClawChannelBindStartBody
import com.solrodor.kmzs.bean.ClawChannelBindWaitBody
import com.solrodor.kmzs.bean.ClawChatMessageListResult
import com.solrodor.kmzs.bean.ClawConversationBean
import com.solrodor.kmzs.bean.ClawConversationListResult
import com.solrodor.kmzs.bean.ClawCreateAgentBody
import com.solrodor.kmzs.bean.ClawDeleteConversationBody
import com.solrodor.kmzs.bean.ClawMemoryBean
import com.solrodor.kmzs.bean.ClawMemorySaveBody
import com.solrodor.kmzs.bean.ClawModelsResult
import com.solrodor.kmzs.bean.ClawProfileBean
import com.solrodor.kmzs.bean.ClawProfilePrefsBody
import com.solrodor.kmzs.bean.ClawProfileSaveBody
import com.solrodor.kmzs.bean.ClawProvisionTaskBean
import com.solrodor.kmzs.bean.ClawQuotaBean
import com.solrodor.kmzs.bean.ClawReadConversationBody
import com.solrodor.kmzs.bean.ClawSendMessageBody
import com.solrodor.kmzs.bean.ClawSendMessageResult
import com.solrodor.kmzs.bean.ClawShareConversationBody
import com.solrodor.kmzs.bean.ClawShareLinkBean
import com.solrodor.kmzs.bean.ClawStopConversationBody
import com.solrodor.kmzs.bean.ClawUploadPresignBody
import com.solrodor.kmzs.bean.GenImageQueryBatchInfo
import com.solrodor.kmzs.bean.GenImageQueryInfo
import com.solrodor.kmzs.bean.GenImageStyleBean
import com.solrodor.kmzs.bean.GenVideoBatchBean
import com.solrodor.kmzs.bean.HomeAssistantObj
import com.solrodor.kmzs.bean.HotReplicaVideoLinkParseResult
import com.solrodor.kmzs.bean.ImageReportBodyBean
import com.solrodor.kmzs.bean.IntegralBean
import com.solrodor.kmzs.bean.LangResult
import com.solrodor.kmzs.bean.MediaPresignResult
import com.solrodor.kmzs.bean.ModelIconMapBean
import com.solrodor.kmzs.bean.PointRecordResponse
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.bean.PptTemplateDeleteResult
import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.solrodor.kmzs.bean.PptTemplateParentBean
import com.solrodor.kmzs.bean.PptTemplateSaveRequest
import com.solrodor.kmzs.bean.RecommendBean
import com.solrodor.kmzs.bean.RefreshTokenRequest
import com.solrodor.kmzs.bean.ScanLoginBean
import com.solrodor.kmzs.bean.SectionGroupBean
import com.solrodor.kmzs.bean.ShareRequestBean
import com.solrodor.kmzs.bean.ShareResponseBean
import com.solrodor.kmzs.bean.StoreVisitRecordBean
import com.solrodor.kmzs.bean.StoreVisitRecordListResult
import com.solrodor.kmzs.bean.StoreVisitTypeListResult
import com.solrodor.kmzs.bean.SyncBatchDeleteRequest
import com.solrodor.kmzs.bean.SyncBatchDeleteResult
import com.solrodor.kmzs.bean.SyncBootstrapRequest
import com.solrodor.kmzs.bean.SyncBootstrapResult
import com.solrodor.kmzs.bean.SyncDialogListResult
import com.solrodor.kmzs.bean.SyncMessageDeleteResult
import com.solrodor.kmzs.bean.SyncSessionDeleteResult
import com.solrodor.kmzs.bean.SyncSessionListResult
import com.solrodor.kmzs.bean.SyncSessionTitleResult
import com.solrodor.kmzs.bean.UpgradeTokenRequest
import com.solrodor.kmzs.bean.UserAssetActionResult
import com.solrodor.kmzs.bean.UserAssetListResult
import com.solrodor.kmzs.bean.UserPreferenceBean
import com.solrodor.kmzs.bean.VideoGenerateBatchResult
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.bean.WordGenPicBatchBean
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.bean.WordGenPicRecord
import com.solrodor.kmzs.bean.preSignedBean
import com.solrodor.kmzs.bean.slides.SlidesArtifactsDto
import com.solrodor.kmzs.bean.slides.SlidesDocDto
import com.solrodor.kmzs.bean.slides.SlidesExportResultDto
import com.solrodor.kmzs.bean.slides.SlidesOutlineDto
import com.solrodor.kmzs.bean.slides.SlidesShareResultDto
import com.solrodor.kmzs.bean.slides.SlidesTemplateOverviewDto
import com.solrodor.kmzs.business.aippt.bean.PptExportResp
import com.solrodor.kmzs.business.aippt.bean.PptOutlineDetailResp
import com.solrodor.kmzs.business.aippt.bean.PptOutlineSaveResp
import com.solrodor.kmzs.business.aippt.bean.PptShareResp
import com.solrodor.kmzs.business.aippt.bean.PptTaskStatusResp

import kotlin.Unit
import kotlin.jvm.JvmSuppressWildcards

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url
import com.google.gson.JsonObject

interface MirrorApi {

    // ================= 公用 =================

    /**
     * 文件上传获取临时鉴权
     */
    @POST("/api/v1/file/upload/presign")
    suspend fun presignUpload(@Body params: Map<String, String>): ApiResData<preSignedBean?>?

    /**
     * 文件获取临时鉴权
     */
    @POST("/api/v1/file/get/presign")
    suspend fun presignFileGet(@Body params: Map<String, String>): ApiResData<preSignedBean?>?

    /**
     * 同步文件获取临时鉴权
     */
    @POST("/api/v2/ai/chat/sync/media/presign")
    suspend fun presignSyncMedia(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResData<MediaPresignResult?>?

    /**
     * 下载文件
     */
    @GET
    @Streaming
    suspend fun downloadFileFromUrl(
        @Url uri: String,
        @Header("isInject") isInject: Int = 1,
    ): ResponseBody?

    /**
     * 获取支持语言
     */
    @GET("/api/v1/translate/languages")
    suspend fun getTranslateLanguages(): ApiResData<LangResult?>?

    /**
     * 获取img-model-icon映射
     */
    @GET("/api/v1/ai/chat/models/icon-map")
    suspend fun getModelIconMap(): ApiResData<List<ModelIconMapBean>?>?

    /**
     * 获取积分数
     */
    @GET("/api/v1/users/points")
    suspend fun getPoints(): ApiResData<IntegralBean?>?

    /**
     * The new-user points reward of the signed-in user: its amount and whether it was claimed.
     */
    @GET("/api/v1/users/points/new-user-reward")
    suspend fun getNewUserReward(): ApiResData<com.solrodor.kmzs.bean.RewardBean?>?

    /**
     * Claims the new-user points reward once; code 9205 when it was claimed already.
     */
    @POST("/api/v1/users/points/new-user-reward")
    suspend fun claimNewUserReward(): ApiResData<Any?>?

    /**
     * 积分汇总查询
     */
    @GET("/api/v1/users/points/transactions")
    suspend fun listPointTransactions(
        @Query("start") start: Long,
        @Query("limit") limit: Int,
        @Query("flowDirection") flowDirection: Int? = null,
    ): ApiResData<PointRecordResponse?>?

    /**
     * 第三方分享时初始化链接
     */
    @POST("/api/v1/ai/chat/share")
    suspend fun shareAiChat(
        @Body params: ShareRequestBean
    ): ApiResData<ShareResponseBean?>?

    // ================= 授权 =================

    /**
     * 刷新令牌
     */
    @POST("/api/v2/auth/token/refresh")
    @Headers("continue-request: 0", "refresh-token: 0")
    suspend fun refreshAuthToken(@Body body: RefreshTokenRequest): Response<okhttp3.ResponseBody?>?

    /**
     * 升级令牌
     */
    @POST("/api/v2/auth/token/upgrade")
    @Headers("continue-request: 0", "refresh-token: 0")
    suspend fun upgradeAuthToken(@Body body: UpgradeTokenRequest): Response<okhttp3.ResponseBody?>?

    /**
     * 扫二维码登录
     */
    @POST("/api/v2/auth/qrcode/scan")
    suspend fun scanQrcodeLogin(
        @Body params: @JvmSuppressWildcards Map<String, String>
    ): ApiResData<ScanLoginBean?>?

    /**
     * 取消扫码登录
     */
    @POST("/api/v2/auth/qrcode/cancel")
    suspend fun cancelQrcodeLogin(
        @Body params: @JvmSuppressWildcards Map<String, String>
    ): ApiResData<Void?>?

    /**
     * 确认扫码登录
     */
    @POST("/api/v2/auth/qrcode/confirm")
    suspend fun confirmQrcodeLogin(
        @Body params: @JvmSuppressWildcards Map<String, String>
    ): ApiResData<ScanLoginBean?>?

    // ================= OpenClaw =================

    /**
     * 查询 OpenClaw 支持的模型列表
     */
    @GET("/api/v1/claw/models")
    suspend fun listClawModels(): ApiResData<ClawModelsResult?>?

    /**
     * 获取个人 Agent 信息
     */
    @GET("/api/v1/claw/agent")
    suspend fun getClawAgent(): ApiResData<ClawAgentBean?>?

    /**
     * 创建个人 Agent
     */
    @POST("/api/v1/claw/agent/create")
    suspend fun createClawAgent(@Body body: ClawCreateAgentBody): ApiResData<ClawAgentBean?>?

    /**
     * 重启个人 Agent
     */
    @POST("/api/v1/claw/agent/restart")
    suspend fun restartClawAgent(): ApiResData<ClawAgentBean?>?

    /**
     * 销毁个人 Agent
     */
    @POST("/api/v1/claw/agent/destroy")
    suspend fun destroyClawAgent(): ApiResData<ClawAgentBean?>?

    /**
     * 查询个人 Agent 开通任务
     */
    @GET("/api/v1/claw/agent/provision/{taskId}")
    suspend fun getClawProvisionTask(
        @Path("taskId") taskId: Long
    ): ApiResData<ClawProvisionTaskBean?>?
    /**
     * 设置小龙虾用户信息
     */
    @POST("/api/v1/claw/profile/user")
    suspend fun saveClawUserProfile(@Body body: ClawProfileSaveBody): ApiResData<ClawProfileBean?>?
    /**
     * 设置小龙虾设定
     */
    @POST("/api/v1/claw/profile/identity")
    suspend fun saveClawIdentityProfile(@Body body: ClawProfileSaveBody): ApiResData<ClawProfileBean?>?
    /**
     * 设置小龙虾规则
     */
    @POST("/api/v1/claw/profile/soul")
    suspend fun saveClawSoulProfile(@Body body: ClawProfileSaveBody): ApiResData<ClawProfileBean?>?
    /**
     * 设置小龙虾工作流
     */
    @POST("/api/v1/claw/profile/workflow")
    suspend fun saveClawWorkflowProfile(@Body body: ClawProfileSaveBody): ApiResData<ClawProfileBean?>?
    /**
     * 设置小龙虾快速选项
     */
    @POST("/api/v1/claw/profile/prefs")
    suspend fun saveClawProfilePrefs(@Body body: ClawProfilePrefsBody): ApiResData<ClawProfileBean?>?
    /**
     * 查询小龙虾用户信息
     */
    @GET("/api/v1/claw/profile")
    suspend fun getClawProfile(): ApiResData<ClawProfileBean?>?
    /**
     * 获取小龙虾配额
     */
    @GET("/api/v1/claw/quota")
    suspend fun getClawQuota(): ApiResData<ClawQuotaBean?>?
    /**
     * 查询小龙虾频道信息
     */
    @GET("/api/v1/claw/channels/{channel}")
    suspend fun getClawChannel(
        @Path("channel") channel: String
    ): ApiResData<ClawChannelBindBean?>?

    /**
     * 绑定小龙虾频道
     */
    @POST("/api/v1/claw/channels/{channel}/bind/start")
    suspend fun startClawChannelBind(
        @Path("channel") channel: String,
        @Body body: ClawChannelBindStartBody
    ): ApiResData<ClawChannelBindBean?>?

    /**
     * 等待绑定小龙虾频道
     */
    @POST("/api/v1/claw/channels/{channel}/bind/wait")
    suspend fun waitClawChannelBind(
        @Path("channel") channel: String,
        @Body body: ClawChannelBindWaitBody
    ): ApiResData<ClawChannelBindBean?>?

    /**
     * 取消绑定小龙虾频道
     */
    @POST("/api/v1/claw/channels/{channel}/bind/cancel")
    suspend fun cancelClawChannelBind(
        @Path("channel") channel: String
    ): ApiResData<ClawChannelBindBean?>?

    /**
     * 解绑小龙虾频道
     */
    @POST("/api/v1/claw/channels/{channel}/unbind")
    suspend fun unbindClawChannel(
        @Path("channel") channel: String
    ): ApiResData<ClawChannelBindBean?>?

    /**
     * 查询小龙虾记忆信息
     */
    @GET("/api/v1/claw/memory")
    suspend fun getClawMemory(): ApiResData<ClawMemoryBean?>?

    /**
     * 更新小龙虾记忆信息
     */
    @POST("/api/v1/claw/memory")
    suspend fun saveClawMemory(@Body body: ClawMemorySaveBody): ApiResData<ClawMemoryBean?>?

    /**
     * 清除小龙虾记忆信息
     */
    @POST("/api/v1/claw/memory/clear")
    suspend fun clearClawMemory(): ApiResData<ClawMemoryBean?>?

    /**
     * 小龙虾附件上传获取临时鉴权
     */
    @POST("/api/v1/file/upload/presign")
    suspend fun presignClawUpload(@Body body: ClawUploadPresignBody): ApiResData<preSignedBean?>?

    /**
     * 确认绑定小龙虾附件
     */
    @POST("/api/v1/claw/attachments")
    suspend fun bindClawAttachment(@Body body: ClawBindAttachmentBody): ApiResData<ClawBindAttachmentResult?>?

    /**
     * 查询小龙虾附件信息
     */
    @GET("/api/v1/claw/attachments/{attachmentId}")
    suspend fun getClawAttachment(
        @Path("attachmentId") attachmentId: String
    ): ApiResData<ClawAttachmentBean?>?

    /**
     * 查询小龙虾会话列表
     */
    @GET("/api/v1/claw/conversations")
    suspend fun listClawConversations(
        @Query("start") start: Long?,
        @Query("lastMessageAt") lastMessageAt: Long?,
        @Query("limit") limit: Int?,
    ): ApiResData<ClawConversationListResult?>?

    /**
     * 创建小龙虾会话
     */
    @POST("/api/v1/claw/conversations")
    suspend fun createClawConversation(): ApiResData<ClawConversationBean?>?

    /**
     * 查询小龙虾消息列表
     */
    @GET("/api/v1/claw/chat/messages")
    suspend fun listClawChatMessages(
        @Query("conversationId") conversationId: String,
        @Query("after") after: Long?,
        @Query("start") start: Long?,
        @Query("limit") limit: Int?,
    ): ApiResData<ClawChatMessageListResult?>?

    /**
     * 查询小龙虾自动化列表
     */
    @GET("/api/v1/claw/automations")
    suspend fun listClawAutomations(
        @Query("start") start: Long?,
        @Query("limit") limit: Int?,
    ): ApiResData<ClawAutomationListResult?>?

    /**
     * 查询小龙虾自动化详细信息
     */
    @GET("/api/v1/claw/automations/{id}")
    suspend fun getClawAutomation(
        @Path("id") id: Long
    ): ApiResData<ClawAutomationBean?>?

    /**
     * 创建小龙虾自动化
     */
    @POST("/api/v1/claw/automations")
    suspend fun createClawAutomation(@Body body: ClawAutomationCreateBody): ApiResData<ClawAutomationBean?>?

    /**
     * 更新小龙虾自动化
     */
    @POST("/api/v1/claw/automations/{id}/update")
    suspend fun updateClawAutomation(
        @Path("id") id: Long,
        @Body body: ClawAutomationUpdateBody,
    ): ApiResData<ClawAutomationBean?>?

    /**
     * 设置小龙虾自动化执行状态
     */
    @POST("/api/v1/claw/automations/{id}/enabled")
    suspend fun setClawAutomationEnabled(
        @Path("id") id: Long,
        @Body body: ClawAutomationEnabledBody,
    ): ApiResData<ClawAutomationBean?>?

    /**
     * 执行小龙虾自动化
     */
    @POST("/api/v1/claw/automations/{id}/run")
    suspend fun runClawAutomation(
        @Path("id") id: Long
    ): ApiResData<ClawAutomationBean?>?

    /**
     * 删除小龙虾自动化
     */
    @POST("/api/v1/claw/automations/{id}/delete")
    suspend fun deleteClawAutomation(
        @Path("id") id: Long
    ): ApiResData<Boolean?>?

    /**
     * 标记小龙虾已读
     */
    @POST("/api/v1/claw/conversations/read")
    suspend fun markClawConversationRead(@Body body: ClawReadConversationBody): ApiResData<Boolean?>?

    /**
     * 发送小龙虾消息
     */
    @POST("/api/v1/claw/chat/messages")
    suspend fun sendClawMessage(@Body body: ClawSendMessageBody): ApiResData<ClawSendMessageResult?>?

    /**
     * 分享小龙虾
     */
    @POST("/api/v1/claw/conversations/share")
    suspend fun shareClawConversation(@Body body: ClawShareConversationBody): ApiResData<ClawShareLinkBean?>?

    /**
     * 删除小龙虾会话
     */
    @POST("/api/v1/claw/conversations/delete")
    suspend fun deleteClawConversation(@Body body: ClawDeleteConversationBody): ApiResData<Boolean?>?

    /**
     * 停止小龙虾会话
     */
    @POST("/api/v1/claw/conversations/stop")
    suspend fun stopClawConversation(@Body body: ClawStopConversationBody): ApiResData<Boolean?>?

    // ================= 智能体 =================

    /**
     * 查看智能体
     */
    @GET("/api/v1/agent/list")
    suspend fun listAgents(
        @QueryMap params: @JvmSuppressWildcards Map<String, String>
    ): ApiResData<AgentGatherInfoBean?>?

    /**
     * 查看智能体分类
     */
    @GET("/api/v1/agent/tab")
    suspend fun getAgentTab(): ApiResData<AgentGatherResult?>?

    // ================= 历史记录 =================

    /**
     * 查询历史文生图
     */
    @GET("/api/v1/ai/text2img/history")
    suspend fun getTextToImageHistory(
        @Query("start") start: Long,
        @Query("limit") limit: Int
    ): ApiResData<WordGenPicRecord?>?

    /**
     * 查询历史图生视频
     */
    @GET("/api/v1/ai/i2v/history")
    suspend fun getImageToVideoHistory(
        @Query("start") start: Long,
        @Query("limit") limit: Int
    ): ApiResData<WordGenPicRecord?>?

    // ================= 首页小助手 =================

    /**
     * 查询所有首页小分组
     */
    @GET("/api/v2/homepage/section/groups")
    suspend fun listHomepageSectionGroups(): ApiResData<List<SectionGroupBean>?>?

    @GET("api/v2/homepage/section/items")
    suspend fun listHomepageSectionItems(
        @Query("start") start: Long,
        @Query("limit") limit: Int,
        @Query("groupCode") groupCode: String?,
    ): ApiResData<HomeAssistantObj?>?

    /**
     * 获取不同群组的app
     */
    @GET("/api/v2/homepage/section/items")
    suspend fun listHomepageGroupItems(
        @Query("groupCode") groupCode: String,
        @Query("start") start: Long,
        @Query("limit") limit: Int,
    ): ApiResData<HomeAssistantObj?>?

    /**
     * 获取搜索框词条
     */
    @GET("/api/v1/homepage/prompt/suggestions")
    suspend fun listPromptSuggestions(): ApiResData<List<RecommendBean>?>?

    // ================= 同步 =================

    /**
     * 创建同步对话
     */
    @POST("/api/v2/ai/chat/sync/dialog/bootstrap")
    suspend fun bootstrapSyncDialog(@Body request: SyncBootstrapRequest): ApiResData<SyncBootstrapResult?>?

    /**
     * 批量删除
     */
    @POST("/api/v2/ai/chat/sync/delete")
    suspend fun deleteSyncItems(@Body request: SyncBatchDeleteRequest): ApiResData<SyncBatchDeleteResult?>?

    /**
     * 查看同步会话列表
     */
    @GET("/api/v2/ai/chat/sync/session/list")
    suspend fun listSyncSessions(
        @Query("start") start: String,
        @Query("limit") limit: Int,
        @Query("type") type: String,
    ): ApiResData<SyncSessionListResult?>?

    /**
     * 查看会话内对话列表
     */
    @GET("/api/v2/ai/chat/sync/dialog/list")
    suspend fun listSyncDialogs(
        @Query("sessionId") sessionId: String,
        @Query("start") start: String,
        @Query("limit") limit: Int,
    ): ApiResData<SyncDialogListResult?>?

    /**
     * 查看消息详情
     */
    @GET("/api/v2/ai/chat/sync/message/detail")
    suspend fun getSyncMessageDetail(
        @Query("messageId") messageId: String,
    ): ApiResData<SyncDialogListResult.SyncDialogItem?>?

    /**
     * 会话标题修改
     */
    @POST("/api/v2/ai/chat/sync/session/title")
    suspend fun updateSyncSessionTitle(@Body params: Map<String, String>): ApiResData<SyncSessionTitleResult?>?

    /**
     * 会话删除
     */
    @POST("/api/v2/ai/chat/sync/session/delete")
    suspend fun deleteSyncSession(@Body params: Map<String, String>): ApiResData<SyncSessionDeleteResult?>?

    /**
     * 消息删除
     */
    @POST("/api/v2/ai/chat/sync/message/delete")
    suspend fun deleteSyncMessage(@Body params: Map<String, String>): ApiResData<SyncMessageDeleteResult?>?

    // ================= 灰度检测 =================
    /**
     * 安全可控发布灰度检测
     */
    @GET("/api/v1/gray/checks")
    suspend fun checkGrayCodes(@Query("codes") codes: String): ApiResData<JsonObject?>?

    // ================= 用户信息 =================

    /**
     * 查询当前用户信息
     */
    @GET("/api/v1/user/me")
    suspend fun getCurrentUser(): ApiResData<AppUserInfo?>?

    /**
     * 注销账号
     */
    @POST("/api/v1/user/me/delete-account")
    suspend fun deleteUserAccount(): ApiResData<String?>?

    /**
     * 查询用户偏好设置
     */
    @GET("/api/v1/user/me/preferences")
    suspend fun getUserPreferences(): ApiResData<UserPreferenceBean?>?

    /**
     * 更新用户偏好设置
     */
    @POST("/api/v1/user/me/preferences")
    suspend fun updateUserPreferences(
        @Body params: @JvmSuppressWildcards Map<String, Any>
    ): ApiResData<UserPreferenceBean?>?

    /**
     * 查看用户资产
     */
    @GET("/api/v1/ai/asset/user/list")
    suspend fun listUserAssets(
        @QueryMap params: @JvmSuppressWildcards Map<String, String>
    ): ApiResData<UserAssetListResult?>?

    /**
     * 删除用户资产
     */
    @POST("/api/v1/ai/asset/user/delete")
    suspend fun deleteUserAssets(
        @Body params: @JvmSuppressWildcards Map<String, Any>
    ): ApiResData<List<UserAssetActionResult>?>?

    // ================= 自动生成视频 =================

    /**
     * 查看自动生成视频类型
     */
    @GET("/api/v1/ai/carry-video/type/list")
    suspend fun listCarryVideoTypes(): ApiResData<CarryVideoTypeListResult?>?

    /**
     * 查看自动生成视频详情
     */
    @GET("/api/v1/ai/carry-video/video/detail")
    suspend fun getCarryVideoDetail(
        @Query("id") id: Long,
    ): ApiResData<CarryVideoRecordBean?>?

    /**
     * 删除自动生成视频
     */
    @POST("/api/v1/ai/carry-video/video/delete")
    suspend fun deleteCarryVideo(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * 查询自动生成视频信息
     */
    @GET("/api/v1/ai/carry-video/video/list")
    suspend fun listCarryVideoRecords(
        @Query("start") start: Long,
        @Query("limit") limit: Int,
        @Query("creationType") creationType: String?,
    ): ApiResData<CarryVideoRecordListResult?>?

    /**
     * 查询自动生成视频状态
     */
    @POST("/api/v1/ai/carry-video/video/status")
    suspend fun getCarryVideoStatus(
        @Body params: @JvmSuppressWildcards Map<String, Any>
    ): ApiResData<List<CarryVideoRecordBean>?>?

    /**
     * 取消自动生成视频
     */
    @POST("/api/v1/ai/carry-video/video/cancel")
    suspend fun cancelCarryVideo(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * 解析热门复刻视频链接
     */
    @POST("/api/v1/ai/carry-video/hot-replica/video-link/parse")
    suspend fun parseHotReplicaVideoLink(
        @Body params: CarryVideoLinkParseRequest
    ): ApiResData<HotReplicaVideoLinkParseResult?>?

    /**
     * 查询热门复刻视频链接
     */
    @GET("/api/v1/ai/carry-video/hot-replica/video-link/parse/query")
    suspend fun queryHotReplicaVideoLink(
        @Query("taskId") taskId: String,
    ): ApiResData<HotReplicaVideoLinkParseResult?>?

    /**
     * 批量生成自动生成视频
     */
    @POST("/api/v1/ai/carry-video/video/generate")
    suspend fun generateCarryVideos(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<VideoGenerateBatchResult<CarryVideoRecordBean>?>?

    /**
     * 重新生成自动生成视频
     */
    @POST("/api/v1/ai/carry-video/video/regenerate")
    suspend fun regenerateCarryVideo(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<CarryVideoRecordBean?>?

    /**
     * 解析商品链接
     */
    @POST("/api/v1/ai/carry-video/product-link/parse")
    suspend fun parseCarryVideoProductLink(@Body request: CarryVideoLinkParseRequest): ApiResData<CarryVideoProductLinkParseResult?>?

    /**
     * 查询商品链接解析结果
     */
    @GET("/api/v1/ai/carry-video/product-link/parse/query")
    suspend fun queryCarryVideoProductLink(
        @Query("taskId") taskId: String,
    ): ApiResData<CarryVideoProductLinkParseResult?>?

    /**
     * 查询自动生成视频模型列表
     */
    @GET("/api/v1/ai/carry-video/model/list")
    suspend fun listCarryVideoModels(
        @Query("duration") duration: Int,
        @Query("imageCount") imageCount: Int,
    ): ApiResData<List<VideoModel>?>?

    /**
     * 查询自动生成视频人物列表
     */
    @GET("/api/v1/ai/carry-video/talent/list")
    suspend fun listCarryVideoTalents(
        @Query("start") lastId: Long,
        @Query("limit") pageSize: Int,
    ): ApiResData<CarryVideoTalentListResult?>?

    /**
     * 保存自动生成人物
     */
    @POST("/api/v1/ai/carry-video/talent/add")
    suspend fun addCarryVideoTalent(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<CarryVideoTalentBean?>?

    /**
     * 更新自动生成人物
     */
    @POST("/api/v1/ai/carry-video/talent/update")
    suspend fun updateCarryVideoTalent(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<CarryVideoTalentBean?>?

    /**
     * 删除自动生成人物
     */
    @POST("/api/v1/ai/carry-video/talent/delete")
    suspend fun deleteCarryVideoTalent(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * 保存自动生成脚本
     */
    @POST("/api/v1/ai/carry-video/script/save")
    suspend fun saveCarryVideoScript(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<CarryVideoScriptSaveResult?>?

    /**
     * 选择自动生成门店类型
     */
    @POST("/api/v1/ai/carry-video/store-type/select")
    suspend fun selectStoreVisitType(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * 选择自动生成人物
     */
    @POST("/api/v1/ai/carry-video/talent/select")
    suspend fun selectCarryVideoTalent(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * AI 生成人物
     */
    @POST("/api/v1/ai/carry-video/talent/ai-generate")
    suspend fun generateCarryVideoTalent(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<AiTalentGenerateResult?>?

    /**
     * 查询 AI 生成人物结果
     */
    @GET("/api/v1/ai/carry-video/talent/ai-generate/query")
    suspend fun queryCarryVideoTalentGeneration(
        @Query("taskId") taskId: Long,
    ): ApiResData<AiTalentGenerateResult?>?

    /**
     * 取消 AI 生成人物
     */
    @POST("/api/v1/ai/carry-video/talent/ai-generate/cancel")
    suspend fun cancelCarryVideoTalentGeneration(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * 重新生成 AI 人物
     */
    @POST("/api/v1/ai/carry-video/talent/ai-generate/regenerate")
    suspend fun regenerateCarryVideoTalent(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<AiTalentGenerateResult?>?

    /**
     * 查询 AI 人物生成参数
     */
    @GET("/api/v1/ai/carry-video/talent/ai-generate/options")
    suspend fun getCarryVideoTalentOptions(): ApiResData<AiTalentGenerateOptions?>?

    /**
     * 审核自动生成人物人脸
     */
    @POST("/api/v1/ai/carry-video/talent/face-audit")
    suspend fun auditCarryVideoTalentFace(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<CarryVideoFaceAuditResult?>?

    /**
     * 查询门店视频状态
     */
    @POST("/api/v1/ai/store-visit/video/status")
    suspend fun getStoreVisitStatus(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<List<StoreVisitRecordBean>?>?

    /**
     * 取消门店视频
     */
    @POST("/api/v1/ai/store-visit/video/cancel")
    suspend fun cancelStoreVisitVideo(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * 查询门店视频记录列表
     */
    @GET("/api/v1/ai/store-visit/video/list")
    suspend fun listStoreVisitVideos(
        @Query("start") start: Long,
        @Query("limit") limit: Int,
    ): ApiResData<StoreVisitRecordListResult?>?

    /**
     * 查询门店视频记录详情
     */
    @GET("/api/v1/ai/store-visit/video/detail")
    suspend fun getStoreVisitDetail(@Query("id") id: Long): ApiResData<StoreVisitRecordBean?>?

    /**
     * 重新生成门店视频记录
     */
    @POST("/api/v1/ai/store-visit/video/regenerate")
    suspend fun regenerateStoreVisitVideo(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<StoreVisitRecordBean?>?

    /**
     * 生成门店视频
     */
    @POST("/api/v1/ai/store-visit/video/generate")
    suspend fun generateStoreVisitVideos(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<VideoGenerateBatchResult<StoreVisitRecordBean>?>?

    /**
     * 删除门店视频
     */
    @POST("/api/v1/ai/store-visit/video/delete")
    suspend fun deleteStoreVisitVideo(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * 门店类型列表
     */
    @GET("/api/v1/ai/carry-video/store-type/list")
    suspend fun listStoreVisitTypes(): ApiResData<StoreVisitTypeListResult?>?

    /**
     * 保存门店视频文案
     */
    @POST("/api/v1/ai/store-visit/script/save")
    suspend fun saveStoreVisitScript(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<CarryVideoScriptSaveResult?>?

    // ================= PPT生成 =================

    /**
     * 删除模版
     */
    @POST("/api/v1/ai-ppt/templates/delete")
    suspend fun deletePptTemplate(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<PptTemplateDeleteResult?>?

    /**
     * 保存模版
     */
    @POST("/api/v1/ai-ppt/templates/save")
    suspend fun savePptTemplate(@Body params: PptTemplateSaveRequest): ApiResData<PptTemplate?>?

    /**
     * 查询模版
     */
    @GET("/api/v1/ai-ppt/templates/list")
    suspend fun listPptTemplates(
        @QueryMap params: @JvmSuppressWildcards Map<String, String>
    ): ApiResData<PptTemplateParentBean?>?

    /**
     * 查询模版概览
     */
    @GET("/api/v1/ai-ppt/templates/overview")
    suspend fun getPptTemplateOverview(): ApiResData<SlidesTemplateOverviewDto?>?

    /**
     * 获取PPT文档信息
     */
    @GET("/api/v2/ai-ppt/docs/{pptId}")
    suspend fun getSlidesDoc(@Path(value = "pptId") pptId: String): ApiResData<SlidesDocDto?>?

    /**
     * 获取PPT文档信息
     */
    @GET("/api/v2/ai-ppt/docs")
    suspend fun getSlidesDocByMessage(
        @Query("messageId") messageId: String,
        @Query("sessionId") sessionId: String,
    ): ApiResData<SlidesDocDto?>?

    /**
     * 获取大纲信息
     */
    @GET("/api/v2/ai-ppt/outlines/{outlineId}")
    suspend fun getSlidesOutline(@Path(value = "outlineId") outlineId: String): ApiResData<SlidesOutlineDto?>?

    /**
     * 同步PPT大纲信息
     */
    @POST("/api/v2/ai-ppt/outlines/sync")
    suspend fun syncSlidesOutline(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResData<SlidesOutlineDto?>?

    /**
     * 导出PPT
     */
    @POST("/api/v2/ai-ppt/export")
    suspend fun exportSlides(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResData<SlidesExportResultDto?>?

    /**
     * 分享PPT
     */
    @POST("/api/v2/ai-ppt/share")
    suspend fun shareSlides(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResData<SlidesShareResultDto?>?

    /**
     * 获取PPT产物信息
     */
    @GET("/api/v2/ai-ppt/artifacts")
    suspend fun getSlidesArtifacts(@Query("sessionId") sessionId: String?): ApiResData<SlidesArtifactsDto?>?

    /**
     * 获取PPT筛选信息
     */
    @GET("/api/v1/ai-ppt/filter-options")
    suspend fun listPptFilterOptions(@Query("filterCode") filterCode: String): ApiResData<List<PptTemplateFilterOption>?>?

    // ================= msg 反馈 =================
    /**
     * 主动请求获取反馈列表
     */
    @GET("/api/v1/feedback/chat/list")
    suspend fun listChatFeedback(): ApiResData<List<ChatFeedBack?>?>?

    /**
     * 提交反馈
     */
    @POST("/api/v1/feedback/chat")
    suspend fun submitChatFeedback(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * 差评上报
     */
    @POST("/api/v1/feedback/bad-review")
    suspend fun submitBadReview(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    // ================= image 反馈 =================
    /**
     * 主动请求获取反馈列表
     */
    @GET("/api/v1/feedback/t2i/list")
    suspend fun listT2iFeedback(): ApiResData<List<ChatFeedBack?>?>?

    /**
     * 提交反馈
     */
    @POST("api/v1/feedback/t2i")
    suspend fun submitT2iFeedback(@Body imageReportBean: ImageReportBodyBean): ApiResData<Unit?>?


    // ================= aippt =================

    /**
     * 提交 PPT 大纲
     */
    @POST("/api/v1/ai-ppt/projects/outline")
    suspend fun savePptOutline(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResData<PptOutlineSaveResp?>?

    /**
     * 查询 PPT 大纲详情
     */
    @GET("/api/v1/ai-ppt/projects/{projectId}")
    suspend fun getPptOutlineDetail(
        @Path("projectId") projectId: String,
        @Query("taskId") taskId: String?,
    ): ApiResData<PptOutlineDetailResp?>?

    /**
     * 查询 PPT 生成任务状态
     */
    @GET("/api/v1/ai-ppt/tasks/{taskId}")
    suspend fun getPptTaskStatus(
        @Path("taskId") taskId: String,
    ): ApiResData<PptTaskStatusResp?>?

    /**
     * 重试失败页面
     */
    @POST("/api/v1/ai-ppt/tasks/retry-failed-pages")
    suspend fun retryFailedPptPages(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResData<Unit?>?

    /**
     * 创建并提交PPT分享链接
     */
    @POST("/api/v1/ai-ppt/tasks/share")
    suspend fun sharePptTask(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResData<PptShareResp?>?

    /**
     * 创建PPT导出地址
     */
    @POST("/api/v1/ai-ppt/tasks/export")
    suspend fun exportPptTask(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResData<PptExportResp?>?

    /**
     * 查询PPT导出地址
     */
    @POST("/api/v1/ai-ppt/tasks/export/status")
    suspend fun getPptExportStatus(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResData<PptExportResp?>?


    /**
     * 向 PPT 生成任务发送取消任务
     */
    @POST("/api/v1/ai-ppt/tasks/cancel")
    suspend fun cancelPptTask(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResData<Unit?>?
    // ================= ai chat =================

    /**
     * 创建AI会话
     */
    @Headers("continue-request: 0")
    @POST("/api/v1/ai/chat/session/create")
    suspend fun createAiChatSession(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResData<String?>?

    /**
     * 结束AI会话
     */
    @POST("/api/v2/ai/chat/cancel")
    suspend fun cancelAiChat(@Body map: @JvmSuppressWildcards Map<String, Any>): ApiResData<Void?>?

    // ================= 模型列表 =================
    /**
     * 查询 AI 模型
     */
    @GET("/api/v1/ai/chat/models/get")
    suspend fun listAiModels(@QueryMap parms: @JvmSuppressWildcards Map<String, String>): ApiResData<List<AiModelBean>?>?

    /**
     * 查询 AI 模型组
     */
    @GET("/api/v1/ai/chat/models/group")
    suspend fun listAiModelGroups(): ApiResData<List<AiModelGroupBean>?>?

    // ================= 文生图 =================

    /**
     * 删除文生图
     */
    @POST("/api/v1/ai/text2img/delete")
    suspend fun deleteTextToImage(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * 重试文生图任务
     */
    @POST("/api/v1/ai/text2img/task/retry")
    suspend fun retryTextToImageTask(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * 查询文生图批量状态
     */
    @GET("/api/v1/ai/text2img/batch/query")
    suspend fun queryTextToImageBatch(
        @Query("batchIds") batchId: LongArray,
    ): ApiResData<List<GenImageQueryBatchInfo?>?>?

    /**
     * 批量生成文生图
     */
    @POST("/api/v1/ai/text2img/gen/batch")
    suspend fun generateTextToImageBatch(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<WordGenPicBatchBean?>?

    /**
     * 查询文生图风格
     */
    @GET("/api/v1/ai/text2img/style")
    suspend fun listTextToImageStyles(): ApiResData<List<GenImageStyleBean?>?>?

    /**
     * 查询文生图模型
     */
    @GET("/api/v1/ai/text2img/models/get")
    suspend fun listTextToImageModels(
        @QueryMap parms: Map<String, String>
    ): ApiResData<List<WordGenPicModel?>?>?

    /**
     * 更新文生图图片信息
     */
    @POST("/api/v1/ai/text2img/images/update")
    suspend fun updateTextToImageImages(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    // ================= 图生视频 =================

    /**
     * 重试图生视频
     */
    @POST("/api/v1/ai/i2v/task/retry")
    suspend fun retryImageToVideoTask(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * 删除图生视频
     */
    @POST("/api/v1/ai/i2v/delete")
    suspend fun deleteImageToVideo(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<Void?>?

    /**
     * 批量生成图生视频
     */
    @POST("/api/v1/ai/i2v/gen/batch")
    suspend fun generateImageToVideoBatch(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResData<GenVideoBatchBean?>?

    /**
     * 查询图生视频状态
     */
    @GET("/api/v1/ai/i2v/query")
    suspend fun queryImageToVideo(@Query("taskId") batchId: Long): ApiResData<GenImageQueryInfo?>?

    /**
     * 查询图生视频模型列表
     */
    @GET("/api/v1/ai/i2v/models/list")
    suspend fun listImageToVideoModels(@QueryMap parms: Map<String, String>): ApiResData<List<VideoModel?>?>?
}
