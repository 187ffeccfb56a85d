// Part of the loopback stand-in server for the app's API: the signed-in user's profile, preferences, points, new-user reward and gray checks (/api/v1/user/me, /api/v1/users/points, /api/v1/gray/checks).
package stubs.server;

import com.google.gson.JsonObject;

/** The signed-in user's account: profile, points balance and gray-release checks. */
final class UserRoutes implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.get("/api/v1/user/me", UserRoutes::me);
        server.get("/api/v1/user/me/preferences", UserRoutes::preferences);
        server.get("/api/v1/users/points", UserRoutes::points);
        server.get("/api/v1/gray/checks", UserRoutes::grayChecks);
        server.get("/api/v1/users/points/new-user-reward", UserRoutes::newUserReward);
        server.post("/api/v1/users/points/new-user-reward", UserRoutes::claimNewUserReward);
    }

    /** The points every user is given once, on the first claim. */
    static final long NEW_USER_REWARD_POINTS = 1000;

    /** AppUserInfo. */
    static JsonObject me(Call call) throws ApiError {
        State.User u = call.user();
        synchronized (u) {
            boolean banned = "BANNED".equals(u.accountStatus);
            String membershipStatus = u.vip ? "ACTIVE" : u.membershipExpiresAt > 0 ? "EXPIRED" : "NONE";
            return Json.obj(
                    "id", u.id,
                    "nickname", u.nickname,
                    "avatarUrl", u.avatarUrl,
                    "membershipType", u.membershipType,
                    "membershipExpiresAt", u.membershipExpiresAt,
                    "accountStatus", u.accountStatus,
                    "banType", banned ? u.banType : null,
                    "banStartTime", banned ? u.banStartTime : null,
                    "banEndTime", banned ? u.banEndTime : null,
                    "isFirstLogin", u.firstLogin,
                    "isReward", !u.newUserRewardClaimed,
                    "subscribeStatus", u.subscribeStatus,
                    "membershipStatus", membershipStatus,
                    "membershipLevel", u.vip ? u.membershipLevel : null,
                    "preferences", Json.obj("watermarkEnabled", u.watermarkEnabled));
        }
    }

    /** UserPreferenceBean. */
    static JsonObject preferences(Call call) throws ApiError {
        State.User u = call.user();
        synchronized (u) {
            return Json.obj("watermarkEnabled", u.watermarkEnabled);
        }
    }

    /** IntegralBean: the balance travels as a string. */
    static JsonObject points(Call call) throws ApiError {
        State.User u = call.user();
        synchronized (u) {
            return Json.obj(
                    "lastRechargeSuccessAt", u.lastRechargeSuccessAt,
                    "currentPoints", String.valueOf(u.points));
        }
    }

    /** RewardBean: isReward tells whether the user has claimed the reward. */
    static JsonObject newUserReward(Call call) throws ApiError {
        State.User u = call.user();
        synchronized (u) {
            return Json.obj(
                    "rewardType", "NEW_USER",
                    "points", NEW_USER_REWARD_POINTS,
                    "isReward", u.newUserRewardClaimed,
                    "isShowGiftDialog", !u.newUserRewardClaimed);
        }
    }

    /** Adds the reward's points to the balance once; 9205 for a user who has claimed it. */
    static Object claimNewUserReward(Call call) throws ApiError {
        State.User u = call.user();
        synchronized (u) {
            if (u.newUserRewardClaimed) throw new ApiError(9205, "reward already claimed!");
            u.newUserRewardClaimed = true;
            u.points += NEW_USER_REWARD_POINTS;
        }
        PayRoutes.addPointTransaction(call.server, u.id, NEW_USER_REWARD_POINTS, "NEW_USER_REWARD");
        return null;
    }

    /** {code: hit} for each comma-separated code asked for. */
    static JsonObject grayChecks(Call call) throws ApiError {
        call.user();
        String codes = call.query("codes");
        if (codes == null || codes.isBlank()) throw new ApiError(400, "codes is required");
        JsonObject hits = new JsonObject();
        for (String code : codes.split(",")) {
            String c = code.trim();
            if (!c.isEmpty()) hits.addProperty(c, call.server.state.gray(c));
        }
        return hits;
    }
}
