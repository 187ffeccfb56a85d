package com.base.subscribe.bean

/**
 * The subscribe module's user is the pay SDK's user: the same fields, cached in user_sp.
 */
typealias UserInfo = com.tools.pay.entity.User
