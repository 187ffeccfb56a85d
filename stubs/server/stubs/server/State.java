// Part of the loopback stand-in server for the app's API: the state its areas share (users, tokens, points, gray-release codes).
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** The server's memory shared by all areas: users, their tokens and points, gray-release codes. */
public final class State {

    public static final class User {
        public final long id;
        public String nickname;
        public String avatarUrl = "";
        public boolean vip;
        public Integer membershipLevel;
        /** -1 while the user never had a membership. */
        public int membershipType = -1;
        public long membershipExpiresAt;
        public String subscribeStatus = "NONE";
        public String accountStatus = "NORMAL";
        public String banType;
        public Long banStartTime;
        public Long banEndTime;
        public boolean firstLogin = true;
        public boolean watermarkEnabled = true;
        public long points;
        public long lastRechargeSuccessAt;
        /** Set once the new-user points reward has been granted; it is granted once per user. */
        public boolean newUserRewardClaimed;

        User(long id, String nickname) {
            this.id = id;
            this.nickname = nickname;
        }
    }

    private final AtomicLong nextUserId = new AtomicLong(10001);
    private final Map<Long, User> users = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Set<String> grayOn = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    /** The report hosts' events, in the order they came (ReportRoutes). */
    final List<ReportRoutes.Event> reportEvents = new ArrayList<>();

    public User addUser(String nickname) {
        User user = new User(nextUserId.getAndIncrement(), nickname);
        users.put(user.id, user);
        return user;
    }

    public User user(long id) {
        return users.get(id);
    }

    public User requireUser(long id) {
        User user = users.get(id);
        if (user == null) throw new IllegalArgumentException("no user " + id);
        return user;
    }

    public String issueToken(long userId) {
        requireUser(userId);
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder("tk_");
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.put(token.toString(), userId);
        return token.toString();
    }

    public User userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Bans the user until endTime (null: for good); the ban shows in the user's AppUserInfo. */
    public void ban(long userId, String banType, Long endTime) {
        User user = requireUser(userId);
        synchronized (user) {
            user.accountStatus = "BANNED";
            user.banType = banType;
            user.banStartTime = System.currentTimeMillis();
            user.banEndTime = endTime;
        }
    }

    public void setGray(String code, boolean on) {
        if (on) grayOn.add(code);
        else grayOn.remove(code);
    }

    public boolean gray(String code) {
        return grayOn.contains(code);
    }
}
