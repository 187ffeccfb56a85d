package com.base.subscribe

import androidx.annotation.Keep
import androidx.annotation.StyleRes

import com.base.subscribe.bean.HonorInitConfig
import com.tools.pay.Env
import com.tools.pay.PlatformPollConfig
import com.tools.pay.Production
import com.tools.pay.PushConfig
import com.tools.pay.UIBridge

/**
 * 订阅库配置。
 *
 * @property baseTk 基础 token
 * @property versionCode 客户端版本号
 * @property env 环境，默认 Production
 * @property isDebug 调试模式
 * @property themeRes 主题资源
 * @property flavor 渠道名
 * @property isForceLoginPay 是否强制登录才能购买
 * @property pushConfig 推送配置（可空）
 * @property honorInitConfig Honor 推送初始化配置（可空）
 * @property oaid Android OAID 字符串（可空）
 * @property platformPollConfigs 自定义平台轮询配置，默认空
 * @property uiBridge UI 回调桥，默认 null
 */
@Keep
data class SubConfig(
    val baseTk: String,
    val versionCode: Int,
    val env: Env = Production,
    val isDebug: Boolean = false,
    @StyleRes val themeRes: Int = R.style.Subscribe,
    val flavor: String = "common",
    var isForceLoginPay: Boolean = true,
    val pushConfig: PushConfig? = null,
    val honorInitConfig: HonorInitConfig? = null,
    val oaid: String? = null,
    val platformPollConfigs: List<PlatformPollConfig> = emptyList(),
    val uiBridge: UIBridge? = null,
) {
    /**
     * Replaces the generated data-class toString with a line-broken form. env is not part of this
     * text, while the generated equals and hashCode still cover every constructor property, env
     * included.
     */
    override fun toString(): String {
        // isForceLoginPay is a var, so the text shows its value when toString is called, not the
        // value it had at construction.
        return "SubConfig(baseTk='$baseTk',\n versionCode=$versionCode,\n" +
                " isDebug=$isDebug,\n themeRes=$themeRes,\n" +
                " flavor='$flavor',\n isForceLoginPay=$isForceLoginPay,\n" +
                " pushConfig=$pushConfig" +
                " \n honorInitConfig = $honorInitConfig, oaid=$oaid" +
                " , platformPollConfigs = $platformPollConfigs, uiBridge=$uiBridge)"
    }
}
