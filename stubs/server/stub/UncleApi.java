/*
 * Stand-in server module UncleApi (see StubServer): the albums of the thorn tab (/Journal/...) and the funny items of
 * the funny tab (/Uncle/...) with their likes, saves, comments and replies. Users are CoreApi's.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UncleApi implements StubServer.Module {
    /** A comment with at least this many likes is a hot comment. */
    public static final int HOT_LIKES = 1;

    /** Albums by ID: ID, Title, FaceImage, refImages [{OriginalImage}]. */
    public final Map<Integer, JsonObject> albums = new LinkedHashMap<>();
    /** Funny items by ID: ID, UserID, MainRichContent, CreateDateTime, MainImageList, MainVideo, Type,
     * Likes [{UserID, ActionDateTime}] (oldest first), Saves [UserID]. */
    public final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    /** Comments and replies by ID: ID, ArticleID, ThreadID (0 for a comment, the comment's ID for a reply),
     * DirectParentCommentID (the reply answered, 0 for none), UserID, Content, CreateDateTime, Likes [UserID]. */
    public final Map<Integer, JsonObject> comments = new LinkedHashMap<>();
    private CoreApi core;

    @Override
    public void load(StubServer s, JsonObject data) {
        core = s.module(CoreApi.class);
        fill(data, "albums", albums);
        fill(data, "items", items);
        fill(data, "comments", comments);

        s.route("/Journal/Journal_Pagination", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : albums.values()) {
                JsonObject o = new JsonObject();
                o.add("ID", a.get("ID"));
                o.add("FaceImage", a.get("FaceImage"));
                o.add("Title", a.get("Title"));
                rows.add(o);
            }
            return StubServer.page(rows, r);
        });
        s.route("/Journal/Journal_Model", r -> {
            JsonObject a = albums.get(r.num("JournalID"));
            if (a == null) {
                return StubServer.fail(0, "图集不存在");
            }
            JsonArray images = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("refImages")) {
                JsonObject image = e.getAsJsonObject().deepCopy();
                image.add("Image", image.get("OriginalImage"));
                images.add(image);
            }
            JsonObject d = new JsonObject();
            d.add("refImages", images);
            return StubServer.ok(d);
        });

        s.route("/Uncle/Article_Pagination_Index", r -> {
            int viewer = core.viewer(r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject item : newestFirst(items.values())) {
                JsonObject o = itemView(item, viewer);
                JsonArray likes = new JsonArray();
                for (JsonObject like : newestFirst(list(item.getAsJsonArray("Likes")))) {
                    JsonObject l = new JsonObject();
                    l.addProperty("NickName", core.userField(like.get("UserID").getAsInt(), "NickName"));
                    likes.add(l);
                }
                o.add("Likes", likes);
                JsonArray cs = new JsonArray();
                for (JsonObject c : threadOf(item.get("ID").getAsInt(), 0)) {
                    JsonObject co = new JsonObject();
                    co.addProperty("NickName", core.userField(c.get("UserID").getAsInt(), "NickName"));
                    co.add("Content", c.get("Content"));
                    cs.add(co);
                }
                o.add("Comments", cs);
                rows.add(o);
            }
            return StubServer.page(rows, r);
        });
        s.route("/Uncle/Article_Model", r -> {
            JsonObject item = items.get(r.num("ArticleID"));
            if (item == null) {
                return StubServer.fail(0, "内容不存在");
            }
            JsonObject o = itemView(item, core.viewer(r));
            JsonArray likes = new JsonArray();
            for (JsonObject like : newestFirst(list(item.getAsJsonArray("Likes")))) {
                JsonObject l = new JsonObject();
                l.addProperty("HeadImage", core.userField(like.get("UserID").getAsInt(), "HeadImage"));
                likes.add(l);
            }
            o.add("Likes", likes);
            return StubServer.ok(o);
        });
        s.route("/Uncle/Article_Comment_Pagination_Hot", r -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject c : threadOf(r.num("ArticleID"), 0)) {
                if (c.getAsJsonArray("Likes").size() >= HOT_LIKES) {
                    hot.add(c);
                }
            }
            hot.sort((a, b) -> b.getAsJsonArray("Likes").size() - a.getAsJsonArray("Likes").size());
            return StubServer.page(commentViews(hot, core.viewer(r)), r);
        });
        s.route("/Uncle/Article_Comment_Pagination", r ->
                StubServer.page(commentViews(threadOf(r.num("ArticleID"), 0), core.viewer(r)), r));
        s.route("/Uncle/Article_Comment_Comment_Pagination", r -> {
            JsonObject top = comments.get(r.num("CommentID"));
            if (top == null || top.get("ThreadID").getAsInt() != 0) {
                return StubServer.fail(0, "评论不存在");
            }
            return StubServer.page(commentViews(threadOf(top.get("ArticleID").getAsInt(), top.get("ID").getAsInt()),
                    core.viewer(r)), r);
        });
        s.route("/Uncle/Article_Like_Pagination", r -> {
            JsonObject item = items.get(r.num("ArticleID"));
            if (item == null) {
                return StubServer.fail(0, "内容不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject like : newestFirst(list(item.getAsJsonArray("Likes")))) {
                int id = like.get("UserID").getAsInt();
                JsonObject l = new JsonObject();
                l.addProperty("NickName", core.userField(id, "NickName"));
                l.addProperty("HeadImage", core.userField(id, "HeadImage"));
                rows.add(l);
            }
            return StubServer.page(rows, r);
        });

        s.route("/Uncle/Article_ActLike_Action", r -> {
            JsonObject item = items.get(r.num("ArticleID"));
            if (!core.checkToken(r)) {
                return StubServer.fail(40001, "请先登录");
            }
            if (item == null) {
                return StubServer.fail(0, "内容不存在");
            }
            int user = r.num("UserID");
            JsonArray likes = item.getAsJsonArray("Likes");
            for (JsonObject like : list(likes)) {
                if (like.get("UserID").getAsInt() == user) {
                    return StubServer.fail(41311, "不能重复点赞");
                }
            }
            JsonObject like = new JsonObject();
            like.addProperty("UserID", user);
            like.addProperty("ActionDateTime", StubServer.now());
            likes.add(like);
            return StubServer.ok(likes.size());
        });
        s.route("/Uncle/Article_ActSave_Action", r -> save(r, true));
        s.route("/Uncle/Article_ActSave_Cancle", r -> save(r, false));
        s.route("/Uncle/Article_Comment_Insert", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(40001, "请先登录");
            }
            if (!items.containsKey(r.num("ArticleID"))) {
                return StubServer.fail(0, "内容不存在");
            }
            if (r.str("Content") == null || r.str("Content").trim().isEmpty()) {
                return StubServer.fail(0, "评论内容不能为空");
            }
            return StubServer.ok(addComment(r.num("ArticleID"), 0, 0, r.num("UserID"), r.str("Content")).get("ID"));
        });
        s.route("/Uncle/Article_Comment_Comment_Insert", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(40001, "请先登录");
            }
            JsonObject top = comments.get(r.num("CommentID"));
            int parent = r.num("DirectParentCommentID");
            JsonObject direct = comments.get(parent);
            if (top == null || top.get("ThreadID").getAsInt() != 0 || top.get("ArticleID").getAsInt() != r.num("ArticleID")
                    || parent != 0 && (direct == null || direct.get("ThreadID").getAsInt() != top.get("ID").getAsInt())) {
                return StubServer.fail(0, "评论不存在");
            }
            if (r.str("Content") == null || r.str("Content").trim().isEmpty()) {
                return StubServer.fail(0, "评论内容不能为空");
            }
            JsonObject c = addComment(r.num("ArticleID"), top.get("ID").getAsInt(), parent, r.num("UserID"), r.str("Content"));
            JsonObject d = new JsonObject();
            d.add("Comment_Comment", commentView(c, r.num("UserID")));
            return StubServer.ok(d);
        });
        s.route("/Uncle/Article_Comment_ActLike_Action", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(40001, "请先登录");
            }
            JsonObject c = comments.get(r.num("CommentID"));
            if (c == null) {
                return StubServer.fail(0, "评论不存在");
            }
            JsonArray likes = c.getAsJsonArray("Likes");
            for (JsonElement e : likes) {
                if (e.getAsInt() == r.num("UserID")) {
                    return StubServer.fail(41311, "不能重复点赞");
                }
            }
            likes.add(r.num("UserID"));
            return StubServer.ok(likes.size());
        });
    }

    private Object save(Req r, boolean add) {
        if (!core.checkToken(r)) {
            return StubServer.fail(40001, "请先登录");
        }
        JsonObject item = items.get(r.num("ArticleID"));
        if (item == null) {
            return StubServer.fail(0, "内容不存在");
        }
        JsonArray saves = item.getAsJsonArray("Saves");
        boolean has = contains(saves, r.num("UserID"));
        if (add == has) {
            return StubServer.fail(0, add ? "已收藏" : "未收藏");
        }
        if (add) {
            saves.add(r.num("UserID"));
        } else {
            for (int i = 0; i < saves.size(); i++) {
                if (saves.get(i).getAsInt() == r.num("UserID")) {
                    saves.remove(i);
                    break;
                }
            }
        }
        return StubServer.ok(saves.size());
    }

    /** The fields of an item that the feed and the detail show, as seen by the viewer. */
    private JsonObject itemView(JsonObject item, int viewer) {
        int author = item.get("UserID").getAsInt();
        JsonObject o = new JsonObject();
        o.add("ID", item.get("ID"));
        o.addProperty("NickName", core.userField(author, "NickName"));
        o.addProperty("HeadImage", core.userField(author, "HeadImage"));
        o.add("MainRichContent", item.get("MainRichContent"));
        o.add("CreateDateTime", item.get("CreateDateTime"));
        o.add("MainImageList", item.get("MainImageList"));
        o.add("MainVideo", item.get("MainVideo"));
        o.add("Type", item.get("Type"));
        o.addProperty("LikeCount", item.getAsJsonArray("Likes").size());
        boolean liked = false;
        for (JsonObject like : list(item.getAsJsonArray("Likes"))) {
            liked |= like.get("UserID").getAsInt() == viewer;
        }
        o.addProperty("HasLike", liked);
        o.addProperty("HasSave", contains(item.getAsJsonArray("Saves"), viewer));
        return o;
    }

    private List<JsonElement> commentViews(List<JsonObject> list, int viewer) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject c : list) {
            rows.add(commentView(c, viewer));
        }
        return rows;
    }

    private JsonObject commentView(JsonObject c, int viewer) {
        int user = c.get("UserID").getAsInt();
        JsonObject o = new JsonObject();
        o.add("ID", c.get("ID"));
        o.addProperty("NickName", core.userField(user, "NickName"));
        o.addProperty("HeadImage", core.userField(user, "HeadImage"));
        o.add("Content", c.get("Content"));
        o.add("CreateDateTime", c.get("CreateDateTime"));
        o.addProperty("LikeCount", c.getAsJsonArray("Likes").size());
        o.addProperty("HasLike", contains(c.getAsJsonArray("Likes"), viewer));
        if (c.get("ThreadID").getAsInt() == 0) {
            o.addProperty("CommentCount", threadOf(c.get("ArticleID").getAsInt(), c.get("ID").getAsInt()).size());
        } else {
            JsonObject parent = new JsonObject();
            int pid = c.get("DirectParentCommentID").getAsInt();
            parent.addProperty("ID", pid);
            parent.addProperty("NickName", pid == 0 ? "" : core.userField(comments.get(pid).get("UserID").getAsInt(), "NickName"));
            o.add("ParentComment", parent);
        }
        return o;
    }

    private JsonObject addComment(int artId, int thread, int parent, int user, String content) {
        int id = 1;
        for (int k : comments.keySet()) {
            id = Math.max(id, k + 1);
        }
        JsonObject c = new JsonObject();
        c.addProperty("ID", id);
        c.addProperty("ArticleID", artId);
        c.addProperty("ThreadID", thread);
        c.addProperty("DirectParentCommentID", parent);
        c.addProperty("UserID", user);
        c.addProperty("Content", content);
        c.addProperty("CreateDateTime", StubServer.now());
        c.add("Likes", new JsonArray());
        comments.put(id, c);
        return c;
    }

    /** The comments of an item (thread 0) or the replies of a comment (thread = its ID), newest first. */
    private List<JsonObject> threadOf(int artId, int thread) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            if (c.get("ArticleID").getAsInt() == artId && c.get("ThreadID").getAsInt() == thread) {
                out.add(c);
            }
        }
        return newestFirst(out);
    }

    private static List<JsonObject> newestFirst(Iterable<JsonObject> in) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) {
            out.add(0, o);
        }
        return out;
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static boolean contains(JsonArray a, int id) {
        for (JsonElement e : a) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static void fill(JsonObject data, String key, Map<Integer, JsonObject> into) {
        if (data.has(key)) {
            for (JsonElement e : data.getAsJsonArray(key)) {
                into.put(e.getAsJsonObject().get("ID").getAsInt(), e.getAsJsonObject());
            }
        }
    }
}
