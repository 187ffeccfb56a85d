/*
 * Models an agent's server-reported state as a Gson-deserialized record and derives lifecycle
 * checks from it. Each check compares the status string with a companion constant
 * case-insensitively, so "ready" and "READY" match alike, and a null or unrecognized status makes
 * every single-status check false. Composite checks combine these with the ready and pluginOnline
 * flags, and @Keep with field-level SerializedName keeps the JSON keys bound to the fields.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawAgentBean(
    @field:SerializedName("agentId") val agentId: Long? = null,
    @field:SerializedName("status") val status: String? = null,
    @field:SerializedName("ready") val ready: Boolean = false,
    @field:SerializedName("provider") val provider: String? = null,
    @field:SerializedName("providerInstanceId") val providerInstanceId: String? = null,
    @field:SerializedName("currentSandboxId") val currentSandboxId: Long? = null,
    @field:SerializedName("provisionTaskId") val provisionTaskId: Long? = null,
    @field:SerializedName("stage") val stage: String? = null,
    @field:SerializedName("estimatedWaitSeconds") val estimatedWaitSeconds: Long? = null,
    @field:SerializedName("lastActiveAt") val lastActiveAt: Long? = null,
    @field:SerializedName("pluginVersion") val pluginVersion: String? = null,
    @field:SerializedName("pluginOnline") val pluginOnline: Boolean? = null,
    @field:SerializedName("sandboxStatus") val sandboxStatus: String? = null,
    @field:SerializedName("errorCode") val errorCode: Int? = null,
    @field:SerializedName("errorMessage") val errorMessage: String? = null,
) {
    /**
     * Needs both the status string and the separate ready flag: status "READY" with ready=false
     * yields false, which in turn makes isUsable, isAwaitingPlugin and the READY branch of
     * canRestart false.
     */
    val isReady: Boolean get() = status.equals(STATUS_READY, ignoreCase = true) && ready

    val isProvisioning: Boolean get() = status.equals(STATUS_PROVISIONING, ignoreCase = true)
    val isInit: Boolean get() = status.equals(STATUS_INIT, ignoreCase = true)

    val isFailed: Boolean get() = status.equals(STATUS_FAILED, ignoreCase = true)

    val isSleeping: Boolean get() = status.equals(STATUS_SLEEPING, ignoreCase = true)

    val isWaking: Boolean get() = status.equals(STATUS_WAKING, ignoreCase = true)

    /**
     * True for SLEEPING or WAKING; neither state appears in isChatBlocked, so such an agent is not
     * blocked by that property.
     */
    val isAwaitingReady: Boolean get() = isSleeping || isWaking

    val isReleasing: Boolean get() = status.equals(STATUS_RELEASING, ignoreCase = true)

    val isDestroyed: Boolean get() = status.equals(STATUS_DESTROYED, ignoreCase = true)

    val isBroken: Boolean get() = status.equals(STATUS_BROKEN, ignoreCase = true)

    val isOffline: Boolean get() = status.equals(STATUS_OFFLINE, ignoreCase = true)

    /**
     * Only FAILED or INIT qualify; a null status returns false.
     */
    fun canCreateAgain(): Boolean = isFailed || isInit

    /**
     * BROKEN and OFFLINE qualify on status alone, while READY also needs the ready flag.
     */
    fun canRestart(): Boolean = isReady || isBroken || isOffline

    /**
     * pluginOnline is nullable, so a missing value counts as not online here; only an explicit
     * true passes.
     */
    val isUsable: Boolean get() = isReady && pluginOnline == true

    /**
     * Example: status READY, ready=true and pluginOnline=null give isReady true and isUsable
     * false, so this is true.
     */
    val isAwaitingPlugin: Boolean get() = isReady && !isUsable

    /**
     * Covers seven statuses; READY, SLEEPING, WAKING and a null or unknown status all give false.
     */
    val isChatBlocked: Boolean
        get() = isProvisioning ||
            isFailed ||
            isInit ||
            isBroken ||
            isOffline ||
            isReleasing ||
            isDestroyed

    companion object {
        const val STATUS_INIT = "INIT"
        const val STATUS_PROVISIONING = "PROVISIONING"
        const val STATUS_READY = "READY"
        const val STATUS_FAILED = "FAILED"
        const val STATUS_SLEEPING = "SLEEPING"
        const val STATUS_WAKING = "WAKING"
        const val STATUS_RELEASING = "RELEASING"
        const val STATUS_DESTROYED = "DESTROYED"
        const val STATUS_BROKEN = "BROKEN"
        const val STATUS_OFFLINE = "OFFLINE"

        const val ERROR_NOT_CREATED = 9601
        const val ERROR_NOT_READY = 9602
        const val ERROR_INVALID_STATE = 9603
        const val ERROR_NO_TEMPLATE = 9604
        const val ERROR_CONVERSATION = 9615
        const val ERROR_GATEWAY_WRITE = 9609
        const val ERROR_PLUGIN_OFFLINE = 9612
        const val ERROR_INVALID_PARAM = 9617
        const val ERROR_RPC_TIMEOUT = 9616
        const val ERROR_SANDBOX_COMMAND = 9620
        const val ERROR_SANDBOX_BROKEN = 9621
        const val ERROR_AGENT_OFFLINE = 9622
        const val ERROR_PREMIUM_REQUIRED = 9629
        const val ERROR_INSUFFICIENT_BALANCE = 9630
        const val ERROR_SHARE_MESSAGE_NOT_FOUND = 9640
        const val ERROR_SHARE_REJECTED = 9638
        const val ERROR_SHARE_TURN_NOT_FINISHED = 9641
        const val ERROR_SHARE_TOO_MANY = 9642
    }
}
