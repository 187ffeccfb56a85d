package com.solrodor.kmzs.bean;

/**
 * 检查意图
 */
public class CheckIntentBean {
    // 开始、结束状态
    public boolean mIsOpen;
    // 关闭时间
    public long mCloseTime = -1;

}
