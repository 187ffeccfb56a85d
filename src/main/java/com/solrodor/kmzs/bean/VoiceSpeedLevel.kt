/*
 * Maps four voice speed choices to playback multipliers from 0.75 to 1.5.
 */
package com.solrodor.kmzs.bean

enum class VoiceSpeedLevel(val level: Float) {
    ONE(0.75f),
    TWO(1f),
    THREE(1.2f),
    FOUR(1.5f)
}
