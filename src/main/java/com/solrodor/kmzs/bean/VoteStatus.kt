/*
 * Vote states with integer codes: -1 for down, 1 for up, 0 for unknown.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep

@Keep
enum class VoteStatus(val status: Int) {

    DOWN(-1),
    UP(1),
    UNKNOWN(0);
}
