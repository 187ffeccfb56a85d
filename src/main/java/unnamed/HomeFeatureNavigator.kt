/*
 * Routes a home-screen feature entry to what opens it, matching its lowercased functionType, then
 * targetSubType, and toasting for anything unmatched. dispatchFeature copies the caller's source,
 * sourceTag, position and overrideSubType into fields, runs one branch, then clears them, so
 * trackFeatureClick and dispatchShortDramaClick see them only during that call. Text features emit
 * a ChatActionEvent on the companion's replaying flow. Image features post a HomeFunctionAction to
 * DelayedHost.chatEvents. Video features set static pending fields on GenVideoFragment2 and post
 * an EventBus message. The rest start activities or sessions directly. Each branch that opens a
 * feature first records analytics through trackFeatureClick.
 */
package unnamed

import android.app.Activity
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AgentGatherDetail
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AiToolCarryData
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.business.camera.CameraActivity
import com.solrodor.kmzs.business.storevisit.StoreVisitActivity
import com.solrodor.kmzs.eventbus.EventMsg
import com.google.gson.JsonElement
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class HomeFeatureNavigator(activity: FragmentActivity) {
    val activity: Activity = activity
    /**
     * These fields hold per-dispatch context for trackFeatureClick and dispatchShortDramaClick.
     * dispatchFeature sets them on entry and nulls them on exit, so calling openTextFeature,
     * openImageFeature or openVideoFeature directly reports them as null unless they are set by
     * hand.
     */
    var source: String? = null
    var sourceTag: String? = null
    var position: Int? = null
    var overrideSubType: String? = null

    companion object {
        /**
         * replay = 1 with DROP_OLDEST keeps only the newest ChatActionEvent and lets tryEmit
         * succeed without suspending. A collector that subscribes later still receives that last
         * event.
         */
        val eventFlow = MutableSharedFlow<ChatActionEvent>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        val sharedEventFlow = eventFlow
    }

    /**
     * Example: functionType "Native" with targetSubType "AI_PPT" lowercases to native and ai_ppt
     * and starts the ai_ppt session, while analytics still receive the original "AI_PPT" from
     * bean.targetSubType.
     */
    fun dispatchFeature(
        isFirst: Boolean,
        isClick: Boolean,
        bean: HomePreChildObj,
        source: String? = null,
        sourceTag: String? = null,
        position: Int? = null,
        overrideSubType: String? = null
    ) {
        this.source = source
        this.sourceTag = sourceTag
        this.position = position
        // A blank override counts as none, so "  " never replaces the subtype that
        // trackFeatureClick reports.
        this.overrideSubType = overrideSubType?.takeIf { it.isNotBlank() }
        val functionType = bean.functionType.lowercase()
        val targetSubType = bean.targetSubType.lowercase()
        val targetInfo = bean.targetInfo

        when (functionType) {
            "model" -> {
                when (targetSubType) {
                    "chat" -> {
                        // Chat passes an empty targetSubType, so openTextFeature skips the camera
                        // route and emits with type 0.
                        openTextFeature(isFirst, bean, "", targetInfo)
                    }
                    "t2i" -> {
                        openImageFeature(isFirst, isClick, bean, targetInfo)
                    }
                    "video" -> {
                        openVideoFeature(isFirst, isClick, bean, targetInfo)
                    }
                    "carry_video", "commerce_video" -> {
                        // The model and native branches handle carry_video, commerce_video,
                        // hot_replica and store_visit the same way, passing on the unlowercased
                        // bean.targetSubType.
                        trackFeatureClick(bean.targetSubType, bean)
                        AiPptArgsFactory.startCarryVideo(
                            activity,
                            CarryChannel.ORIGINAL_COMMERCE,
                            bean.targetSubType,
                            bean
                        )
                    }
                    "hot_replica" -> {
                        trackFeatureClick(bean.targetSubType, bean)
                        AiPptArgsFactory.startCarryVideo(
                            activity,
                            CarryChannel.HOT_REPLICA,
                            bean.targetSubType,
                            bean
                        )
                    }
                    "store_visit" -> {
                        trackFeatureClick(bean.targetSubType, bean)
                        LinkUtils.saveConfig(CarryChannel.STORE_VISIT, bean.targetSubType, bean)
                        ContextCompat.startActivity(activity, Intent(activity, StoreVisitActivity::class.java), null)
                    }
                    else -> ToastUtils2.showResourcePriority(R.string.str_not_support_feature_info)
                }
            }
            "agent" -> {
                // A parse failure yields null, and then this branch does nothing at all: no
                // analytics, no session and no toast.
                val gatherDetail: AgentGatherDetail? = try {
                    ApiUtils.fromJsonTree(
                        targetInfo,
                        AgentGatherDetail::class.java
                    )
                } catch (e: Exception) {
                    null
                }
                gatherDetail?.let {
                    // A first entry is reported as "recommendation"; otherwise the bean's own
                    // subtype goes to both the analytics and the session.
                    val finalSubType = if (isFirst) "recommendation" else bean.targetSubType
                    trackFeatureClick(finalSubType, bean)
                    DeviceIdServiceHelper.startAgentSession(activity, it, finalSubType, bean)
                }
            }
            "native" -> {
                when (targetSubType) {
                    "ai_image_generation" -> {
                        openImageFeature(isFirst, isClick, bean, bean.targetInfo)
                    }
                    "ai_video_generation" -> {
                        openVideoFeature(isFirst, isClick, bean, bean.targetInfo)
                    }
                    in HomePreChildObj.S_NATIVE_SUB_TAGET_LIST -> {
                        openTextFeature(isFirst, bean, targetSubType, bean.targetInfo)
                    }
                    "ai_ppt" -> {
                        trackFeatureClick(bean.targetSubType, bean)
                        DeviceIdServiceHelper.startAiPptSession(activity, bean.targetSubType, bean)
                    }
                    "ai_ppt_v2" -> {
                        trackFeatureClick(bean.targetSubType, bean)
                        SlidesChatLauncher.startChatWithHandoff(activity)
                    }
                    "carry_video", "commerce_video" -> {
                        trackFeatureClick(bean.targetSubType, bean)
                        AiPptArgsFactory.startCarryVideo(
                            activity,
                            CarryChannel.ORIGINAL_COMMERCE,
                            bean.targetSubType,
                            bean
                        )
                    }
                    "hot_replica" -> {
                        trackFeatureClick(bean.targetSubType, bean)
                        AiPptArgsFactory.startCarryVideo(
                            activity,
                            CarryChannel.HOT_REPLICA,
                            bean.targetSubType,
                            bean
                        )
                    }
                    "store_visit" -> {
                        trackFeatureClick(bean.targetSubType, bean)
                        LinkUtils.saveConfig(CarryChannel.STORE_VISIT, bean.targetSubType, bean)
                        ContextCompat.startActivity(activity, Intent(activity, StoreVisitActivity::class.java), null)
                    }
                    "open_claw", "claw" -> {
                        // Analytics are recorded before the feature switch is checked, so a
                        // disabled claw feature is still tracked but opens nothing.
                        trackFeatureClick(bean.targetSubType, bean)
                        if (SettingsInitializer.isClawEnabled()) {
                            // This local source shadows the field. "home_recommend_popup" becomes
                            // "popup" and "banner" stays "banner"; otherwise isFirst gives
                            // "recommend". For example, a null source with isFirst false passes
                            // null to the intro screen.
                            val source = when {
                                this.source == "home_recommend_popup" -> "popup"
                                this.source == "banner" -> "banner"
                                isFirst -> "recommend"
                                else -> null
                            }
                            ClawAgentManager.pending.value = false
                            if (SettingsInitializer.isClawEnabled()) {
                                // An existing agent opens the workbench; otherwise the intro.
                                if (ClawAgentManager.snapshot.value is com.solrodor.kmzs.bean.ClawAgentSnapshot.Exists) {
                                    com.solrodor.kmzs.business.claw.ClawWorkbenchActivity.start(activity)
                                } else {
                                    com.solrodor.kmzs.business.claw.ClawIntroActivity.start(activity, source)
                                }
                            }
                        }
                    }
                    else -> ToastUtils2.showResourcePriority(R.string.str_not_support_feature_info)
                }
            }
            else -> ToastUtils2.showResourcePriority(R.string.str_not_support_feature_info)
        }
        // Clearing runs after the chosen branch returns, so work that branch starts synchronously
        // still sees the caller's values, and the next dispatch starts from null.
        this.source = null
        this.sourceTag = null
        this.position = null
        this.overrideSubType = null
    }

    /**
     * Records analytics, then either opens the camera for problem_solving or emits a
     * ChatActionEvent with the parsed model and a numeric type. targetSubType is the lowercased
     * native subtype, or empty for model chat.
     */
    fun openTextFeature(
        isFirst: Boolean,
        bean: HomePreChildObj,
        targetSubType: String,
        targetInfo: JsonElement?
    ) {
        val subType = if (isFirst) "recommendation" else bean.targetSubType
        trackFeatureClick(subType, bean)
        // Returns before parsing or emitting, so problem_solving never produces a ChatActionEvent.
        // The intent carries key_count 1 and key_target_type 2.
        if (targetSubType == "problem_solving") {
            val intent = Intent(activity, CameraActivity::class.java)
            intent.putExtra("key_count", 1)
            intent.putExtra("key_target_type", 2)
            ContextCompat.startActivity(activity, intent, null)
            return
        }
        // Unparseable targetInfo gives a null model, and the event is still emitted with it.
        val aiModelBean: AiModelBean? = try {
            ApiUtils.fromJsonTree(targetInfo, AiModelBean::class.java)
        } catch (e: Exception) {
            null
        }
        // Maps translation to 3, creative_writing to 4 and image_recognition to 6. Every other
        // subtype, including "", keeps 0.
        var type = 0
        when (targetSubType) {
            "translation" -> type = 3
            "creative_writing" -> type = 4
            "image_recognition" -> type = 6
        }
        // tryEmit's result is ignored; the new event replaces any earlier one in the replay cache.
        eventFlow.tryEmit(ChatActionEvent(subType, bean, aiModelBean, type))
    }

    fun openImageFeature(isFirst: Boolean, isClick: Boolean, bean: HomePreChildObj, targetInfo: JsonElement?) {
        val wordModel: WordGenPicModel? = try {
            ApiUtils.fromJsonTree(targetInfo, WordGenPicModel::class.java)
        } catch (e: Exception) {
            null
        }
        val subType = if (isFirst) "recommendation" else bean.targetSubType
        trackFeatureClick(subType, bean)
        // Short-drama events are reported only for non-first entries. dispatchShortDramaClick
        // picks the click or page-click event by isClick, or logs directly when the override is
        // ai_drama.
        if (!isFirst) {
            dispatchShortDramaClick(
                isClick,
                bean.title ?: "",
                {
                    trackEvent(
                        "home_short_drama_click",
                        MapBuilder.buildParams(it, "functionName", "function_name", it),
                        1
                    )
                },
                {
                    trackEvent(
                        "home_short_drama_page_click",
                        MapBuilder.buildParams(it, "functionName", "function_name", it),
                        1
                    )
                }
            )
        }
        DelayedHost.chatEvents.post(HomeFunctionAction(subType, bean, wordModel))
    }

    fun openVideoFeature(isFirst: Boolean, isClick: Boolean, t: HomePreChildObj, targetInfo: JsonElement?) {
        val videoModel = try {
            ApiUtils.fromJsonTree(targetInfo, VideoModel::class.java)
        } catch (e: Exception) {
            null
        }

        // Unlike openImageFeature, this subtype ignores bean.targetSubType. It is "recommendation"
        // for first entries and "ai_video" otherwise, and the same string becomes the pending
        // prompt text.
        val finalPrompt = if (isFirst) "recommendation" else "ai_video"
        trackFeatureClick(finalPrompt, t)
        if (!isFirst) {
            dispatchShortDramaClick(
                isClick,
                t.title ?: "",
                {
                    trackEvent(
                        "home_short_drama_click",
                        MapBuilder.buildParams(it, "functionName", "function_name", it),
                        1
                    )
                },
                {
                    trackEvent(
                        "home_short_drama_page_click",
                        MapBuilder.buildParams(it, "functionName", "function_name", it),
                        1
                    )
                }
            )
        }
        // The static pending fields are set before the post, so they are already in place when the
        // event is delivered; each call overwrites them.
        GenVideoFragment2.pendingPromptText = finalPrompt
        GenVideoFragment2.pendingHomeChildObj = t
        EventBus.getDefault().post(EventMsg(46, AiToolCarryData(videoModel, t.defaultText, t.extraConfig)))
    }

    /**
     * Reports two analytics events under one subtype, and a non-null overrideSubType wins. For
     * example, override "ai_drama" with subType "t2i" reports "ai_drama" in both, together with
     * sourceTag, position and source from the current dispatch.
     */
    fun trackFeatureClick(subType: String, bean: HomePreChildObj) {
        val effectiveSubType = overrideSubType ?: subType
        AnalyticsEvents.trackHomeFunctionClick(
            funModule = effectiveSubType,
            function = bean,
            displayArea = sourceTag,
            position = position
        )
        AnalyticsEvents.trackEnterFunctionPage(effectiveSubType, bean, source)
    }

    /**
     * When overrideSubType is "ai_drama", it logs the click or page-click event itself and returns
     * without calling either callback. Otherwise isClick selects clickAction or pageAction, each
     * receiving functionName.
     */
    fun dispatchShortDramaClick(
        isClick: Boolean,
        functionName: String,
        clickAction: (String) -> Unit,
        pageAction: (String) -> Unit
    ) {
        if (overrideSubType == "ai_drama") {
            if (isClick) {
                trackEvent(
                    "home_short_drama_click",
                    MapBuilder.buildParams(functionName, "functionName", "function_name", functionName),
                    1
                )
            } else {
                trackEvent(
                    "home_short_drama_page_click",
                    MapBuilder.buildParams(functionName, "functionName", "function_name", functionName),
                    1
                )
            }
            return
        }

        if (isClick) {
            clickAction(functionName)
        } else {
            pageAction(functionName)
        }
    }
}
