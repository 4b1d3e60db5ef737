/*
 * Stand-in server module CoreApi (see StubServer): users and their tokens and wallets, the server address, the
 * app version, the advert sites and their adverts. Other modules reach users through the public members below.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CoreApi implements StubServer.Module {
    /** Wallet currency types as the app reads them: 401 experience (CT401), 402 points (CT402), 403 gold. */
    public static final int EXP = 401;
    public static final int POINTS = 402;

    /** Users by UserID: UserID, PhoneNum, Psw (md5), NickName, HeadImage, BackGroundImage, IsSexMan, BirthDate,
     * Address, Mac, Token, Wallets [{CurrencyType, RemainAmount}]. */
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    /** The version the server offers (VersionIndex, VersionName, IsMust, DownloadLink). */
    public JsonObject version;
    /** Advert sites [{ID, Name}] and the adverts of each site by ID. */
    public final JsonArray sites = new JsonArray();
    public final Map<Integer, JsonArray> adverts = new LinkedHashMap<>();
    private final Set<String> rewarded = new HashSet<>();
    private String base;

    // ---- for the other modules ----

    /** The user's record (live: changes to it stay), or null. */
    public JsonObject user(int id) {
        return users.get(id);
    }

    /** The user with this phone number, or null. */
    public JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (u.has("PhoneNum") && !u.get("PhoneNum").isJsonNull() && u.get("PhoneNum").getAsString().equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /**
     * True when the request's UserID names a user whose current token, or the one it replaced, is the request's Token:
     * the app refreshes a token and sends requests with the old one at the same time.
     */
    public boolean checkToken(Req r) {
        JsonObject u = users.get(r.num("UserID"));
        String token = r.str("Token");
        return u != null && token != null && (u.has("Token") && u.get("Token").getAsString().equals(token)
                || u.has("OldToken") && u.get("OldToken").getAsString().equals(token));
    }

    /** The user a request is made for: its UserID when the token is that user's, else 0 (no one). */
    public int viewer(Req r) {
        return checkToken(r) ? r.num("UserID") : 0;
    }

    /** A text field of the user's record; "" when there is no such user or field. */
    public String userField(int id, String field) {
        JsonObject u = users.get(id);
        return u == null || !u.has(field) || u.get(field).isJsonNull() ? "" : u.get(field).getAsString();
    }

    /** Adds a user (phone and md5 password may be null for a device user); answers the new UserID. */
    public int newUser(String phone, String pswMd5, String nickName) {
        int id = 1;
        for (int k : users.keySet()) {
            id = Math.max(id, k + 1);
        }
        JsonObject u = new JsonObject();
        u.addProperty("UserID", id);
        u.addProperty("PhoneNum", phone);
        u.addProperty("Psw", pswMd5);
        u.addProperty("NickName", nickName);
        u.addProperty("HeadImage", base + "files/head" + id + ".png");
        u.addProperty("BackGroundImage", base + "files/bg" + id + ".png");
        u.addProperty("IsSexMan", true);
        u.addProperty("BirthDate", "");
        u.addProperty("Address", "");
        u.add("Wallets", new JsonArray());
        users.put(id, u);
        return id;
    }

    /** Gives the user a new token and answers it. */
    public String newToken(int id) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject u = users.get(id);
        if (u.has("Token")) {
            u.add("OldToken", u.get("Token"));
        }
        u.addProperty("Token", token);
        return token;
    }

    /** The user's amount of one currency (EXP, POINTS). */
    public int wallet(int id, int type) {
        return walletEntry(users.get(id), type).get("RemainAmount").getAsInt();
    }

    /** Adds (or, negative, takes) an amount of one currency; answers the new amount. */
    public int addWallet(int id, int type, int amount) {
        JsonObject w = walletEntry(users.get(id), type);
        int now = w.get("RemainAmount").getAsInt() + amount;
        w.addProperty("RemainAmount", now);
        return now;
    }

    /**
     * The task reward for a user's action: the first time per user and action it adds exp and points to the wallet
     * and answers the RTASK object {"result":1,"data":{"Dic_Wallet_Gain":{"CT401","CT402"},"Dic_Wallet_Remain":{..}}};
     * afterwards {"result":0}.
     */
    public JsonObject reward(int userId, String action, int exp, int points) {
        JsonObject rtask = new JsonObject();
        if (users.get(userId) == null || !rewarded.add(userId + " " + action)) {
            rtask.addProperty("result", 0);
            return rtask;
        }
        JsonObject gain = new JsonObject();
        gain.addProperty("CT401", exp);
        gain.addProperty("CT402", points);
        JsonObject remain = new JsonObject();
        remain.addProperty("CT401", addWallet(userId, EXP, exp));
        remain.addProperty("CT402", addWallet(userId, POINTS, points));
        JsonObject data = new JsonObject();
        data.add("Dic_Wallet_Gain", gain);
        data.add("Dic_Wallet_Remain", remain);
        rtask.addProperty("result", 1);
        rtask.add("data", data);
        return rtask;
    }

    private static JsonObject walletEntry(JsonObject u, int type) {
        JsonArray ws = u.getAsJsonArray("Wallets");
        for (JsonElement e : ws) {
            if (e.getAsJsonObject().get("CurrencyType").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("CurrencyType", type);
        w.addProperty("RemainAmount", 0);
        ws.add(w);
        return w;
    }

    // ---- endpoints ----

    @Override
    public void load(StubServer s, JsonObject data) {
        base = s.baseUrl();
        if (data.has("users")) {
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.has("Password")) {
                    u.addProperty("Psw", StubServer.md5(u.remove("Password").getAsString()));
                }
                users.put(u.get("UserID").getAsInt(), u);
            }
        }
        version = data.has("version") ? data.getAsJsonObject("version") : new JsonObject();
        if (data.has("sites")) {
            for (JsonElement e : data.getAsJsonArray("sites")) {
                JsonObject site = e.getAsJsonObject();
                JsonArray list = site.has("Adverts") ? site.remove("Adverts").getAsJsonArray() : new JsonArray();
                sites.add(site);
                adverts.put(site.get("ID").getAsInt(), list);
            }
        }

        s.route("/Version/Server_Current", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("ServerLocation", s.baseUrl());
            return StubServer.ok(d);
        });
        s.route("/Version/Version_Current", r -> StubServer.ok(version));
        s.route("/Account/Login_ByMac", r -> {
            String mac = r.str("Mac");
            JsonObject u = null;
            for (JsonObject x : users.values()) {
                if (x.has("Mac") && !x.get("Mac").isJsonNull() && x.get("Mac").getAsString().equals(mac)
                        && (!x.has("PhoneNum") || x.get("PhoneNum").isJsonNull())) {
                    u = x;
                }
            }
            if (u == null) {
                int id = newUser(null, null, "游客");
                u = users.get(id);
                u.addProperty("NickName", "游客" + id);
                u.addProperty("Mac", mac);
            }
            int id = u.get("UserID").getAsInt();
            JsonObject d = new JsonObject();
            d.addProperty("UserID", id);
            d.addProperty("Token", newToken(id));
            return StubServer.ok(d);
        });
        s.route("/Account/Token_Refresh", r -> {
            if (!checkToken(r)) {
                return StubServer.fail(40001, "Token无效");
            }
            return StubServer.ok(newToken(r.num("UserID")));
        });
        s.route("/Adver/AdverSite_List", r -> StubServer.ok(sites));
        s.route("/Adver/Adver_List", r -> {
            JsonArray list = adverts.get(r.num("SiteID"));
            if (list == null || list.size() == 0) {
                return StubServer.answer(2, "没有广告", new JsonArray());
            }
            return StubServer.ok(list);
        });
    }
}
