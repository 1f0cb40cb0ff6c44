// Stand-in for the app's REST server: dictionaries (mall channels) and goods search.
package stubserver;

import com.google.gson.JsonObject;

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

        // Goods of a channel whose name holds fuzzyName, paged.
        StubServer.Route goods = c -> {
            JsonObject p = c.params();
            List<JsonObject> rows = filter(s.table("goods"), p);
            String fuzzy = str(p, "fuzzyName");
            rows.removeIf(g -> !str(g, "name").contains(fuzzy));
            return page(rows, p);
        };
        s.on("POST v1/pub/menu/listCommodity", goods);
        s.on("POST v1/commodity/new/toCMall", goods);
    }
}
