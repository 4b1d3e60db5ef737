/*
 * Stand-in server module FoundApi (see StubServer): the found tab's events (/Event/...), the daily sign-in
 * (/User/User_ActSignIn_Action, points into the user's CoreApi wallet) and the public review of reported posts
 * (/Article/..._ToChuiOrLao, _ActLao, _ActChui lists and the 捞/锤 votes). The platform entries are CoreApi's adverts of
 * site 7 (游戏平台). Users are CoreApi's. Review times and sign-in days are set relative to the server's start.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FoundApi implements StubServer.Module {
    public static final int REPEAT = 41311;
    public static final int CLOSED = 41312;
    public static final int SIGNED = 41301;

    /** Events: ID, Title, FaceImage, Link. */
    public final List<JsonObject> events = new ArrayList<>();
    /** Sign-ins by UserID: the day of the last one and the consecutive days up to it. */
    public final Map<Integer, LocalDate> lastSign = new HashMap<>();
    public final Map<Integer, Integer> keepDays = new HashMap<>();
    /** Reported posts by ID: ID, UserID, MainRichContent, MainImageList, CreateDateTime, ToChuiOrLaoDateTime,
     * LaoCount, ChuiCount. */
    public final Map<Integer, JsonObject> posts = new LinkedHashMap<>();
    /** Votes by "UserID ArticleID": "Lao" or "Chui". */
    public final Map<String, String> votes = new LinkedHashMap<>();
    private int signBase, signStep, signMax;
    private long reviewMillis;
    private CoreApi core;

    @Override
    public void load(StubServer s, JsonObject data) {
        core = s.module(CoreApi.class);
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (JsonElement e : data.getAsJsonArray("events")) {
            events.add(e.getAsJsonObject());
        }
        JsonObject rule = data.getAsJsonObject("signIn");
        signBase = rule.get("Base").getAsInt();
        signStep = rule.get("Step").getAsInt();
        signMax = rule.get("Max").getAsInt();
        for (JsonElement e : data.getAsJsonArray("signs")) {
            JsonObject o = e.getAsJsonObject();
            lastSign.put(o.get("UserID").getAsInt(), LocalDate.now().minusDays(o.get("DaysAgo").getAsInt()));
            keepDays.put(o.get("UserID").getAsInt(), o.get("KeepDays").getAsInt());
        }
        reviewMillis = data.get("reviewHours").getAsLong() * 3600 * 1000;
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            // The report time is HoursAgo hours before the server's start, and creation is set one
            // day before the report.
            long reported = now - p.remove("HoursAgo").getAsLong() * 3600 * 1000;
            p.addProperty("ToChuiOrLaoDateTime", format.format(new Date(reported)));
            p.addProperty("CreateDateTime", format.format(new Date(reported - 24L * 3600 * 1000)));
            p.addProperty("LaoCount", 0);
            p.addProperty("ChuiCount", 0);
            posts.put(p.get("ID").getAsInt(), p);
        }
        for (JsonElement e : data.getAsJsonArray("votes")) {
            JsonObject v = e.getAsJsonObject();
            // Seeded votes go through vote() so that LaoCount and ChuiCount match them, which
            // means posts have to be loaded first.
            vote(v.get("UserID").getAsInt(), posts.get(v.get("ArticleID").getAsInt()), v.get("Vote").getAsString());
        }

        s.route("/Event/Event_Pagination", r -> StubServer.page(events, r));

        s.route("/User/User_ActSignIn_Action", r -> {
            if (!core.checkToken(r)) {
                return StubServer.fail(40001, "Token无效");
            }
            int id = r.num("UserID");
            LocalDate today = LocalDate.now();
            LocalDate last = lastSign.get(id);
            if (today.equals(last)) {
                return StubServer.fail(SIGNED, "今天已经签到过了");
            }
            // Consecutive days go up by 1 when the last sign-in was yesterday. They restart at 1
            // otherwise, and also on a first sign-in, when last is null.
            int keep = today.minusDays(1).equals(last) ? keepDays.get(id) + 1 : 1;
            // With Base 5, Step 2 and Max 10, day 1 gives 5, day 3 gives 9, and day 4 or later
            // gives 10 instead of 11.
            int gain = Math.min(signBase + signStep * (keep - 1), signMax);
            lastSign.put(id, today);
            keepDays.put(id, keep);
            core.addWallet(id, CoreApi.POINTS, gain);
            JsonObject d = new JsonObject();
            d.addProperty("GainAmount", gain);
            d.addProperty("KeepDays", keep);
            return StubServer.ok(d);
        });

        s.route("/Article/Article_Pagination_ToChuiOrLao", r -> StubServer.page(reviewRows(r, null), r));
        s.route("/Article/Article_Pagination_ActLao", r -> StubServer.page(reviewRows(r, "Lao"), r));
        s.route("/Article/Article_Pagination_ActChui", r -> StubServer.page(reviewRows(r, "Chui"), r));
        s.route("/Article/Article_ActLao_Action", r -> voteAction(r, "Lao"));
        s.route("/Article/Article_ActChui_Action", r -> voteAction(r, "Chui"));
    }

    /** The posts under review as the viewer sees them; only those the viewer voted so when vote is given. */
    private List<JsonObject> reviewRows(Req r, String vote) {
        int viewer = core.viewer(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            String mine = votes.get(viewer + " " + p.get("ID").getAsInt());
            if (vote != null && !vote.equals(mine)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("ID", p.get("ID"));
            JsonObject author = core.user(p.get("UserID").getAsInt());
            o.add("NickName", author.get("NickName"));
            o.add("HeadImage", author.get("HeadImage"));
            o.add("CreateDateTime", p.get("CreateDateTime"));
            o.add("MainRichContent", p.get("MainRichContent"));
            o.add("MainImageList", p.get("MainImageList"));
            o.add("ToChuiOrLaoDateTime", p.get("ToChuiOrLaoDateTime"));
            o.addProperty("HasLao", "Lao".equals(mine));
            o.addProperty("HasChui", "Chui".equals(mine));
            rows.add(o);
        }
        return rows;
    }

    private JsonObject voteAction(Req r, String vote) throws Exception {
        if (!core.checkToken(r)) {
            return StubServer.fail(40001, "Token无效");
        }
        JsonObject p = posts.get(r.num("ArticleID"));
        if (p == null) {
            return StubServer.fail(0, "帖子不存在");
        }
        int id = r.num("UserID");
        if (votes.containsKey(id + " " + p.get("ID").getAsInt())) {
            return StubServer.fail(REPEAT, "不能重复操作");
        }
        long opened = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .parse(p.get("ToChuiOrLaoDateTime").getAsString()).getTime();
        // The review window starts at the report time, so a vote more than reviewHours after it is
        // refused.
        if (System.currentTimeMillis() - opened > reviewMillis) {
            return StubServer.fail(CLOSED, "此贴已过公审时间");
        }
        vote(id, p, vote);
        JsonObject d = new JsonObject();
        d.add("LaoCount", p.get("LaoCount"));
        d.add("ChuiCount", p.get("ChuiCount"));
        return StubServer.ok(d);
    }

    private void vote(int userId, JsonObject post, String vote) {
        votes.put(userId + " " + post.get("ID").getAsInt(), vote);
        String count = vote + "Count";
        post.addProperty(count, post.get(count).getAsInt() + 1);
    }
}
