package com.solrodor.kmzs.bean

import unnamed.lx0

/**
 * status has no lx0 annotation, unlike the other three fields.
 */
data class SolveProblemListItem(
    @field:lx0("question_number") val questionNumber: Int = 0,
    @field:lx0("question_type") val questionType: String = "",
    @field:lx0("question_content") val questionContent: String = "",
    val status: Int = 0
)
