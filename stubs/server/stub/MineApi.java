/*
 * Stand-in server module MineApi (see StubServer): the mine tab. Phone login, registering and resetting the password
 * with a verification code (there is no SMS here: the code the server would send is kept in registerCodes /
 * resetCodes), the user's own data (/User/UserInfo with wallets, nickname check, profile and background updates),
 * the collected articles and funny items, the user's own posts and deleting them. (The older settings screen's
 * update check, /OldApi/Version/Version_Check, is OldApi's.)
 * Users, tokens and wallets are CoreApi's; articles MainApi's; funny items UncleApi's;
 * sign-in days FoundApi's.
 */
package stub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Each route is registered on the StubServer in load, which first takes CoreApi and the nickname
 * prefix (default 用户) from the data. Sending a code stores a random six-digit string per phone; a
 * successful register or reset then removes it, so a code works once. A new user's nickname is the
 * prefix plus the phone's last four digits, and a promotion code is looked up as a phone number.
 * The data routes check the token, then act on the request's UserID. UserInfo keeps FoundApi's
 * streak only when the last sign-in was today or yesterday, and otherwise reports KeepDays as 0.
 * Nickname checks skip the caller and treat an empty name as free.
 */
public class MineApi implements StubServer.Module {
    public static final int NOT_LOGGED_IN = 40001;
    public static final int PHONE_UNKNOWN = 40101;
    public static final int WRONG_PASSWORD = 40102;
    public static final int NAME_TAKEN = 40111;
    public static final int PHONE_TAKEN = 152;
    public static final int WRONG_CODE = 306;
    public static final int WRONG_PROMOT_CODE = 140;
    public static final int NOT_YOURS = 40301;

    /** The verification codes sent, by phone number (for registering and for resetting the password). */
    public final Map<String, String> registerCodes = new LinkedHashMap<>();
    public final Map<String, String> resetCodes = new LinkedHashMap<>();
    private String nickPrefix;
    private final Random random = new Random();
    private CoreApi core;

    @Override
    public void load(StubServer s, JsonObject data) {
        core = s.module(CoreApi.class);
        nickPrefix = data.has("nickPrefix") ? data.get("nickPrefix").getAsString() : "用户";

        // ---- account ----
        s.route("/Account/Login_ByPhone", r -> {
            JsonObject u = core.userByPhone(r.str("PhoneNum"));
            if (u == null) {
                return StubServer.fail(PHONE_UNKNOWN, "手机号未注册");
            }
            if (!u.has("Psw") || u.get("Psw").isJsonNull() || !u.get("Psw").getAsString().equalsIgnoreCase(r.str("Psw"))) {
                return StubServer.fail(WRONG_PASSWORD, "密码错误");
            }
            int id = u.get("UserID").getAsInt();
            JsonObject d = new JsonObject();
            d.addProperty("UserID", id);
            d.addProperty("Token", core.newToken(id));
            return StubServer.ok(d);
        });
        s.route("/Account/Register_SendVerificationCode", r -> {
            String phone = r.str("PhoneNum");
            if (core.userByPhone(phone) != null) {
                return StubServer.fail(PHONE_TAKEN, "该手机号已注册");
            }
            registerCodes.put(phone, newCode());
            return StubServer.ok(null);
        });
        s.route("/Account/Register_ByPhone", r -> {
            String phone = r.str("PhoneNum");
            if (core.userByPhone(phone) != null) {
                return StubServer.fail(PHONE_TAKEN, "该手机号已注册");
            }
            String code = registerCodes.get(phone);
            if (code == null || !code.equals(r.str("VerificationCode"))) {
                return StubServer.fail(WRONG_CODE, "验证码错误");
            }
            String promot = r.str("PromotCode");
            JsonObject promoter = null;
            if (promot != null && !promot.isEmpty()) {
                promoter = core.userByPhone(promot);
                if (promoter == null) {
                    return StubServer.fail(WRONG_PROMOT_CODE, "推广码错误");
                }
            }
            registerCodes.remove(phone);
            int id = core.newUser(phone, r.str("Psw"), nickPrefix + phone.substring(Math.max(0, phone.length() - 4)));
            if (promoter != null) {
                core.user(id).add("PromotUserID", promoter.get("UserID"));
            }
            return StubServer.ok(null);
        });
        s.route("/Account/ResetPsw_SendVerificationCode", r -> {
            String phone = r.str("PhoneNum");
            if (core.userByPhone(phone) == null) {
                return StubServer.fail(PHONE_UNKNOWN, "手机号未注册");
            }
            resetCodes.put(phone, newCode());
            return StubServer.ok(null);
        });
        s.route("/Account/ResetPsw", r -> {
            String phone = r.str("PhoneNum");
            JsonObject u = core.userByPhone(phone);
            if (u == null) {
                return StubServer.fail(PHONE_UNKNOWN, "手机号未注册");
            }
            String code = resetCodes.get(phone);
            if (code == null || !code.equals(r.str("VerificationCode"))) {
                return StubServer.fail(WRONG_CODE, "验证码错误");
            }
            resetCodes.remove(phone);
            u.addProperty("Psw", r.str("Psw"));
            return StubServer.ok(null);
        });

        // ---- the user's own data ----
        s.route("/User/UserInfo", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(NOT_LOGGED_IN, "请先登录");
            }
            int id = r.num("UserID");
            JsonObject u = core.user(id);
            JsonObject d = new JsonObject();
            for (String k : new String[]{"UserID", "HeadImage", "BackGroundImage", "NickName", "IsSexMan", "BirthDate",
                    "Address", "PhoneNum", "Wallets"}) {
                if (u.has(k)) {
                    d.add(k, u.get(k));
                }
            }
            FoundApi found = s.module(FoundApi.class);
            LocalDate last = found.lastSign.get(id);
            LocalDate today = LocalDate.now();
            d.addProperty("HasSignIn", today.equals(last));
            boolean going = today.equals(last) || today.minusDays(1).equals(last);
            d.addProperty("KeepDays", going ? found.keepDays.get(id) : 0);
            return StubServer.ok(d);
        });
        s.route("/User/BaseInfo_Update_CheckNickName", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(NOT_LOGGED_IN, "请先登录");
            }
            if (nameTaken(r.str("NickName"), r.num("UserID"))) {
                return StubServer.fail(NAME_TAKEN, "昵称已被占用");
            }
            return StubServer.ok(null);
        });
        s.route("/User/BaseInfo_Update_CreateIfNull", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(NOT_LOGGED_IN, "请先登录");
            }
            if (nameTaken(r.str("NickName"), r.num("UserID"))) {
                return StubServer.fail(NAME_TAKEN, "昵称已被占用");
            }
            JsonObject u = core.user(r.num("UserID"));
            for (String k : new String[]{"NickName", "Address", "BirthDate", "HeadImage"}) {
                if (r.has(k)) {
                    u.addProperty(k, r.str(k));
                }
            }
            u.addProperty("IsSexMan", r.bool("IsSexMan"));
            JsonObject d = new JsonObject();
            d.add("NickName", u.get("NickName"));
            d.add("HeadImage", u.get("HeadImage"));
            return StubServer.ok(d);
        });
        s.route("/User/BaseInfo_Update_SetBackGroundImage", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(NOT_LOGGED_IN, "请先登录");
            }
            core.user(r.num("UserID")).addProperty("BackGroundImage", r.str("BackGroundImage"));
            return StubServer.ok(null);
        });

        // ---- collections and own posts ----
        s.route("/Article/Article_Pagination_ActSave", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(NOT_LOGGED_IN, "请先登录");
            }
            MainApi main = s.module(MainApi.class);
            return StubServer.page(main.rows(main.savedBy(r.num("UserID")), r.num("UserID")), r);
        });
        s.route("/Article/Article_Pagination_Create", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(NOT_LOGGED_IN, "请先登录");
            }
            MainApi main = s.module(MainApi.class);
            return StubServer.page(main.rows(main.publishedBy(r.num("UserID")), r.num("UserID")), r);
        });
        s.route("/Article/Article_Delete", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(NOT_LOGGED_IN, "请先登录");
            }
            MainApi main = s.module(MainApi.class);
            JsonObject a = main.article(r.num("ArticleID"));
            if (a == null) {
                return StubServer.fail(MainApi.NOT_FOUND, "文章不存在");
            }
            if (a.get("UserID").getAsInt() != r.num("UserID")) {
                return StubServer.fail(NOT_YOURS, "不能删除别人的文章");
            }
            main.articles.remove(a);
            return StubServer.ok(null);
        });
        s.route("/Uncle/Article_Pagination_ActSave", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(NOT_LOGGED_IN, "请先登录");
            }
            int viewer = r.num("UserID");
            List<JsonObject> saved = new ArrayList<>();
            for (JsonObject item : s.module(UncleApi.class).items.values()) {
                if (UncleApi.contains(item.getAsJsonArray("Saves"), viewer)) {
                    saved.add(item);
                }
            }
            saved.sort((a, b) -> b.get("CreateDateTime").getAsString().compareTo(a.get("CreateDateTime").getAsString()));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject item : saved) {
                int author = item.get("UserID").getAsInt();
                JsonObject o = new JsonObject();
                o.add("ID", item.get("ID"));
                o.addProperty("NickName", core.userField(author, "NickName"));
                o.addProperty("HeadImage", core.userField(author, "HeadImage"));
                o.add("MainRichContent", item.get("MainRichContent"));
                o.add("MainImageList", item.get("MainImageList"));
                o.add("MainVideo", item.get("MainVideo"));
                o.add("Type", item.get("Type"));
                o.add("CreateDateTime", item.get("CreateDateTime"));
                rows.add(o);
            }
            return StubServer.page(rows, r);
        });

    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** True when another user than `self` already has this nickname. */
    private boolean nameTaken(String name, int self) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        for (JsonObject u : core.users.values()) {
            if (u.get("UserID").getAsInt() != self && u.has("NickName") && !u.get("NickName").isJsonNull()
                    && u.get("NickName").getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
