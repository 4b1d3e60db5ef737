/*
 * Stand-in server module MainApi (see StubServer): the main tab's articles (/Article/...). The four feeds (choice,
 * text, pictures, history-hot) and their random pages, one article, its hot and newest comments and the replies to
 * a comment, posting comments and replies, likes and stamps of articles and comments (a repeat is refused), saving,
 * reporting and sharing an article, publishing text and picture posts and the picture upload (/Main/PostImage).
 * Users, tokens and the reward rule are CoreApi's. Other modules reach the articles through the public members.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

public class MainApi implements StubServer.Module {
    public static final int NOT_LOGGED_IN = 40001;
    public static final int NOT_FOUND = 40401;
    public static final int BAD_INPUT = 40002;
    /** A like, stamp, save or report the user has already done. */
    public static final int REPEATED = 41311;
    /** Article kinds (field Type). */
    public static final int TEXT = 1;
    public static final int PICTURE = 2;
    /** A top-level comment with at least this many likes is a hot comment. */
    public static final int HOT_LIKES = 3;

    /** Articles, oldest first: ID, UserID, Type, Choice, HistoryHot, Title, Describe, MainRichContent,
     * MainImageList [urls], CreateDateTime, LikeCount, UnLikeCount, ShareCount, ViewCount. */
    public final List<JsonObject> articles = new ArrayList<>();
    /** Comments, oldest first: ID, ArticleID, UserID, CommentID (the top-level comment a reply belongs to, 0 for a
     * top-level one), DirectParentCommentID (the reply answered, 0 for none), Content, CreateDateTime, LikeCount,
     * UnLikeCount, IsChoice. */
    public final List<JsonObject> comments = new ArrayList<>();
    /** What users did, as "UserID:ID" (article ID, or comment ID for the comment sets). */
    public final Set<String> likes = new HashSet<>();
    public final Set<String> unlikes = new HashSet<>();
    public final Set<String> saves = new HashSet<>();
    public final Set<String> reports = new HashSet<>();
    public final Set<String> commentLikes = new HashSet<>();
    public final Set<String> commentUnlikes = new HashSet<>();

    private final Random random = new Random();
    private CoreApi core;

    // ---- for the other modules ----

    public JsonObject article(int id) {
        for (JsonObject a : articles) {
            if (a.get("ID").getAsInt() == id) {
                return a;
            }
        }
        return null;
    }

    /** An article as the feeds and the article model answer it, seen by the user viewer (0: nobody). */
    public JsonObject articleRow(JsonObject a, int viewer) {
        int id = a.get("ID").getAsInt();
        // This works on a deep copy, so the viewer fields added below and the removal of Choice
        // and HistoryHot never touch the stored article.
        JsonObject row = a.deepCopy();
        JsonObject u = core.user(a.get("UserID").getAsInt());
        row.addProperty("CreateUserID", a.get("UserID").getAsInt());
        row.addProperty("NickName", u == null ? "" : u.get("NickName").getAsString());
        row.addProperty("HeadImage", u == null ? "" : u.get("HeadImage").getAsString());
        row.add("FaceImageList", a.getAsJsonArray("MainImageList").deepCopy());
        // Only top-level comments are counted here; replies are left out.
        row.addProperty("CommentCount", topComments(id).size());
        row.addProperty("HasLike", likes.contains(viewer + ":" + id));
        row.addProperty("HasUnLike", unlikes.contains(viewer + ":" + id));
        row.addProperty("HasSave", saves.contains(viewer + ":" + id));
        row.addProperty("HasAdt", reports.contains(viewer + ":" + id));
        JsonArray best = new JsonArray();
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject c : topComments(id)) {
            if (c.get("IsChoice").getAsBoolean()) {
                chosen.add(c);
            }
        }
        // Only the most-liked chosen top-level comment goes into Comments. On a tie the oldest one
        // wins, because the sort is stable.
        chosen.sort(Comparator.comparingInt((JsonObject c) -> c.get("LikeCount").getAsInt()).reversed());
        if (!chosen.isEmpty()) {
            best.add(commentRow(chosen.get(0), viewer));
        }
        row.add("Comments", best);
        row.remove("Choice");
        row.remove("HistoryHot");
        return row;
    }

    /** The articles the user saved, newest first. */
    public List<JsonObject> savedBy(int userId) {
        return select(a -> saves.contains(userId + ":" + a.get("ID").getAsInt()));
    }

    /** The articles the user published, newest first. */
    public List<JsonObject> publishedBy(int userId) {
        return select(a -> a.get("UserID").getAsInt() == userId);
    }

    /** Counts a share of the article by the user: ShareCount +1 and the share reward (CoreApi's rule). */
    public JsonObject share(int userId, int articleId) {
        JsonObject a = article(articleId);
        if (a == null) {
            return StubServer.fail(NOT_FOUND, "文章不存在");
        }
        a.addProperty("ShareCount", a.get("ShareCount").getAsInt() + 1);
        JsonObject d = new JsonObject();
        JsonObject art = new JsonObject();
        art.addProperty("ShareCount", a.get("ShareCount").getAsInt());
        d.add("Article", art);
        d.add("RTASK", core.reward(userId, "Article_ActShare", 5, 2));
        return StubServer.ok(d);
    }

    // ---- endpoints ----

    @Override
    public void load(StubServer s, JsonObject data) {
        core = s.module(CoreApi.class);
        if (data.has("articles")) {
            for (JsonElement e : data.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                for (String k : new String[]{"LikeCount", "UnLikeCount", "ShareCount", "ViewCount"}) {
                    if (!a.has(k)) {
                        a.addProperty(k, 0);
                    }
                }
                if (!a.has("MainImageList")) {
                    a.add("MainImageList", new JsonArray());
                }
                if (!a.has("Title")) {
                    a.addProperty("Title", "污起来,我们是认真的");
                }
                if (!a.has("Describe")) {
                    a.addProperty("Describe", a.get("MainRichContent").getAsString());
                }
                articles.add(a);
            }
        }
        if (data.has("comments")) {
            for (JsonElement e : data.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                for (String k : new String[]{"CommentID", "DirectParentCommentID", "LikeCount", "UnLikeCount"}) {
                    if (!c.has(k)) {
                        c.addProperty(k, 0);
                    }
                }
                if (!c.has("IsChoice")) {
                    c.addProperty("IsChoice", false);
                }
                comments.add(c);
            }
        }

        s.route("/Article/Article_Pagination_Choice", r -> feed(r, a -> a.get("Choice").getAsBoolean()));
        s.route("/Article/Article_Pagination_Txt", r -> feed(r, a -> a.get("Type").getAsInt() == TEXT));
        s.route("/Article/Article_Pagination_Pic", r -> feed(r, a -> a.get("Type").getAsInt() == PICTURE));
        s.route("/Article/Article_Pagination_HistoryHot", r -> {
            List<JsonObject> list = select(a -> a.get("HistoryHot").getAsBoolean());
            // Unlike the other feeds, this one is ordered by LikeCount, most first, rather than by
            // age.
            list.sort(Comparator.comparingInt((JsonObject a) -> a.get("LikeCount").getAsInt()).reversed());
            return StubServer.page(rows(list, core.viewer(r)), r);
        });
        s.route("/Article/Article_Pagination_Random", r -> random(r, a -> a.get("Choice").getAsBoolean()));
        s.route("/Article/Article_Pagination_Random_Txt", r -> random(r, a -> a.get("Type").getAsInt() == TEXT));
        s.route("/Article/Article_Pagination_Random_Pic", r -> random(r, a -> a.get("Type").getAsInt() == PICTURE));

        s.route("/Article/Article_Model", r -> {
            JsonObject a = article(r.num("ArticleID"));
            if (a == null) {
                return StubServer.fail(NOT_FOUND, "文章不存在");
            }
            // Each fetch of one article counts as one view.
            a.addProperty("ViewCount", a.get("ViewCount").getAsInt() + 1);
            return StubServer.ok(articleRow(a, core.viewer(r)));
        });
        s.route("/Article/Article_ActLike_Action", r -> likeArticle(r, likes, "LikeCount", "Article_ActLike"));
        s.route("/Article/Article_ActUnLike_Action", r -> likeArticle(r, unlikes, "UnLikeCount", "Article_ActUnLike"));
        s.route("/Article/Article_ActSave_Action", r -> mark(r, saves, true, "已经收藏过了"));
        s.route("/Article/Article_ActSave_Cancle", r -> mark(r, saves, false, "还没有收藏"));
        s.route("/Article/Article_ActAdt_Action", r -> mark(r, reports, true, "请勿重复举报"));

        s.route("/Article/Article_Comment_Pagination_Hot", r -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject c : topComments(r.num("ArticleID"))) {
                if (c.get("LikeCount").getAsInt() >= HOT_LIKES) {
                    hot.add(c);
                }
            }
            hot.sort(Comparator.comparingInt((JsonObject c) -> c.get("LikeCount").getAsInt()).reversed());
            return StubServer.page(commentRows(hot, core.viewer(r)), r);
        });
        s.route("/Article/Article_Comment_Pagination", r -> {
            List<JsonObject> list = topComments(r.num("ArticleID"));
            Collections.reverse(list);
            return StubServer.page(commentRows(list, core.viewer(r)), r);
        });
        s.route("/Article/Article_Comment_Comment_Pagination", r -> {
            List<JsonObject> list = replies(r.num("CommentID"));
            Collections.reverse(list);
            return StubServer.page(commentRows(list, core.viewer(r)), r);
        });
        s.route("/Article/Article_Comment_Insert", this::insertComment);
        s.route("/Article/Article_Comment_Comment_Insert", this::insertReply);
        s.route("/Article/Article_Comment_ActLike_Action", r -> likeComment(r, commentLikes, "LikeCount"));
        s.route("/Article/Article_Comment_ActUnLike_Action", r -> likeComment(r, commentUnlikes, "UnLikeCount"));

        s.route("/Article/Article_Insert_Txt", r -> publish(r, TEXT));
        s.route("/Article/Article_Insert_Pic", r -> publish(r, PICTURE));
        s.route("/Main/PostImage", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(NOT_LOGGED_IN, "请先登录");
            }
            byte[] file = r.parts.get("file");
            // An upload needs a non-empty part named file that arrived with a file name.
            if (file == null || !r.fileNames.containsKey("file") || file.length == 0) {
                return StubServer.fail(BAD_INPUT, "请上传图片");
            }
            JsonObject d = new JsonObject();
            d.addProperty("src", s.saveFile(file, r.fileNames.get("file")));
            return StubServer.ok(d);
        });
    }

    /** The articles that pass, newest first. */
    private List<JsonObject> select(Predicate<JsonObject> which) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles) {
            if (which.test(a)) {
                // Inserting each match at the front turns the oldest-first list into a
                // newest-first one.
                list.add(0, a);
            }
        }
        return list;
    }

    /** The rows of these articles as the viewer sees them. */
    List<JsonObject> rows(List<JsonObject> list, int viewer) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : list) {
            rows.add(articleRow(a, viewer));
        }
        return rows;
    }

    private JsonObject feed(Req r, Predicate<JsonObject> which) {
        return StubServer.page(rows(select(which), core.viewer(r)), r);
    }

    private JsonObject random(Req r, Predicate<JsonObject> which) {
        List<JsonObject> list = select(which);
        Collections.shuffle(list, random);
        // The shuffled list is cut to PageSize, or to 10 when the request has none. It is answered
        // as a plain array, not through StubServer.page.
        int size = r.has("PageSize") ? r.num("PageSize") : 10;
        JsonArray out = new JsonArray();
        rows(list.subList(0, Math.min(size, list.size())), core.viewer(r)).forEach(out::add);
        return StubServer.ok(out);
    }

    private JsonObject likeArticle(Req r, Set<String> set, String count, String action) {
        if (!core.checkToken(r)) {
            return StubServer.fail(NOT_LOGGED_IN, "请先登录");
        }
        JsonObject a = article(r.num("ArticleID"));
        if (a == null) {
            return StubServer.fail(NOT_FOUND, "文章不存在");
        }
        String key = r.num("UserID") + ":" + a.get("ID").getAsInt();
        // Likes and stamps share one check, so a user who has done either on this article can do
        // neither again.
        if (likes.contains(key) || unlikes.contains(key)) {
            return StubServer.fail(REPEATED, likes.contains(key) ? "已经赞过了" : "已经踩过了");
        }
        set.add(key);
        a.addProperty(count, a.get(count).getAsInt() + 1);
        JsonObject art = new JsonObject();
        art.addProperty("LikeCount", a.get("LikeCount").getAsInt());
        art.addProperty("UnLikeCount", a.get("UnLikeCount").getAsInt());
        JsonObject d = new JsonObject();
        d.add("Article", art);
        d.add("RTASK", core.reward(r.num("UserID"), action, 2, 1));
        return StubServer.ok(d);
    }

    /** Save (on), unsave (off) or report: refused when the mark is already as asked. */
    private JsonObject mark(Req r, Set<String> set, boolean on, String refused) {
        if (!core.checkToken(r)) {
            return StubServer.fail(NOT_LOGGED_IN, "请先登录");
        }
        JsonObject a = article(r.num("ArticleID"));
        if (a == null) {
            return StubServer.fail(NOT_FOUND, "文章不存在");
        }
        String key = r.num("UserID") + ":" + a.get("ID").getAsInt();
        // Saving twice finds the key on the second call and is refused; unsaving an article that
        // is not saved is refused the same way.
        if (set.contains(key) == on) {
            return StubServer.fail(REPEATED, refused);
        }
        if (on) {
            set.add(key);
        } else {
            set.remove(key);
        }
        return StubServer.ok(new JsonObject());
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

    /** The top-level comments of an article, oldest first. */
    private List<JsonObject> topComments(int articleId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("ArticleID").getAsInt() == articleId && c.get("CommentID").getAsInt() == 0) {
                list.add(c);
            }
        }
        return list;
    }

    /** The replies under a top-level comment, oldest first. */
    private List<JsonObject> replies(int commentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("CommentID").getAsInt() == commentId) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonObject commentRow(JsonObject c, int viewer) {
        int id = c.get("ID").getAsInt();
        JsonObject u = core.user(c.get("UserID").getAsInt());
        JsonObject row = new JsonObject();
        row.addProperty("ID", id);
        row.addProperty("UserID", c.get("UserID").getAsInt());
        row.addProperty("NickName", u == null ? "" : u.get("NickName").getAsString());
        row.addProperty("HeadImage", u == null ? "" : u.get("HeadImage").getAsString());
        row.addProperty("Content", c.get("Content").getAsString());
        row.addProperty("CreateDateTime", c.get("CreateDateTime").getAsString());
        // CommentIndex is 1-based. It counts among the article's top-level comments, or among the
        // replies under the same top comment for a reply.
        row.addProperty("CommentIndex", c.get("CommentID").getAsInt() == 0
                ? topComments(c.get("ArticleID").getAsInt()).indexOf(c) + 1 : replies(c.get("CommentID").getAsInt()).indexOf(c) + 1);
        row.addProperty("LikeCount", c.get("LikeCount").getAsInt());
        row.addProperty("UnLikeCount", c.get("UnLikeCount").getAsInt());
        row.addProperty("CommentCount", c.get("CommentID").getAsInt() == 0 ? replies(id).size() : 0);
        row.addProperty("HasLike", commentLikes.contains(viewer + ":" + id));
        row.addProperty("HasUnLike", commentUnlikes.contains(viewer + ":" + id));
        row.addProperty("IsChoice", c.get("IsChoice").getAsBoolean());
        if (c.get("CommentID").getAsInt() != 0) {
            JsonObject parent = new JsonObject();
            // A reply to the top comment itself has DirectParentCommentID 0, so no comment is
            // found unless one has ID 0. ParentComment then gets ID 0 and an empty nickname.
            JsonObject p = comment(c.get("DirectParentCommentID").getAsInt());
            JsonObject pu = p == null ? null : core.user(p.get("UserID").getAsInt());
            parent.addProperty("ID", p == null ? 0 : p.get("ID").getAsInt());
            parent.addProperty("NickName", pu == null ? "" : pu.get("NickName").getAsString());
            row.add("ParentComment", parent);
        }
        return row;
    }

    private List<JsonObject> commentRows(List<JsonObject> list, int viewer) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : list) {
            rows.add(commentRow(c, viewer));
        }
        return rows;
    }

    /** Checks a new comment's writer and text; null when it may be added, else the refusal. */
    private JsonObject refuseComment(Req r) {
        if (!core.checkToken(r)) {
            return StubServer.fail(NOT_LOGGED_IN, "请先登录");
        }
        String content = r.str("Content");
        if (content == null || content.trim().isEmpty()) {
            return StubServer.fail(BAD_INPUT, "请输入内容");
        }
        if (content.length() > 500) {
            return StubServer.fail(BAD_INPUT, "内容不能超过500字");
        }
        return null;
    }

    private JsonObject newComment(Req r, int articleId, int commentId, int parentId) {
        // The next ID is one above the highest ID present, or 1 when there are no comments.
        int id = 1;
        for (JsonObject c : comments) {
            id = Math.max(id, c.get("ID").getAsInt() + 1);
        }
        JsonObject c = new JsonObject();
        c.addProperty("ID", id);
        c.addProperty("ArticleID", articleId);
        c.addProperty("UserID", r.num("UserID"));
        c.addProperty("CommentID", commentId);
        c.addProperty("DirectParentCommentID", parentId);
        c.addProperty("Content", r.str("Content"));
        c.addProperty("CreateDateTime", StubServer.now());
        c.addProperty("LikeCount", 0);
        c.addProperty("UnLikeCount", 0);
        c.addProperty("IsChoice", false);
        comments.add(c);
        return c;
    }

    private Object insertComment(Req r) {
        JsonObject refused = refuseComment(r);
        if (refused != null) {
            return refused;
        }
        JsonObject a = article(r.num("ArticleID"));
        if (a == null) {
            return StubServer.fail(NOT_FOUND, "文章不存在");
        }
        int articleId = a.get("ID").getAsInt();
        JsonObject c = newComment(r, articleId, 0, 0);
        JsonObject art = new JsonObject();
        art.addProperty("ID", articleId);
        // The count covers top-level comments only, and includes the one just added.
        art.addProperty("CommentCount", topComments(articleId).size());
        JsonObject d = new JsonObject();
        d.add("Article", art);
        d.add("Comment", commentRow(c, r.num("UserID")));
        d.add("RTASK", core.reward(r.num("UserID"), "Article_Comment_Insert", 5, 2));
        return StubServer.ok(d);
    }

    private Object insertReply(Req r) {
        JsonObject refused = refuseComment(r);
        if (refused != null) {
            return refused;
        }
        JsonObject top = comment(r.num("CommentID"));
        if (top == null || top.get("CommentID").getAsInt() != 0) {
            return StubServer.fail(NOT_FOUND, "评论不存在");
        }
        int parentId = r.num("DirectParentCommentID");
        JsonObject parent = comment(parentId);
        // A non-zero parent has to be a reply under the same top comment, while 0 means the reply
        // answers the top comment itself.
        if (parentId != 0 && (parent == null || parent.get("CommentID").getAsInt() != top.get("ID").getAsInt())) {
            return StubServer.fail(NOT_FOUND, "评论不存在");
        }
        JsonObject c = newComment(r, top.get("ArticleID").getAsInt(), top.get("ID").getAsInt(), parentId);
        // the reply's reward is answered as RTASK.Dic_Wallet_Gain, without the data level of the other answers
        JsonObject rtask = core.reward(r.num("UserID"), "Article_Comment_Comment_Insert", 3, 1);
        JsonObject gain = new JsonObject();
        gain.addProperty("CT401", 0);
        gain.addProperty("CT402", 0);
        // A repeated reward comes back without data, so both gains then stay at zero.
        if (rtask.has("data")) {
            gain = rtask.getAsJsonObject("data").getAsJsonObject("Dic_Wallet_Gain");
        }
        JsonObject reward = new JsonObject();
        reward.add("Dic_Wallet_Gain", gain);
        JsonObject d = new JsonObject();
        d.add("Comment_Comment", commentRow(c, r.num("UserID")));
        d.add("RTASK", reward);
        return StubServer.ok(d);
    }

    private JsonObject likeComment(Req r, Set<String> set, String count) {
        if (!core.checkToken(r)) {
            return StubServer.fail(NOT_LOGGED_IN, "请先登录");
        }
        JsonObject c = comment(r.num("CommentID"));
        if (c == null) {
            return StubServer.fail(NOT_FOUND, "评论不存在");
        }
        String key = r.num("UserID") + ":" + c.get("ID").getAsInt();
        if (commentLikes.contains(key) || commentUnlikes.contains(key)) {
            return StubServer.fail(REPEATED, commentLikes.contains(key) ? "已经赞过了" : "已经踩过了");
        }
        set.add(key);
        c.addProperty(count, c.get(count).getAsInt() + 1);
        JsonObject d = new JsonObject();
        d.addProperty("LikeCount", c.get("LikeCount").getAsInt());
        d.addProperty("UnLikeCount", c.get("UnLikeCount").getAsInt());
        return StubServer.ok(d);
    }

    // ---- publishing ----

    private Object publish(Req r, int type) {
        if (!core.checkToken(r)) {
            return StubServer.fail(NOT_LOGGED_IN, "请先登录");
        }
        String content = r.str("RichContent") == null ? "" : r.str("RichContent");
        JsonArray images = new JsonArray();
        if (type == PICTURE) {
            String list = r.str("ImageList") == null ? "" : r.str("ImageList");
            // ImageList is comma-separated and blank entries are dropped, so "a, ,b" gives [a, b].
            for (String url : list.split(",")) {
                if (!url.trim().isEmpty()) {
                    images.add(url.trim());
                }
            }
            if (images.size() == 0) {
                return StubServer.fail(BAD_INPUT, "请上传图片");
            }
        } else if (content.trim().isEmpty()) {
            return StubServer.fail(BAD_INPUT, "请输入内容");
        }
        // New article IDs follow the same rule as new comment IDs.
        int id = 1;
        for (JsonObject a : articles) {
            id = Math.max(id, a.get("ID").getAsInt() + 1);
        }
        JsonObject a = new JsonObject();
        a.addProperty("ID", id);
        a.addProperty("UserID", r.num("UserID"));
        a.addProperty("Type", type);
        a.addProperty("Choice", false);
        a.addProperty("HistoryHot", false);
        a.addProperty("Title", r.str("Title") == null ? "" : r.str("Title"));
        a.addProperty("Describe", content);
        a.addProperty("MainRichContent", content);
        a.add("MainImageList", images);
        a.addProperty("CreateDateTime", StubServer.now());
        a.addProperty("LikeCount", 0);
        a.addProperty("UnLikeCount", 0);
        a.addProperty("ShareCount", 0);
        a.addProperty("ViewCount", 0);
        articles.add(a);
        // in this answer the picture lists are one comma-separated string
        StringBuilder list = new StringBuilder();
        for (JsonElement e : images) {
            list.append(list.length() == 0 ? "" : ",").append(e.getAsString());
        }
        JsonObject art = new JsonObject();
        art.addProperty("ID", id);
        art.addProperty("Title", a.get("Title").getAsString());
        art.addProperty("Type", type);
        art.addProperty("MainRichContent", content);
        art.addProperty("MainImageList", list.toString());
        art.addProperty("FaceImageList", list.toString());
        art.addProperty("CreateUserID", r.num("UserID"));
        art.addProperty("CreateDateTime", a.get("CreateDateTime").getAsString());
        JsonObject d = new JsonObject();
        d.add("Article", art);
        return StubServer.ok(d);
    }

}
