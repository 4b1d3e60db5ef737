/*
 * Stand-in server module ShareApi (see StubServer): the share statistics (/Article/Article_ActShare_Action) sent after
 * a completed share. A share of an article is counted on the article (MainApi.share: ShareCount +1 and the share
 * reward by CoreApi's rule); ArticleID 0 (the app itself, from the invite code and the older share sheet, and the
 * funny items, whose share sheet sends no ID) is counted here as a share of the app, with the same reward.
 */
package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ShareApi implements StubServer.Module {
    /** Every share counted, oldest first: "UserID:ArticleID" (UserID 0 when the token was not valid). */
    public final List<String> shares = new ArrayList<>();
    /** Shares of the app (ArticleID 0). */
    public int appShares;

    @Override
    public void load(StubServer s, JsonObject data) {
        CoreApi core = s.module(CoreApi.class);
        MainApi main = s.module(MainApi.class);
        s.route("/Article/Article_ActShare_Action", r -> {
            int userId = core.checkToken(r) ? r.num("UserID") : 0;
            int articleId = r.num("ArticleID");
            if (articleId != 0) {
                JsonObject answer = main.share(userId, articleId);
                if (answer.get("result").getAsInt() == 1) {
                    shares.add(userId + ":" + articleId);
                }
                return answer;
            }
            appShares++;
            shares.add(userId + ":0");
            JsonObject app = new JsonObject();
            app.addProperty("ShareCount", appShares);
            JsonObject d = new JsonObject();
            d.add("Article", app);
            d.add("RTASK", core.reward(userId, "Article_ActShare", 5, 2));
            return StubServer.ok(d);
        });
    }
}
