/*
 * Stand-in server module OldApi (see StubServer): the endpoints of the app's older version (package
 * com.yd.wayward.Activity and its fragments), at the addresses util.UrlContant gives them (/OldApi/...).
 * Each query is signed as EncryptData.SignString makes it: MD5 (upper case) of the query without Sign, values
 * decoded, in the order sent, plus "&ApiSecret=" + the secret; Article_add signs its form fields the same way.
 * Its own users, tokens, tags (with their types) and followed tags, carousels, articles with likes, reports and
 * comments, journals with their pictures, suggestions, and the offered version.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Load fills the stores from the seed data. It replaces each Password with its upper-case MD5 as
 * Psw, turns image counts into file URLs under the server's base URL, and splits each journal's
 * Pictures into numbered picture rows. Every route except Article_add goes through get, which
 * checks the query's Sign and rejects an unknown Token before the handler runs; Article_add checks
 * its form fields instead. Likes, reports, follows and suggestions are keyed by who(): a UserID,
 * or "mac:" plus the device's Mac when there is no login. A user who has not saved any follows
 * gets the IsDefault tags. New article and comment IDs are one more than the highest in use. The
 * Random is seeded with 7, so shuffles and codes repeat from run to run. A comment row's
 * CreateDateTime is a formatted date in lists but "/Date(ms)/" in the answer to adding one.
 */
public class OldApi implements StubServer.Module {
    /** Users by UserID: UserID, PhoneNum, Psw (md5, upper case), NickName, HeadImage, Address, Birthday, IsSexMan. */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Token -> UserID. */
    public final Map<String, String> tokens = new HashMap<>();
    public final List<JsonObject> tags = new ArrayList<>();
    /** Followed tag IDs in order, by who (a UserID, or "mac:" + Mac for a device without login). */
    public final Map<String, List<Integer>> follows = new HashMap<>();
    public final List<JsonObject> carousels = new ArrayList<>();
    /** Articles: ID, TagID, Title, SimpleDescribe, Content, Images (URLs), ViewCount, IsTop, UserID, Time (ms). */
    public final List<JsonObject> articles = new ArrayList<>();
    /** Comments: ID, ArticleID, UserID, Content, Image, DirectParentCommentID, Time (ms). */
    public final List<JsonObject> comments = new ArrayList<>();
    public final Map<Integer, Set<String>> articleLikes = new HashMap<>();
    public final Map<Integer, Set<String>> commentLikes = new HashMap<>();
    public final Map<Integer, Set<String>> reports = new HashMap<>();
    /** Journals: ID, Title, FaceImage, Phase, Time; their pictures: ID, JournalID, Image, Note, Tag, SortNo. */
    public final List<JsonObject> journals = new ArrayList<>();
    public final List<JsonObject> pictures = new ArrayList<>();
    public final List<JsonObject> suggestions = new ArrayList<>();
    /** The last verification code sent to each phone (the SMS the user would read). */
    public final Map<String, String> smsCodes = new HashMap<>();
    private JsonObject version;
    private final Random random = new Random(7);
    private StubServer server;

    @Override
    public void load(StubServer s, JsonObject data) {
        server = s;
        String base = s.baseUrl();
        version = data.getAsJsonObject("version");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("Psw", StubServer.md5(u.remove("Password").getAsString()).toUpperCase());
            users.put(u.get("UserID").getAsString(), u);
        }
        for (JsonElement e : data.getAsJsonArray("tags")) {
            tags.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("carousels")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("FaceImage", base + "files/old_carousel" + c.get("ID").getAsInt() + ".png");
            carousels.add(c);
        }
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            JsonArray images = new JsonArray();
            for (int i = 0; i < a.get("Images").getAsInt(); i++) {
                images.add(base + "files/old_article" + a.get("ID").getAsInt() + "_" + i + ".png");
            }
            a.add("Images", images);
            articles.add(a);
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            comments.add(e.getAsJsonObject());
        }
        int pictureId = 1;
        for (JsonElement e : data.getAsJsonArray("journals")) {
            JsonObject j = e.getAsJsonObject();
            j.addProperty("FaceImage", base + "files/old_journal" + j.get("ID").getAsInt() + ".png");
            int sort = 1;
            for (JsonElement tag : j.remove("Pictures").getAsJsonArray()) {
                JsonObject p = new JsonObject();
                p.addProperty("ID", pictureId);
                p.addProperty("JournalID", j.get("ID").getAsInt());
                p.addProperty("Image", base + "files/old_picture" + pictureId + ".png");
                p.addProperty("Note", j.get("Title").getAsString() + sort);
                p.addProperty("Tag", tag.getAsString());
                p.addProperty("SortNo", sort++);
                pictures.add(p);
                pictureId++;
            }
            journals.add(j);
        }

        get(s, "Version/Version_Check", r -> StubServer.ok(version));
        get(s, "Tag/Foucse_Taglist", this::followedTags);
        get(s, "Tag/Article_AllTag", this::allTags);
        get(s, "Tag/Foucse_TagPostList", this::postFollowed);
        get(s, "Carouse/Carouse_main", r -> carousels(0));
        get(s, "Carouse/Carousel_update", r -> carousels(r.num("TagID")));
        get(s, "Article/Article_main_list", r -> StubServer.page(essences(r, mainPool()), r));
        get(s, "Article/MainArticle_Random", r -> StubServer.ok(randomRows(r, mainPool())));
        get(s, "Article/Article_list", r -> StubServer.page(essences(r, ofTag(r.num("TagID"))), r));
        get(s, "Article/Acricle_random", r -> StubServer.ok(randomRows(r, ofTag(r.num("TagID")))));
        get(s, "Article/Acticle_info", this::articleInfo);
        get(s, "Article/Article_pray", r -> like(r, true));
        get(s, "Article/Article_Canclepray", r -> like(r, false));
        get(s, "Article/DoAdted", this::report);
        s.route("/OldApi/Article/Article_add", r -> signOk(r.form) ? addArticle(r) : StubServer.fail(-1, "签名错误"));
        get(s, "Comment/Comment_list", this::commentList);
        get(s, "Comment/Comment_add", this::addComment);
        get(s, "Comment/Comment_pray", r -> likeComment(r, true));
        get(s, "Comment/Comment_CanclePray", r -> likeComment(r, false));
        get(s, "Journal/Journal_info", r -> StubServer.page(journalRows(), r));
        get(s, "Journal/Journal_list", this::journalPictures);
        get(s, "Journal/Journal_taginfo", r -> StubServer.ok(pictureTags()));
        get(s, "Journal/Journal_taglist", r -> StubServer.page(picturesOfTag(r.str("Tag")), r));
        get(s, "User/login_Phone", this::login);
        get(s, "User/user_Message", r -> loggedIn(r) == null ? StubServer.fail(0, "请先登录") : StubServer.ok(userInfo(loggedIn(r))));
        get(s, "User/sms_Reset", this::sendCode);
        get(s, "User/reset_Psw", this::resetPassword);
        get(s, "User/user_info_update", this::updateUser);
        get(s, "File/Pic_up", this::upload);
        get(s, "Suggest/Post_Suggest", this::suggest);
    }

    // ---- signature and identity ----

    /** Registers a signed call: the query must carry the right Sign, and a Token must be "null" or a live one. */
    private void get(StubServer s, String path, StubServer.Handler h) {
        s.route("/OldApi/" + path, r -> {
            if (!signOk(r.query)) {
                return StubServer.fail(-1, "签名错误");
            }
            if (r.has("Token") && who(r) == null) {
                return StubServer.fail(-2, "登录已失效，请重新登录");
            }
            return h.handle(r);
        });
    }

    /** The text EncryptData.SignString hashes for these fields: k=v&... in the order sent, without Sign. */
    private static String signText(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!e.getKey().equals("Sign")) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.append("&ApiSecret=").append(StubServer.SECRET).toString();
    }

    static boolean signOk(Map<String, String> fields) {
        String sign = fields.get("Sign");
        return sign != null && sign.equalsIgnoreCase(StubServer.md5(signText(fields)));
    }

    /** The UserID of a live Token; "mac:" + Mac for the text "null" (no login); null for an unknown token. */
    private String who(Req r) {
        String token = r.str("Token");
        if (token == null || token.equals("null") || token.isEmpty()) {
            return "mac:" + r.str("Mac");
        }
        return tokens.get(token);
    }

    private JsonObject loggedIn(Req r) {
        String who = who(r);
        return who == null ? null : users.get(who);
    }

    // ---- tags ----

    private JsonObject tag(int id) {
        for (JsonObject t : tags) {
            if (t.get("ID").getAsInt() == id) {
                return t;
            }
        }
        return null;
    }

    private List<Integer> followed(String who) {
        List<Integer> ids = follows.get(who);
        if (ids == null) {
            ids = new ArrayList<>();
            for (JsonObject t : tags) {
                if (t.get("IsDefault").getAsBoolean()) {
                    ids.add(t.get("ID").getAsInt());
                }
            }
        }
        return ids;
    }

    private JsonObject tagRow(JsonObject t, boolean checked) {
        JsonObject o = t.deepCopy();
        o.addProperty("HasChecked", checked);
        return o;
    }

    private Object followedTags(Req r) {
        JsonArray rows = new JsonArray();
        for (int id : followed(who(r))) {
            rows.add(tagRow(tag(id), true));
        }
        return StubServer.ok(rows);
    }

    private Object allTags(Req r) {
        List<Integer> mine = followed(who(r));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject t : tags) {
            rows.add(tagRow(t, mine.contains(t.get("ID").getAsInt())));
        }
        if (r.num("PageSize") == 0) {
            JsonArray all = new JsonArray();
            rows.forEach(all::add);
            return StubServer.ok(all);
        }
        return StubServer.page(rows, r);
    }

    /** Keeps the followed tags in the order sent; ids the server has no tag for (the app's own home tab 0) are left out. */
    private Object postFollowed(Req r) {
        List<Integer> ids = new ArrayList<>();
        for (String part : r.str("lTagID").split(",")) {
            try {
                int id = Integer.parseInt(part.trim());
                if (tag(id) != null && !ids.contains(id)) {
                    ids.add(id);
                }
            } catch (NumberFormatException e) {
                // not a tag id
            }
        }
        follows.put(who(r), ids);
        return StubServer.ok(null);
    }

    private Object carousels(int tagId) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : carousels) {
            if (c.get("TagID").getAsInt() == tagId && rows.size() < 5) {
                JsonObject o = c.deepCopy();
                o.remove("TagID");
                o.addProperty("ArticleGroupID", tagId);
                rows.add(o);
            }
        }
        return StubServer.ok(rows);
    }

    // ---- articles ----

    public JsonObject article(int id) {
        for (JsonObject a : articles) {
            if (a.get("ID").getAsInt() == id) {
                return a;
            }
        }
        return null;
    }

    /** The home feed: articles of the plain channels (type 1, not open for users' posts), top ones first, newest first. */
    private List<JsonObject> mainPool() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles) {
            JsonObject t = tag(a.get("TagID").getAsInt());
            if (t.get("Type").getAsInt() == 1 && !t.get("CanUserPublish").getAsBoolean()) {
                list.add(a);
            }
        }
        return newestFirst(list);
    }

    private List<JsonObject> ofTag(int tagId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles) {
            if (a.get("TagID").getAsInt() == tagId) {
                list.add(a);
            }
        }
        return newestFirst(list);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort((a, b) -> {
            boolean ta = a.has("IsTop") && a.get("IsTop").getAsBoolean();
            boolean tb = b.has("IsTop") && b.get("IsTop").getAsBoolean();
            if (ta != tb) {
                return ta ? -1 : 1;
            }
            return Long.compare(b.get("Time").getAsLong(), a.get("Time").getAsLong());
        });
        return list;
    }

    private List<JsonElement> essences(Req r, List<JsonObject> list) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject a : list) {
            rows.add(essence(a, who(r)));
        }
        return rows;
    }

    /** Three articles of the list in random order. */
    private JsonArray randomRows(Req r, List<JsonObject> list) {
        List<JsonObject> copy = new ArrayList<>(list);
        Collections.shuffle(copy, random);
        JsonArray rows = new JsonArray();
        for (int i = 0; i < copy.size() && i < 3; i++) {
            rows.add(essence(copy.get(i), who(r)));
        }
        return rows;
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    private JsonObject author(String userId) {
        JsonObject u = users.get(userId);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("NickName", "游客");
            u.addProperty("HeadImage", "");
        }
        return u;
    }

    private int commentCount(int articleId) {
        int n = 0;
        for (JsonObject c : comments) {
            if (c.get("ArticleID").getAsInt() == articleId) {
                n++;
            }
        }
        return n;
    }

    private static Set<String> set(Map<Integer, Set<String>> map, int id) {
        return map.computeIfAbsent(id, k -> new HashSet<>());
    }

    /** A list row (Entriy.Essence) as this user sees it. */
    private JsonObject essence(JsonObject a, String who) {
        int id = a.get("ID").getAsInt();
        JsonObject author = author(a.get("UserID").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("IsTop", a.has("IsTop") && a.get("IsTop").getAsBoolean());
        o.addProperty("ViewCount", a.get("ViewCount").getAsInt());
        o.addProperty("Title", a.get("Title").getAsString());
        o.add("FaceImageList", a.get("Images").deepCopy());
        o.addProperty("FaceImageListCount", a.getAsJsonArray("Images").size());
        o.addProperty("SimpleDescribe", a.get("SimpleDescribe").getAsString());
        o.addProperty("CreateDateTime", date(a.get("Time").getAsLong()));
        o.addProperty("HeadImage", author.get("HeadImage").getAsString());
        o.addProperty("NickName", author.get("NickName").getAsString());
        o.addProperty("GroupName", tag(a.get("TagID").getAsInt()).get("Name").getAsString());
        o.addProperty("CreateUserID", a.get("UserID").getAsString().startsWith("mac:") ? 0 : a.get("UserID").getAsInt());
        o.addProperty("LikeCount", set(articleLikes, id).size());
        o.addProperty("CommentCount", commentCount(id));
        o.addProperty("HasLiked", set(articleLikes, id).contains(who));
        o.addProperty("HasAdted", set(reports, id).contains(who));
        return o;
    }

    /** The article page: its body and pictures; each reading counts one view. */
    private Object articleInfo(Req r) {
        JsonObject a = article(r.num("ArticleID"));
        if (a == null) {
            return StubServer.fail(0, "文章不存在");
        }
        a.addProperty("ViewCount", a.get("ViewCount").getAsInt() + 1);
        JsonObject o = essence(a, who(r));
        o.addProperty("Content", a.get("Content").getAsString());
        o.add("ImageList", a.get("Images").deepCopy());
        return StubServer.ok(o);
    }

    /** Like or take back a like; a repeated like, or taking back one never given, is refused. */
    private Object like(Req r, boolean like) {
        JsonObject a = article(r.num("ArticleID"));
        if (a == null) {
            return StubServer.fail(0, "文章不存在");
        }
        Set<String> likers = set(articleLikes, a.get("ID").getAsInt());
        String who = who(r);
        if (like ? !likers.add(who) : !likers.remove(who)) {
            return StubServer.fail(0, like ? "您已经赞过了" : "您还没有赞过");
        }
        JsonObject data = new JsonObject();
        data.addProperty("LikeCount", likers.size());
        return StubServer.ok(data);
    }

    /** A report; reporting the same article again takes the report back (HasCancle). */
    private Object report(Req r) {
        JsonObject a = article(r.num("ArticleID"));
        if (a == null) {
            return StubServer.fail(0, "文章不存在");
        }
        Set<String> reporters = set(reports, a.get("ID").getAsInt());
        String who = who(r);
        boolean cancel = !reporters.add(who);
        if (cancel) {
            reporters.remove(who);
        }
        JsonObject data = new JsonObject();
        data.addProperty("HasCancle", cancel);
        return StubServer.answer(1, cancel ? "已取消举报" : "举报成功", data);
    }

    /** A post of a channel open for users' posts, with the pictures uploaded before (ImageList, comma-joined). */
    private Object addArticle(Req r) {
        JsonObject t = tag(r.num("GroupID"));
        String who = who(r);
        if (who == null) {
            return StubServer.fail(-2, "登录已失效，请重新登录");
        }
        if (t == null || !t.get("CanUserPublish").getAsBoolean()) {
            return StubServer.fail(0, "该频道不能发布");
        }
        String content = r.str("Content");
        if (content == null || content.trim().isEmpty()) {
            return StubServer.fail(0, "内容不能为空");
        }
        int id = 1;
        for (JsonObject a : articles) {
            id = Math.max(id, a.get("ID").getAsInt() + 1);
        }
        JsonArray images = new JsonArray();
        for (String url : r.str("ImageList").split(",")) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("ID", id);
        a.addProperty("TagID", t.get("ID").getAsInt());
        a.addProperty("Title", r.str("Title"));
        a.addProperty("SimpleDescribe", content);
        a.addProperty("Content", "<p>" + content + "</p>");
        a.add("Images", images);
        a.addProperty("ViewCount", 0);
        a.addProperty("UserID", who);
        a.addProperty("Time", System.currentTimeMillis());
        articles.add(a);
        return StubServer.ok(null);
    }

    // ---- comments ----

    private JsonObject comment(int id) {
        for (JsonObject c : comments) {
            if (c.get("ID").getAsInt() == id) {
                return c;
            }
        }
        return null;
    }

    /** A comment row (Entriy.Comment), with the comment it answers in the C_ fields. */
    private JsonObject commentRow(JsonObject c, String who, String time) {
        int id = c.get("ID").getAsInt();
        JsonObject author = author(c.get("UserID").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("ArticleID", c.get("ArticleID").getAsInt());
        o.addProperty("CreateUserID", c.get("UserID").getAsInt());
        o.addProperty("CreateDateTime", time);
        o.addProperty("Content", c.get("Content").getAsString());
        o.addProperty("Image", c.has("Image") ? c.get("Image").getAsString() : "");
        int parentId = c.get("DirectParentCommentID").getAsInt();
        o.addProperty("DirectParentCommentID", parentId);
        o.addProperty("ParentCommentIDs", parentId == 0 ? "" : String.valueOf(parentId));
        o.addProperty("LikeCount", set(commentLikes, id).size());
        int replies = 0;
        for (JsonObject other : comments) {
            if (other.get("DirectParentCommentID").getAsInt() == id) {
                replies++;
            }
        }
        o.addProperty("CommentCount", replies);
        o.addProperty("NickName", author.get("NickName").getAsString());
        o.addProperty("HeadImage", author.get("HeadImage").getAsString());
        JsonObject parent = parentId == 0 ? null : comment(parentId);
        if (parent != null) {
            JsonObject pa = author(parent.get("UserID").getAsString());
            o.addProperty("C_ID", parentId);
            o.addProperty("C_Content", parent.get("Content").getAsString());
            o.addProperty("C_CreateUserID", parent.get("UserID").getAsInt());
            o.addProperty("C_Image", parent.has("Image") ? parent.get("Image").getAsString() : "");
            o.addProperty("C_NickName", pa.get("NickName").getAsString());
            o.addProperty("C_HeadImage", pa.get("HeadImage").getAsString());
        }
        o.addProperty("HasLiked", set(commentLikes, id).contains(who));
        return o;
    }

    private Object commentList(Req r) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("ArticleID").getAsInt() == r.num("ArticleID")) {
                rows.add(commentRow(c, who(r), date(c.get("Time").getAsLong())));
            }
        }
        return StubServer.page(rows, r);
    }

    /** A comment of a logged-in user; DirectParentCommentID names the comment of the same article it answers. */
    private Object addComment(Req r) {
        JsonObject user = loggedIn(r);
        if (user == null) {
            return StubServer.fail(0, "请先登录");
        }
        JsonObject a = article(r.num("ArticleID"));
        if (a == null) {
            return StubServer.fail(0, "文章不存在");
        }
        String content = r.str("Content");
        if (content == null || content.trim().isEmpty()) {
            return StubServer.fail(0, "评论不能为空");
        }
        int parentId = r.num("DirectParentCommentID");
        JsonObject parent = parentId == 0 ? null : comment(parentId);
        if (parentId != 0 && (parent == null || parent.get("ArticleID").getAsInt() != a.get("ID").getAsInt())) {
            return StubServer.fail(0, "回复的评论不存在");
        }
        int id = 1;
        for (JsonObject c : comments) {
            id = Math.max(id, c.get("ID").getAsInt() + 1);
        }
        JsonObject c = new JsonObject();
        c.addProperty("ID", id);
        c.addProperty("ArticleID", a.get("ID").getAsInt());
        c.addProperty("UserID", user.get("UserID").getAsString());
        c.addProperty("Content", content);
        c.addProperty("Image", r.str("Image") == null ? "" : r.str("Image"));
        c.addProperty("DirectParentCommentID", parentId);
        long now = System.currentTimeMillis();
        c.addProperty("Time", now);
        comments.add(c);
        return StubServer.ok(commentRow(c, who(r), "/Date(" + now + ")/"));
    }

    private Object likeComment(Req r, boolean like) {
        JsonObject c = comment(r.num("CommentID"));
        if (c == null) {
            return StubServer.fail(0, "评论不存在");
        }
        Set<String> likers = set(commentLikes, c.get("ID").getAsInt());
        String who = who(r);
        if (like ? !likers.add(who) : !likers.remove(who)) {
            return StubServer.fail(0, like ? "您已经赞过了" : "您还没有赞过");
        }
        JsonObject data = new JsonObject();
        data.addProperty("LikeCount", likers.size());
        return StubServer.ok(data);
    }

    // ---- journals ----

    private List<JsonElement> journalRows() {
        List<JsonElement> rows = new ArrayList<>();
        for (int i = journals.size() - 1; i >= 0; i--) {
            JsonObject j = journals.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("ID", j.get("ID").getAsInt());
            o.addProperty("Title", j.get("Title").getAsString());
            o.addProperty("FaceImage", j.get("FaceImage").getAsString());
            o.addProperty("ThumbnailImage", j.get("FaceImage").getAsString());
            o.addProperty("Note", "");
            o.addProperty("CreateDateTime", date(j.get("Time").getAsLong()));
            o.addProperty("Phase", j.get("Phase").getAsString());
            o.addProperty("IsOpen", true);
            rows.add(o);
        }
        return rows;
    }

    private Object journalPictures(Req r) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : pictures) {
            if (p.get("JournalID").getAsInt() == r.num("JournalID")) {
                rows.add(p);
            }
        }
        return rows.size() == 0 ? StubServer.fail(0, "期刊不存在") : StubServer.ok(rows);
    }

    private JsonArray pictureTags() {
        JsonArray rows = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject p : pictures) {
            String tag = p.get("Tag").getAsString();
            if (!seen.contains(tag)) {
                seen.add(tag);
                JsonObject o = new JsonObject();
                o.addProperty("ID", seen.size());
                o.addProperty("Tag", tag);
                rows.add(o);
            }
        }
        return rows;
    }

    private List<JsonElement> picturesOfTag(String tag) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject p : pictures) {
            if (p.get("Tag").getAsString().equals(tag)) {
                rows.add(p);
            }
        }
        return rows;
    }

    // ---- users ----

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (u.get("PhoneNum").getAsString().equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Entriy.UserInfo of the user. */
    private JsonObject userInfo(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("Psw");
        return o;
    }

    private Object login(Req r) {
        JsonObject u = userByPhone(r.str("PhoneNum"));
        if (u == null) {
            return StubServer.fail(0, "该手机号未注册");
        }
        if (!u.get("Psw").getAsString().equalsIgnoreCase(r.str("Psw"))) {
            return StubServer.fail(0, "密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.get("UserID").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("Token", token);
        data.addProperty("UserID", u.get("UserID").getAsString());
        return StubServer.ok(data);
    }

    private Object sendCode(Req r) {
        if (userByPhone(r.str("PhoneNum")) == null) {
            return StubServer.fail(0, "该手机号未注册");
        }
        smsCodes.put(r.str("PhoneNum"), String.format("%06d", random.nextInt(1000000)));
        return StubServer.ok(null);
    }

    private Object resetPassword(Req r) {
        JsonObject u = userByPhone(r.str("PhoneNum"));
        String code = smsCodes.get(r.str("PhoneNum"));
        if (u == null || code == null || !code.equals(r.str("VerificationCode"))) {
            return StubServer.fail(0, "验证码错误");
        }
        smsCodes.remove(r.str("PhoneNum"));
        u.addProperty("Psw", r.str("Psw").toUpperCase());
        return StubServer.ok(null);
    }

    private Object updateUser(Req r) {
        JsonObject u = loggedIn(r);
        if (u == null) {
            return StubServer.fail(0, "请先登录");
        }
        if (r.str("NickName") == null || r.str("NickName").trim().isEmpty()) {
            return StubServer.fail(0, "昵称不能为空");
        }
        for (String key : new String[]{"NickName", "Birthday", "Address", "HeadImage"}) {
            u.addProperty(key, r.str(key));
        }
        u.addProperty("IsSexMan", r.bool("IsSexMan"));
        return StubServer.ok(userInfo(u));
    }

    /** A picture sent as the file part FileElementName; answers its address. */
    private Object upload(Req r) {
        byte[] file = r.fileNames.containsKey("FileElementName") ? r.parts.get("FileElementName") : null;
        if (file == null || file.length == 0) {
            return StubServer.fail(0, "没有收到图片");
        }
        return StubServer.ok(server.saveFile(file, r.fileNames.get("FileElementName")));
    }

    private Object suggest(Req r) {
        String content = r.str("QuestionContent");
        if (content == null || content.trim().isEmpty()) {
            return StubServer.fail(0, "内容不能为空");
        }
        JsonObject o = new JsonObject();
        o.addProperty("Who", who(r));
        o.addProperty("QuestionTitle", r.str("QuestionTitle"));
        o.addProperty("QuestionContent", content);
        suggestions.add(o);
        return StubServer.ok(null);
    }
}
