/*
 * Immutable value holding an agent's name, image string and description.
 */
package com.solrodor.kmzs.bean

data class AgentInfo(val name: String, val image: String ,val desc: String)
