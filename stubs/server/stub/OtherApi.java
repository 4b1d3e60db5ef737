/*
 * Stand-in server module OtherApi (see StubServer): the screens no tab opens. The older home page's article list
 * with its in-list adverts, hot articles and search (articles and their view counts are MainApi's); the forum (posts of an area, a post, its comments, likes,
 * reports, rewards, collected posts); buying an album. Users and wallets are CoreApi's; the gold the app shows and
 * spends is the wallet the Mine tab's gold entry reads (CurrencyType 402).
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OtherApi implements StubServer.Module {
    /** The wallet the app calls gold (MineFragment's rl_gold / GoldCount). */
    static final int GOLD = CoreApi.POINTS;

    /** The IDs of MainApi's articles on the home page, newest first. */
    public final List<Integer> homeArticles = new ArrayList<>();
    /** Adverts placed in the home page list: Link, FaceImage; one after every {@link #ADV_EVERY} articles. */
    public final List<JsonObject> listAdverts = new ArrayList<>();
    static final int ADV_EVERY = 4;
    /** Forum posts by ID: ID, AreaID, Title, MainRichContent, CreateUserID, CreateDateTime, ViewCount, MainImageList. */
    public final Map<Integer, JsonObject> posts = new LinkedHashMap<>();
    /** Per post ID: comments newest first {ID, UserID, Content, CreateDateTime, CommentIndex}, likers, savers, reporters. */
    public final Map<Integer, List<JsonObject>> comments = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> likes = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> saves = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> reports = new LinkedHashMap<>();
    /** Album prices by JournalID, and "UserID JournalID" of the albums bought. */
    public final Map<Integer, Integer> albumPrices = new LinkedHashMap<>();
    public final Set<String> bought = new HashSet<>();
    private int nextCommentId = 1;
    private CoreApi core;
    private MainApi main;

    @Override
    public void load(StubServer s, JsonObject data) {
        core = s.module(CoreApi.class);
        main = s.module(MainApi.class);
        for (JsonElement e : arr(data, "homeArticles")) {
            homeArticles.add(e.getAsInt());
        }
        for (JsonElement e : arr(data, "listAdverts")) {
            listAdverts.add(e.getAsJsonObject());
        }
        for (JsonElement e : arr(data, "posts")) {
            JsonObject p = e.getAsJsonObject();
            int id = p.get("ID").getAsInt();
            comments.put(id, new ArrayList<JsonObject>());
            likes.put(id, ids(p.remove("LikedBy")));
            saves.put(id, ids(p.remove("SavedBy")));
            reports.put(id, new HashSet<Integer>());
            JsonElement cs = p.remove("Comments");
            if (cs != null) {
                for (JsonElement c : cs.getAsJsonArray()) {
                    JsonObject o = c.getAsJsonObject();
                    addComment(id, o.get("UserID").getAsInt(), o.get("Content").getAsString(),
                            o.get("CreateDateTime").getAsString());
                }
            }
            posts.put(id, p);
        }
        for (JsonElement e : arr(data, "albums")) {
            JsonObject a = e.getAsJsonObject();
            albumPrices.put(a.get("JournalID").getAsInt(), a.get("Price").getAsInt());
        }

        // ---- older home page ----
        s.route("/Article/Article_Pagination_Index", r -> {
            List<JsonObject> articles = articles();
            List<JsonObject> rows = new ArrayList<>();
            for (int i = 0; i < articles.size(); i++) {
                rows.add(articleRow(articles.get(i), null));
                if ((i + 1) % ADV_EVERY == 0 && !listAdverts.isEmpty()) {
                    rows.add(articleRow(null, listAdverts.get((i / ADV_EVERY) % listAdverts.size())));
                }
            }
            return StubServer.page(rows, r);
        });
        s.route("/Article/Article_Pagination_Hot", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : articles()) {
                rows.add(articleRow(a, null));
            }
            rows.sort((x, y) -> Long.compare(y.get("ViewCount").getAsLong(), x.get("ViewCount").getAsLong()));
            return StubServer.page(rows, r);
        });
        s.route("/Article/Article_Pagination_Search", r -> {
            String key = r.str("KeyWord") == null ? "" : r.str("KeyWord").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : articles()) {
                if (!key.isEmpty() && a.get("Title").getAsString().contains(key)) {
                    rows.add(articleRow(a, null));
                }
            }
            return StubServer.page(rows, r);
        });

        // ---- forum ----
        s.route("/Forum/Article_Pagination_Area", r -> {
            int area = r.num("AreaID");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : posts.values()) {
                if (p.get("AreaID").getAsInt() == area) {
                    rows.add(0, postRow(p, r.num("UserID")));
                }
            }
            return StubServer.page(rows, r);
        });
        s.route("/Forum/Article_Model", r -> {
            JsonObject p = posts.get(r.num("ArticleID"));
            if (p == null) {
                return StubServer.fail(0, "帖子不存在");
            }
            p.addProperty("ViewCount", p.get("ViewCount").getAsLong() + 1);
            JsonObject d = postRow(p, r.num("UserID"));
            d.add("MainRichContent", p.get("MainRichContent"));
            d.addProperty("HasSave", saves.get(p.get("ID").getAsInt()).contains(r.num("UserID")));
            return StubServer.ok(d);
        });
        s.route("/Forum/Article_Comment_Pagination", r -> {
            List<JsonObject> list = comments.get(r.num("ArticleID"));
            List<JsonObject> rows = new ArrayList<>();
            if (list != null) {
                for (JsonObject c : list) {
                    rows.add(commentRow(c));
                }
            }
            return StubServer.page(rows, r);
        });
        s.route("/Forum/Article_Comment_Insert", r -> {
            int id = r.num("ArticleID");
            if (!core.checkToken(r)) {
                return StubServer.fail(40001, "Token无效");
            }
            if (!posts.containsKey(id)) {
                return StubServer.fail(0, "帖子不存在");
            }
            String content = r.str("Content") == null ? "" : r.str("Content").trim();
            if (content.isEmpty()) {
                return StubServer.fail(0, "评论内容不能为空");
            }
            int user = r.num("UserID");
            JsonObject c = addComment(id, user, content, StubServer.now());
            JsonObject rtask = core.reward(user, "Forum_Comment " + id, 0, 2);
            JsonObject d = new JsonObject();
            d.addProperty("GainAmount", rtask.get("result").getAsInt() == 1 ? 2 : 0);
            d.addProperty("RemainAmount", core.wallet(user, GOLD));
            d.add("Content", c.get("Content"));
            d.add("ID", c.get("ID"));
            d.add("CommentIndex", c.get("CommentIndex"));
            return StubServer.ok(d);
        });
        s.route("/Forum/Article_ActLike_Action", r -> toggle(r, likes, true, "已经赞过了"));
        s.route("/Forum/Article_ActLike_Cancle", r -> toggle(r, likes, false, "还没有赞过"));
        s.route("/Forum/Article_ActAdt_Action", r -> toggle(r, reports, true, "已经举报过了"));
        s.route("/Forum/Article_ActReward_Action", r -> {
            int id = r.num("ArticleID");
            int amount = r.num("Amount");
            if (!core.checkToken(r)) {
                return StubServer.fail(40001, "Token无效");
            }
            if (!posts.containsKey(id)) {
                return StubServer.fail(0, "帖子不存在");
            }
            int user = r.num("UserID");
            if (amount <= 0) {
                return StubServer.fail(0, "打赏金额不正确");
            }
            if (core.wallet(user, GOLD) < amount) {
                return StubServer.fail(40201, "金币不足");
            }
            int author = posts.get(id).get("CreateUserID").getAsInt();
            JsonObject d = new JsonObject();
            d.addProperty("CostAmount", amount);
            d.addProperty("RemainAmount", core.addWallet(user, GOLD, -amount));
            if (core.user(author) != null) {
                core.addWallet(author, GOLD, amount);
            }
            return StubServer.ok(d);
        });
        s.route("/Forum/Article_Pagination_ActSave", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(40001, "Token无效");
            }
            int user = r.num("UserID");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : posts.values()) {
                if (saves.get(p.get("ID").getAsInt()).contains(user)) {
                    rows.add(0, postRow(p, user));
                }
            }
            return StubServer.page(rows, r);
        });

        // ---- album purchase ----
        s.route("/Journal/Journal_ActBuy_Action", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(40001, "Token无效");
            }
            int journal = r.num("JournalID");
            Integer price = albumPrices.get(journal);
            if (price == null) {
                return StubServer.fail(0, "画册不存在");
            }
            int user = r.num("UserID");
            JsonObject d = new JsonObject();
            if (bought.contains(user + " " + journal)) {
                d.addProperty("CostAmount", 0);
                d.addProperty("RemainAmount", core.wallet(user, GOLD));
                return StubServer.ok(d);
            }
            if (core.wallet(user, GOLD) < price) {
                return StubServer.fail(40201, "金币不足");
            }
            d.addProperty("CostAmount", price);
            d.addProperty("RemainAmount", core.addWallet(user, GOLD, -price));
            bought.add(user + " " + journal);
            return StubServer.ok(d);
        });
    }

    /** An article row of the home lists, or (article null) an advert row. */
    private static JsonObject articleRow(JsonObject a, JsonObject adv) {
        JsonObject row = new JsonObject();
        JsonObject advRow = new JsonObject();
        advRow.addProperty("Exist", adv != null);
        if (adv != null) {
            row.addProperty("ID", 0);
            advRow.add("Link", adv.get("Link"));
            advRow.add("FaceImage", adv.get("FaceImage"));
        } else {
            row.add("ID", a.get("ID"));
            row.add("Title", a.get("Title"));
            row.add("ViewCount", a.get("ViewCount"));
            row.add("FaceImageList", a.get("MainImageList"));
        }
        row.add("Adv", advRow);
        return row;
    }

    /** The home page's articles as they stand in MainApi, newest first. */
    private List<JsonObject> articles() {
        List<JsonObject> list = new ArrayList<>();
        for (int id : homeArticles) {
            JsonObject a = main.article(id);
            if (a != null) {
                list.add(a);
            }
        }
        return list;
    }

    private JsonObject postRow(JsonObject p, int userId) {
        int id = p.get("ID").getAsInt();
        JsonObject row = new JsonObject();
        row.addProperty("ID", id);
        row.add("AreaID", p.get("AreaID"));
        row.add("Title", p.get("Title"));
        JsonObject author = core.user(p.get("CreateUserID").getAsInt());
        row.add("NickName", author == null ? null : author.get("NickName"));
        row.add("HeadImage", author == null ? null : author.get("HeadImage"));
        row.add("CreateDateTime", p.get("CreateDateTime"));
        row.add("ViewCount", p.get("ViewCount"));
        row.addProperty("LikeCount", likes.get(id).size());
        row.addProperty("CommentCount", comments.get(id).size());
        row.addProperty("HasLike", likes.get(id).contains(userId));
        row.add("MainImageList", p.get("MainImageList"));
        return row;
    }

    private JsonObject commentRow(JsonObject c) {
        JsonObject row = c.deepCopy();
        JsonObject u = core.user(c.get("UserID").getAsInt());
        row.add("NickName", u == null ? null : u.get("NickName"));
        row.add("HeadImage", u == null ? null : u.get("HeadImage"));
        return row;
    }

    private JsonObject addComment(int postId, int userId, String content, String time) {
        List<JsonObject> list = comments.get(postId);
        JsonObject c = new JsonObject();
        c.addProperty("ID", nextCommentId++);
        c.addProperty("UserID", userId);
        c.addProperty("Content", content);
        c.addProperty("CreateDateTime", time);
        c.addProperty("CommentIndex", list.size() + 1);
        list.add(0, c);
        return c;
    }

    /** Adds (on) or takes (off) the signed-in user in a post's set; a repeat is refused. */
    private JsonObject toggle(Req r, Map<Integer, Set<Integer>> sets, boolean on, String repeat) {
        if (!core.checkToken(r)) {
            return StubServer.fail(40001, "Token无效");
        }
        Set<Integer> set = sets.get(r.num("ArticleID"));
        if (set == null) {
            return StubServer.fail(0, "帖子不存在");
        }
        boolean changed = on ? set.add(r.num("UserID")) : set.remove(r.num("UserID"));
        return changed ? StubServer.ok(null) : StubServer.fail(0, repeat);
    }

    private static Set<Integer> ids(JsonElement e) {
        Set<Integer> set = new HashSet<>();
        if (e != null) {
            for (JsonElement x : e.getAsJsonArray()) {
                set.add(x.getAsInt());
            }
        }
        return set;
    }

    private static JsonArray arr(JsonObject data, String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }
}
