/*
 * Holds one nullable string field, curIntegral, which starts as null.
 */
package com.solrodor.kmzs.bean

class UserInfoIntegralBean {
    var curIntegral: String? = null
}
