/*
 * Interface a host implements to receive the loaded promotion plan and to run AntiFraud and OaId
 * setup, while the paid-user, VIP-check and login hooks have defaults, login reading UserManager.
 */
package com.base.subscribe

import androidx.annotation.Keep
import unnamed.PromotionPlan

@Keep
interface InitListener{
    /**
     * 推广方案加载完成
     */
    fun onPromotionPlanLoaded(promotionPlan: PromotionPlan)

    /**
     * 初始化 AntiFraud
     */
    fun initAntiFraud()

    /**
     * 初始化 OaId
     */
    fun initOaId()
    @Keep
    fun onPaidUserIdentified(){}

    /**
     * 默认是true
     */
    @Keep
    fun isCheckVipByXHService(): Boolean {
        return true
    }

    @Keep
    fun isLogin(): Boolean {
        return UserManager.isLogin()
    }



}
