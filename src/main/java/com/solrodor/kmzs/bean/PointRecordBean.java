/*
 * Holds one points record: change amount, balance afterwards, transaction type, time and id, all
 * private behind getters and setters. getTitle turns the transaction type into a display string.
 * It matches the type case-insensitively against a set list of codes and fetches the matching
 * string resource through ChatUtils.getString3, falling back to a generic label for any other
 * code.
 */
package com.solrodor.kmzs.bean;

import com.solrodor.kmzs.R;

import unnamed.ChatUtils;

public class PointRecordBean {

    private long changeAmount;
    private long balanceAfter;
    private String transactionType;
    private long occurredAt;
    private long id;



    public long getBalanceAfter() {
        return balanceAfter;
    }

    public long getChangeAmount() {
        return changeAmount;
    }

    public long getId() {
        return id;
    }

    public long getOccurredAt() {
        return occurredAt;
    }

    /**
     * Each check compares the whole code with equalsIgnoreCase. So "usage_chat" yields
     * str_point_change_usage_chat, "REFUND" and "REFUND_POINTS_CHAT_FAILURE" never match each
     * other, and the order of the checks does not change the result.
     */
    public String getTitle() {
        // transactionType must be set before this call, because a null value throws
        // NullPointerException on this first comparison.
        if (transactionType.equalsIgnoreCase("PURCHASE_POINTS")) {
            return ChatUtils.getString3(R.string.str_point_change_purchase);
        }
        if (transactionType.equalsIgnoreCase("SUBSCRIPTION_REWARD")) {
            return ChatUtils.getString3(R.string.str_point_change_subscription);
        }
        if (transactionType.equalsIgnoreCase("USAGE_CHAT")) {
            return ChatUtils.getString3(R.string.str_point_change_usage_chat);
        }
        if (transactionType.equalsIgnoreCase("USAGE_IMAGE_GEN")) {
            return ChatUtils.getString3(R.string.str_point_change_usage_image_gen);
        }
        if (transactionType.equalsIgnoreCase("USAGE_VIDEO_GEN")) {
            return ChatUtils.getString3(R.string.str_point_change_usage_video_gen);
        }
        if (transactionType.equalsIgnoreCase("POINTS_EXPIRY_SUBSCRIPTION_REWARD")) {
            return ChatUtils.getString3(R.string.str_point_change_expiry_subscription_reward);
        }
        if (transactionType.equalsIgnoreCase("POINTS_EXPIRY_EVENT_REWARD")) {
            return ChatUtils.getString3(R.string.str_point_change_expiry_event_reward);
        }
        if (transactionType.equalsIgnoreCase("EVENT_REWARD")) {
            return ChatUtils.getString3(R.string.str_point_change_event_reward);
        }
        if (transactionType.equalsIgnoreCase("MANUAL_ADJUSTMENT_ADD")) {
            return ChatUtils.getString3(R.string.str_point_change_manual_adjustment_add);
        }
        if (transactionType.equalsIgnoreCase("MANUAL_ADJUSTMENT_DEDUCT")) {
            return ChatUtils.getString3(R.string.str_point_change_manual_adjustment_deduct);
        }
        if (transactionType.equalsIgnoreCase("REFUND_POINTS_CHAT_FAILURE")) {
            return ChatUtils.getString3(R.string.str_point_change_refund_chat_failure);
        }
        if (transactionType.equalsIgnoreCase("REFUND_IMAGE_GEN_FAILURE")) {
            return ChatUtils.getString3(R.string.str_point_change_refund_image_failure);
        }
        if (transactionType.equalsIgnoreCase("REFUND_VIDEO_GEN_FAILURE")) {
            return ChatUtils.getString3(R.string.str_point_change_refund_video_failure);
        }
        if (transactionType.equalsIgnoreCase("REFUND_VIDEO_GEN_CANCELLED")) {
            return ChatUtils.getString3(R.string.str_point_change_refund_video_cancelled);
        }
        if (transactionType.equalsIgnoreCase("REFUND_AI_PPT_GEN_FAILURE")) {
            return ChatUtils.getString3(R.string.str_point_change_refund_ppt_failure);
        }
        if (transactionType.equalsIgnoreCase("REFUND")) {
            return ChatUtils.getString3(R.string.str_point_change_refund);
        }
        if (transactionType.equalsIgnoreCase("STANDARD_REFUND")) {
            return ChatUtils.getString3(R.string.str_point_change_standard_refund);
        }
        if (transactionType.equalsIgnoreCase("PLUS_SUBSCRIPTION_REWARD")) {
            return ChatUtils.getString3(R.string.str_point_change_plus_subscription_reward);
        }
        // Reached for any code not listed above, including an empty string, which shows the
        // generic str_point_change label.
        return ChatUtils.getString3(R.string.str_point_change);
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setBalanceAfter(long balanceAfter) {
        this.balanceAfter = balanceAfter;
    }

    public void setChangeAmount(long changeAmount) {
        this.changeAmount = changeAmount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOccurredAt(long occurredAt) {
        this.occurredAt = occurredAt;
    }

    /**
     * getTitle reads this field on every call, so a new type changes the next title directly.
     */
    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
