/*
 * Represents an agent lookup outcome: unknown, logged out, none, or an existing agent.
 */
package com.solrodor.kmzs.bean

sealed class ClawAgentSnapshot {
    data object Unknown : ClawAgentSnapshot()
    data object LoggedOut : ClawAgentSnapshot()
    data object None : ClawAgentSnapshot()
    data class Exists(val agent: ClawAgentBean) : ClawAgentSnapshot()
}
