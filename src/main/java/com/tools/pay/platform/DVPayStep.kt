/*
 * Names the stages a payment flow reports through DVPayCallback, covering ordering, signing,
 * querying and result.
 */
package com.tools.pay.platform

enum class DVPayStep {
    PAY_START,
    NOT_INSTALLED,
    CREATE_ORDER,
    NEED_PHONE_LOGIN,
    NEED_SIGN,
    SIGN_PAGE_OPEN,
    SIGN_RETURN,
    ORDER_CREATED,
    ORDER_FAIL,
    START_QUERY,
    QUERY_PAY_RESULT,
    QUERY_INTERRUPTED,
    PAY_SUCCESS,
    PAY_FAIL
}
