// Stand-in for the book server: its accounts, sign-in sessions and each user's balance, purchases, rentals, shelf, auto-buy and reading state (in memory).
package bookserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Users come from the data file with balance 0; only setBalance (a test's own call) or a
 * purchase changes a balance. Sessions map the cmfuToken cookie the server hands out at login
 * to a user.
 */
final class Accounts {

    static final class User {
        final long id;
        final String account;
        final String password;
        final String nickName;
        final List<String> caseNames = new ArrayList<String>();
        int balance;
        /** chapterId -> expiry in ms, 0 = bought for good. */
        final Map<Integer, Long> chapters = new ConcurrentHashMap<Integer, Long>();
        /** unitId -> expiry in ms, 0 = bought for good. */
        final Map<Long, Long> units = new ConcurrentHashMap<Long, Long>();
        /** bookId -> shelf entry {group, time}, in the order added. */
        final Map<Integer, long[]> shelf = new LinkedHashMap<Integer, long[]>();
        final Set<Integer> autoBuy = ConcurrentHashMap.newKeySet();
        /** bookId -> {chapterId, chapterTime}. */
        final Map<Integer, int[]> readState = new ConcurrentHashMap<Integer, int[]>();
        final List<String> shares = new ArrayList<String>();
        /** The monthly rent bag: its type, units it holds, times (ms), and the units rented through it. */
        int bagType;
        int bagAmount;
        long bagCreated;
        long bagExpires;
        long bagUpdated;
        final Set<Long> bagUnits = ConcurrentHashMap.newKeySet();

        User(JSONObject data) {
            id = data.optLong("UserId");
            account = data.optString("Account");
            password = data.optString("Password");
            nickName = data.optString("NickName");
            JSONArray names = data.optJSONArray("CaseNames");
            for (int i = 0; names != null && i < names.length(); i++)
                caseNames.add(names.optString(i));
        }

        /** A chapter the user may read now: bought, or rented and not expired. */
        boolean owns(int chapterId) {
            Long expiry = chapters.get(chapterId);
            return expiry != null && (expiry == 0 || expiry > System.currentTimeMillis());
        }

        long expiry(int chapterId) {
            Long expiry = chapters.get(chapterId);
            return expiry == null ? 0 : expiry;
        }

        /** Grants a chapter; a rental never shortens a purchase. */
        void grant(int chapterId, long expiry) {
            Long old = chapters.get(chapterId);
            if (old != null && old == 0)
                return;
            chapters.put(chapterId, expiry);
        }

        boolean hasBag() {
            return bagAmount > 0 && bagExpires > System.currentTimeMillis();
        }

        /** Units the running bag can still take. */
        int availableBag() {
            return hasBag() ? Math.max(0, bagAmount - bagUnits.size()) : 0;
        }

        /** 2 bought, 1 rented and running, 0 neither. */
        int unitState(long unitId) {
            Long expiry = units.get(unitId);
            if (expiry == null)
                return 0;
            if (expiry == 0)
                return 2;
            return expiry > System.currentTimeMillis() ? 1 : 0;
        }
    }

    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, Long> sessions = new ConcurrentHashMap<String, Long>();
    private final SecureRandom random = new SecureRandom();

    Accounts(Store store) {
        for (JSONObject u : store.users)
            users.put(u.optLong("UserId"), new User(u));
    }

    User byId(long id) {
        return users.get(id);
    }

    /** The user for the account and password, or null. */
    User check(String account, String password) {
        for (User u : users.values())
            if (u.account.equalsIgnoreCase(account) && u.password.equals(password))
                return u;
        return null;
    }

    /** A new session token for the user. */
    String open(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b & 0xff));
        String token = sb.toString();
        sessions.put(token, user.id);
        return token;
    }

    /** The user of a session token, or null. */
    User session(String token) {
        if (token == null)
            return null;
        Long id = sessions.get(token);
        return id == null ? null : users.get(id);
    }
}
