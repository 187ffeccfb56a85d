package com.solrodor.kmzs.bean

/**
 * 用处: 通知页面更新数据
 */
class NotifyModuleUpdate
