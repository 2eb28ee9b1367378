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
        /** Changed by ModifyNickName, counted in nickNameChanges. */
        volatile String nickName;
        int nickNameChanges;
        final String phone;
        final int monthTickets;
        final int recommendTickets;
        /** The account is protected by a dynamic key (password login asks for it too). */
        final boolean dynamicKey;
        final List<String> caseNames = new ArrayList<String>();
        int balance;
        /** Upgraded through VipUpgrade.ashx (UserType 1). */
        volatile boolean vip;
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
        /** The Weibo (Sina) and Tencent Weibo tokens bound to the account. */
        volatile String sinaToken;
        volatile String tencentToken;
        /** The Tencent Weibo open id saved after an authorisation (SaveTencentAuth.ashx). */
        volatile String tencentOpenId;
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
            phone = data.optString("Phone");
            monthTickets = data.optInt("MonthTicket");
            recommendTickets = data.optInt("RecommendTicket");
            dynamicKey = data.optBoolean("DynamicKey");
            JSONArray names = data.optJSONArray("CaseNames");
            for (int i = 0; names != null && i < names.length(); i++)
                caseNames.add(names.optString(i));
        }

        /** What the balance paid for and what charged it, newest first: {Name, Price/Amount, Service, LogTime, Area}. */
        final List<JSONObject> consumeLog = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();
        final List<JSONObject> chargeLog = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();

        void logConsume(String name, int price) {
            log(consumeLog, name, "Price", price);
        }

        /** Pays price from the balance, logged under name; false (nothing paid) when the balance is too low. */
        boolean pay(int price, String name) {
            if (balance < price)
                return false;
            balance -= price;
            logConsume(name, price);
            return true;
        }

        void logCharge(String name, int amount) {
            log(chargeLog, name, "Amount", amount);
        }

        private static void log(List<JSONObject> log, String name, String key, int coins) {
            try {
                log.add(0, new JSONObject().put("Name", name).put(key, coins).put("Service", "起点币")
                        .put("LogTime", System.currentTimeMillis()).put("Area", "手机客户端"));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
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
    /** Exchange codes of prepaid cards not yet redeemed, and the coins each gives. */
    final Map<String, Integer> cards = new ConcurrentHashMap<String, Integer>();
    private final SecureRandom random = new SecureRandom();

    Accounts(Store store) {
        for (JSONObject u : store.users)
            users.put(u.optLong("UserId"), new User(u));
    }

    User byId(long id) {
        return users.get(id);
    }

    synchronized List<User> all() {
        return new ArrayList<User>(users.values());
    }

    /** The user for the account and password, or null. */
    User check(String account, String password) {
        for (User u : users.values())
            if (u.account.equalsIgnoreCase(account) && u.password.equals(password))
                return u;
        return null;
    }

    /** A new account with the data file's shelf names, or null when the name is taken. */
    synchronized User register(String account, String password, JSONArray caseNames) {
        for (User u : users.values())
            if (u.account.equalsIgnoreCase(account))
                return null;
        long id = 800001;
        for (long known : users.keySet())
            id = Math.max(id, known + 1);
        JSONObject data = new JSONObject();
        try {
            data.put("UserId", id).put("Account", account).put("Password", password).put("NickName", account)
                    .put("CaseNames", caseNames);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        User user = new User(data);
        users.put(id, user);
        return user;
    }

    /** The user whose phone is the given number, or null. */
    User byPhone(String phone) {
        for (User u : users.values())
            if (u.phone.length() > 0 && u.phone.equals(phone))
                return u;
        return null;
    }

    /** Tokens the Weibo OAuth service handed out. */
    final Set<String> weiboTokens = ConcurrentHashMap.newKeySet();

    /** A new Weibo access token. */
    String weiboToken() {
        String token = "wb" + Long.toHexString(random.nextLong());
        weiboTokens.add(token);
        return token;
    }

    /** Password logins waiting for the dynamic key: session -> {userId, key}; the last key each account's token shows. */
    final Map<String, String[]> keySessions = new ConcurrentHashMap<String, String[]>();
    final Map<Long, String> dynamicKeys = new ConcurrentHashMap<Long, String>();

    /** Starts a dynamic-key step for the user: the session id; the key goes to the user's token. */
    String askDynamicKey(User user) {
        String key = String.format("%06d", random.nextInt(1000000));
        String session = Long.toHexString(random.nextLong());
        keySessions.put(session, new String[] { String.valueOf(user.id), key });
        dynamicKeys.put(user.id, key);
        return session;
    }

    /** The last SMS code sent to each phone. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

    /** A six-digit SMS code for the phone. */
    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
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
