/*
 * User profile read through Gson, carrying membership, ban and subscription state as raw strings
 * and numbers. Helper predicates turn those raw values into yes/no answers, and the membership
 * ones build on each other. isVip checks the status string and isPremiumMember adds a level
 * threshold. isStandardMember and isNormalUser are defined from those two, so every active member
 * is exactly one of standard or premium, and everyone else is a normal user.
 */
package com.callaren.phonelogin.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class AppUserInfo implements Bean{
    public long id;
    public String nickname;
    public String avatarUrl;
    public int membershipType;
    public long membershipExpiresAt;
    public String accountStatus;
    public String banType;
    public Long banStartTime;
    public Long banEndTime;
    public boolean isFirstLogin = false;
    /** Whether the new-user points reward applies to this account. */
    public boolean isReward = false;
    public String subscribeStatus;
    public Integer payChannel;
    public String membershipStatus;
    public Integer membershipLevel;
    @SerializedName("preferences")
    public Preferences preferences = null;

    public static class Preferences{
        @SerializedName("watermarkEnabled")
        public Boolean watermarkEnabled;
    }

    public boolean isBanned(){
        return "BANNED".equals(accountStatus);
    }

    public boolean isVip() {
        return "ACTIVE".equals(membershipStatus);
    }

    public boolean isPremiumMember() {
        // The null check runs first so unboxing a missing level cannot throw. For example, ACTIVE
        // with level 1 or a null level counts as standard, while ACTIVE with level 2 or 3 counts
        // as premium.
        return isVip() && membershipLevel != null && membershipLevel >= 2;
    }

    public boolean isStandardMember() {
        return isVip() && !isPremiumMember();
    }

    public boolean isNormalUser() {
        return !isVip();
    }

    public boolean isPermanentBan() {
        // A ban with no end time counts as permanent whatever banType says. For example, BANNED
        // with banType TEMPORARY and a null banEndTime returns true.
        return isBanned() &&
                ("PERMANENT".equals(banType) || banEndTime == null);
    }


    @NonNull
    @Override
    public String toString() {
        return "AppUserInfo{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", membershipType=" + membershipType +
                ", membershipExpiresAt='" + membershipExpiresAt + '\'' +
                ", isFirstLogin='" + isFirstLogin + '\'' +
                ", accountStatus='" + accountStatus + '\'' +
                ", banType='" + banType + '\'' +
                ", banStartTime=" + banStartTime +
                ", banEndTime=" + banEndTime +
                '}';
    }

    public boolean isYear() {
        return membershipType == 0;
    }

    public boolean isWeekOrMonth() {
        return membershipType == 5 || membershipType == 2;
    }

    public boolean isNeverSub() {
        // TextUtils.equals accepts a null subscribeStatus and returns false instead of throwing.
        return TextUtils.equals(subscribeStatus, "NONE");
    }
}
