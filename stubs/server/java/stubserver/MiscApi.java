// Stand-in for the app's REST server: messages, patrol and running tasks, live rooms, uploads and files, passes, scan, quick phrases.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.filter;
import static stubserver.StubServer.num;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

final class MiscApi {
    private MiscApi() {
    }

    static void install(final StubServer s) {
        messages(s);
        patrol(s);
        running(s);
        live(s);
        uploads(s);

        s.on("GET v1/exit/certificate/detail/", c -> found(s.find("exitCertificates", "primaryKey", c.q("primaryKey"))));
        s.on("GET v1/visitor/record/*", c -> found(s.find("visitorRecords", "orderPrimaryKey", c.tail)));

        // The page a scanned code leads to: the first configured prefix it starts with; url null when none does.
        s.on("POST v1/scan/code/config/handle", c -> {
            String scanned = str(c.params(), "url");
            JsonObject out = new JsonObject();
            for (JsonObject conf : s.table("scanConfigs")) {
                String prefix = str(conf, "prefix");
                if (scanned.startsWith(prefix)) {
                    out.addProperty("url", str(conf, "url") + scanned.substring(prefix.length()));
                    break;
                }
            }
            return out;
        });

        s.on("POST v1/quick/phrase/list", c -> page(filter(s.table("quickPhrases"), c.params()), c.params()));
    }

    private static Object found(JsonObject row) {
        if (row == null) throw new StubServer.Refused("记录不存在");
        return row;
    }

    private static void messages(final StubServer s) {
        s.on("POST v1/message/session/list", c -> {
            JsonObject me = c.me();
            JsonObject p = new JsonObject();
            p.add("userKey", me.get("key"));
            JsonObject out = page(filter(s.table("messages"), p), new JsonObject());
            out.addProperty("total", UserApi.unread(s, str(me, "key")));
            return out;
        });
        s.on("GET v1/message/read", c -> {
            String key = str(c.me(), "key");
            for (JsonObject m : s.table("messages")) if (str(m, "userKey").equals(key)) m.addProperty("messageUnreadNum", "0");
            return true;
        });
        s.on("GET v1/message/getTotalUnreadNum", c -> UserApi.unread(s, c.q("userKey")));
    }

    /** Patrol tasks: taskCompleteStatus 4 taken, 1 started, 2 completed, 3 cancelled. */
    private static void patrol(final StubServer s) {
        s.on("GET v1/points/task/detail", c -> {
            JsonObject task = (JsonObject) found(s.find("tasks", "primaryKey", c.q("primaryKey")));
            JsonObject out = task.deepCopy();
            JsonObject me = c.user();
            out.add("taskUserVo", me == null ? null : taskUser(s, str(task, "primaryKey"), str(me, "key"), false));
            return out;
        });
        s.on("POST v1/points/task/user/create", c -> patrolStep(s, c, str(c.params(), "taskPrimaryKey"), 4, null));
        s.on("GET v1/points/task/user/start", c -> patrolStep(s, c, c.q("primaryKey"), 1, "startTime"));
        s.on("GET v1/points/task/user/complete", c -> patrolStep(s, c, c.q("primaryKey"), 2, "endTime"));
        s.on("GET v1/points/task/user/cancel", c -> patrolStep(s, c, c.q("primaryKey"), 3, null));
        s.on("POST v1/points/task/user/trail/create", c -> {
            JsonObject trail = c.params();
            trail.add("userKey", c.me().get("key"));
            trail.addProperty("primaryKey", s.newKey("trail"));
            s.table("trails").add(trail);
            return str(trail, "primaryKey");
        });
        s.on("POST v1/points/task/user/trail/list", c -> {
            JsonObject p = c.params();
            p.add("userKey", c.me().get("key"));
            return page(filter(s.table("trails"), p), new JsonObject());
        });
    }

    /** key: the task's key (create) or the user's task record key (start, complete, cancel). */
    private static Object patrolStep(StubServer s, StubServer.Call c, String key, int status, String timeField) {
        JsonObject me = c.me();
        JsonObject record = s.find("taskUsers", "primaryKey", key);
        String taskKey = record != null && str(record, "userPrimaryKey").equals(str(me, "key")) ? str(record, "taskKey") : key;
        found(s.find("tasks", "primaryKey", taskKey));
        JsonObject taskUser = taskUser(s, taskKey, str(me, "key"), true);
        taskUser.addProperty("taskCompleteStatus", status);
        if (timeField != null) taskUser.addProperty(timeField, System.currentTimeMillis());
        return taskUser;
    }

    private static JsonObject taskUser(StubServer s, String taskKey, String userKey, boolean make) {
        for (JsonObject tu : s.table("taskUsers")) {
            if (str(tu, "taskKey").equals(taskKey) && str(tu, "userPrimaryKey").equals(userKey)) return tu;
        }
        if (!make) return null;
        JsonObject tu = new JsonObject();
        tu.addProperty("primaryKey", s.newKey("tu"));
        tu.addProperty("taskKey", taskKey);
        tu.addProperty("userPrimaryKey", userKey);
        tu.addProperty("startTime", 0);
        tu.addProperty("endTime", 0);
        tu.addProperty("taskCompleteStatus", 0);
        s.table("taskUsers").add(tu);
        return tu;
    }

    /** Running tasks: a run (status 1 running, 2 ended) with its uploaded trails and scanned points. */
    private static void running(final StubServer s) {
        s.on("POST v1/task/user", c -> {
            JsonObject p = c.params();
            found(s.find("runningTasks", "primaryKey", str(p, "taskKey")));
            JsonObject run = new JsonObject();
            run.addProperty("primaryKey", s.newKey("run"));
            run.add("taskKey", p.get("taskKey"));
            run.add("userKey", c.me().get("key"));
            run.addProperty("startTime", System.currentTimeMillis());
            run.addProperty("endTime", 0);
            run.addProperty("status", 1);
            run.addProperty("walkDistance", 0);
            run.addProperty("walkStep", 0);
            run.add("scanned", new JsonArray());
            s.table("runs").add(run);
            return str(run, "primaryKey");
        });
        s.on("POST v1/task/user/end", c -> {
            JsonObject run = (JsonObject) found(s.find("runs", "primaryKey", str(c.params(), "primaryKey")));
            run.addProperty("status", 2);
            run.addProperty("endTime", System.currentTimeMillis());
            return str(run, "primaryKey");
        });
        // trailType 1: a stretch walked (distance and steps added); 2: a point scanned (qrcodeId).
        s.on("POST v1/task/user/trail", c -> {
            JsonObject p = c.params();
            JsonObject run = (JsonObject) found(s.find("runs", "primaryKey", str(p, "taskUserId")));
            run.addProperty("walkDistance", num(run, "walkDistance") + num(p, "walkDistance"));
            run.addProperty("walkStep", num(run, "walkStep") + num(p, "walkStep"));
            if (num(p, "trailType") == 2) run.getAsJsonArray("scanned").add(p.get("qrcodeId"));
            JsonObject trail = new JsonObject();
            trail.addProperty("primaryKey", s.newKey("rt"));
            trail.add("qrcodeId", p.has("qrcodeId") ? p.get("qrcodeId") : new JsonPrimitive(""));
            trail.addProperty("trailRecord", str(p, "trailRecord"));
            trail.addProperty("scanCode", num(p, "trailType") == 2 ? 1 : 0);
            trail.add("run", run.get("primaryKey"));
            s.table("runTrails").add(trail);
            return str(trail, "primaryKey");
        });
        s.on("GET v1/task/user/queryByTaskId", c -> {
            JsonObject task = (JsonObject) found(s.find("runningTasks", "primaryKey", c.q("taskId")));
            JsonObject run = null;
            for (JsonObject r : s.table("runs")) {
                if (str(r, "taskKey").equals(c.q("taskId")) && str(r, "userKey").equals(str(c.me(), "key"))) run = r;
            }
            JsonObject out = new JsonObject();
            out.addProperty("completeStatus", run == null ? 0 : num(run, "status"));
            JsonArray points = task.getAsJsonArray("taskPointsList").deepCopy();
            for (JsonElement point : points) {
                boolean scanned = run != null && run.getAsJsonArray("scanned").contains(point.getAsJsonObject().get("qrcodeId"));
                point.getAsJsonObject().addProperty("scanCode", scanned ? 1 : 0);
            }
            out.add("taskPointsList", points);
            out.add("taskTrailList", task.get("taskTrailList"));
            List<JsonObject> trails = new ArrayList<>();
            for (JsonObject t : s.table("runTrails")) if (run != null && str(t, "run").equals(str(run, "primaryKey"))) trails.add(t);
            out.add("taskUserTrailList", s.gson.toJsonTree(trails));
            out.add("taskUser", run);
            return out;
        });
    }

    /** Live rooms: identity 2 for the room's anchor, 1 for a viewer; liveStatus 1 while live. */
    private static void live(final StubServer s) {
        s.on("GET v1/live/room/queryByActivityKey", c -> {
            JsonObject room = (JsonObject) found(s.find("liveRooms", "activityPrimaryKey", c.q("activityPrimaryKey")));
            JsonObject out = room.deepCopy();
            out.addProperty("identity", str(room, "anchorUserKey").equals(str(c.user(), "key")) ? 2 : 1);
            return out;
        });
        s.on("GET v1/live/room/startLive", c -> {
            JsonObject room = (JsonObject) found(s.find("liveRooms", "primaryKey", c.q("primaryKey")));
            if (!str(room, "anchorUserKey").equals(str(c.me(), "key"))) throw new StubServer.Refused("仅主播可以开播");
            room.addProperty("liveStatus", 1);
            room.addProperty("liveRecordKey", s.newKey("record"));
            room.addProperty("liveRecordStartTime", System.currentTimeMillis());
            JsonObject out = new JsonObject();
            out.add("liveRecordKey", room.get("liveRecordKey"));
            out.add("liveRecordStartTime", room.get("liveRecordStartTime"));
            return out;
        });
        s.on("GET v1/live/room/endLive", c -> {
            JsonObject room = (JsonObject) found(s.find("liveRooms", "liveRecordKey", c.q("liveRecordKey")));
            if (!str(room, "anchorUserKey").equals(str(c.me(), "key"))) throw new StubServer.Refused("仅主播可以结束直播");
            room.addProperty("liveStatus", 0);
            return c.q("liveRecordKey");
        });
    }

    /** Multipart uploads (part "file", optional field "albumKey"): kept, served under /files/, listed by the file list. */
    private static void uploads(final StubServer s) {
        StubServer.Route upload = c -> {
            String type = c.header("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            String body = new String(c.body, StandardCharsets.ISO_8859_1);
            List<String[]> parts = new ArrayList<>(); // name, filename or null, content
            for (String part : body.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                parts.add(new String[]{attribute(head, "name"), attribute(head, "filename"),
                        part.substring(split + 4, part.length() - 2)});
            }
            String album = "";
            for (String[] part : parts) if (part[1] == null && "albumKey".equals(part[0])) album = part[2];
            JsonArray rows = new JsonArray();
            for (String[] part : parts) {
                if (part[1] == null) continue;
                JsonObject file = new JsonObject();
                String key = s.newKey("file");
                file.addProperty("key", key);
                file.addProperty("url", s.hostUrl() + "/files/" + key + "-" + part[1]);
                file.addProperty("fileDesc", part[1]);
                file.addProperty("albumKey", album);
                s.files.put(key + "-" + part[1], part[2].getBytes(StandardCharsets.ISO_8859_1));
                s.table("files").add(file);
                rows.add(file);
            }
            if (rows.size() == 0) throw new StubServer.Refused("没有文件");
            JsonObject out = new JsonObject();
            out.add("rows", rows);
            return out;
        };
        s.on("POST v1/frameworks/photos/upload", upload);
        s.on("POST v1/frameworks/photos/uploads", upload);
        s.on("GET /files/*", c -> {
            byte[] bytes = s.files.get(c.tail);
            if (bytes == null) throw new StubServer.Status(404);
            return new StubServer.Raw(bytes, "application/octet-stream");
        });
        s.on("POST v1/file/business/list", c -> page(filter(s.table("files"), c.params()), c.params()));
    }

    private static String attribute(String head, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
