// Stand-in for the app's REST server: dictionaries (mall channels), goods search and repair commodities.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.filter;
import static stubserver.StubServer.num;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

final class GoodsApi {
    private GoodsApi() {
    }

    static void install(final StubServer s) {
        s.on("POST v1/dicts/list", c -> {
            List<JsonObject> rows = filter(s.table("dicts"), c.params());
            rows.sort(Comparator.comparingLong(d -> num(d, "sortNo")));
            return page(rows, c.params());
        });

        // Goods of a channel (all goods when channelId is empty, as an empty condition is none) whose name holds fuzzyName, paged.
        StubServer.Route goods = c -> {
            JsonObject p = c.params();
            List<JsonObject> rows = filter(s.table("goods"), p, str(p, "channelId").isEmpty() ? "channelId" : "");
            String fuzzy = str(p, "fuzzyName");
            rows.removeIf(g -> !str(g, "name").contains(fuzzy));
            return page(rows, p);
        };
        s.on("POST v1/pub/menu/listCommodity", goods);
        s.on("POST v1/commodity/new/toCMall", goods);

        // Repair: the categories of a type, and the commodities of a type or of one of its categories, paged.
        s.on("POST v1/commodity/category/list", c -> page(filter(s.table("commodityCategories"), c.params()), c.params()));
        s.on("POST v1/commodity/list", c -> {
            String type = str(c.params(), "type");
            List<JsonObject> rows = new ArrayList<>(s.table("commodities"));
            rows.removeIf(g -> !str(g, "type").equals(type) && !str(g, "categoryKey").equals(type));
            return page(rows, c.params());
        });
    }
}
