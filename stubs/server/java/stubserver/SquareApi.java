// Stand-in for the app's REST server: the square (tags, categories, posts, followed posts, likes) and the fair.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.filter;
import static stubserver.StubServer.num;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

final class SquareApi {
    private SquareApi() {
    }

    static void install(final StubServer s) {
        StubServer.Route tags = c -> {
            List<JsonObject> rows = filter(s.table("squareTags"), c.params(), "streetFilter");
            rows.sort(Comparator.comparingLong(t -> num(t, "sortNo")));
            JsonObject out = page(rows, c.params());
            for (JsonElement t : out.getAsJsonArray("rows")) {
                t.getAsJsonObject().add("categoryName", t.getAsJsonObject().get("name"));
                t.getAsJsonObject().add("catalogName", t.getAsJsonObject().get("name"));
            }
            out.addProperty("code", 200);
            out.addProperty("success", true);
            out.addProperty("message", "");
            out.addProperty("key", "");
            out.add("extend", new JsonObject());
            return out;
        };
        s.on("POST v1/pub/tag/listTopicTag", tags);
        s.on("POST v1/pub/category/list", tags);

        // Posts of a category, or of the users the caller follows (queryAttention), newest first.
        s.on("POST v1/topic/list", c -> {
            JsonObject p = c.params();
            JsonObject me = c.user();
            List<JsonObject> rows = filter(s.table("posts"), p);
            if (p.has("queryAttention") && p.get("queryAttention").getAsBoolean()) {
                JsonArray following = me == null ? new JsonArray() : me.getAsJsonArray("following");
                rows.removeIf(post -> !following.contains(post.get("userId")));
            }
            rows.sort(Comparator.comparingLong((JsonObject post) -> num(post, "createTime")).reversed());
            List<JsonObject> seen = new ArrayList<>();
            for (JsonObject post : rows) seen.add(asSeenBy(post, str(me, "key")));
            JsonObject out = page(seen, p);
            out.addProperty("code", "200");
            out.addProperty("success", true);
            out.addProperty("message", "");
            out.addProperty("key", "");
            out.add("extend", new JsonObject());
            return out;
        });

        // Fair items of the street of the streetCode header, newest first.
        s.on("POST v1/idle/list", c -> {
            List<JsonObject> rows = StartApi.ofStreet(filter(s.table("fairs"), c.params()), "streetCode", c.header("streetCode"));
            rows.sort(Comparator.comparingLong((JsonObject f) -> num(f, "createTime")).reversed());
            return page(rows, c.params());
        });
    }

    /** A like (good) or its undoing (del_good) by one user; a second like by the same user changes nothing. */
    static void like(JsonObject post, String userKey, boolean good) {
        JsonArray likedBy = post.getAsJsonArray("likedBy");
        JsonPrimitive who = new JsonPrimitive(userKey);
        if (good == likedBy.contains(who)) return;
        if (good) likedBy.add(who);
        else likedBy.remove(who);
        JsonObject attitude = post.getAsJsonObject("bizAttitude");
        attitude.addProperty("goodTotal", num(attitude, "goodTotal") + (good ? 1 : -1));
    }

    private static JsonObject asSeenBy(JsonObject post, String userKey) {
        JsonObject out = post.deepCopy();
        JsonArray likedBy = out.getAsJsonArray("likedBy");
        out.remove("likedBy");
        out.getAsJsonObject("bizAttitude").addProperty("good", likedBy.contains(new JsonPrimitive(userKey)));
        return out;
    }
}
