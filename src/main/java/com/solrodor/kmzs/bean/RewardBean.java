/*
 * Describes a points reward: its type, the amount, and flags for whether it was granted and
 * whether to show a gift dialog.
 */
package com.solrodor.kmzs.bean;

import unnamed.PayUtils2;

public class RewardBean {
    public String rewardType;
    public long points;
    public boolean isReward;
    public boolean isShowGiftDialog;

    @Override
    public String toString() {
        // The builder ends just before the isShowGiftDialog value. PayUtils2.writeBool gets that
        // flag and the closing brace.
        return PayUtils2.writeBool(new StringBuilder("RewardBean{rewardType='").append(rewardType)
                .append("', points=").append(points).append(", isReward=").append(isReward)
                .append(", isShowGiftDialog="), isShowGiftDialog, '}');
    }
}
