// Stand-in for the app's REST server: SMS codes, register/login (phone, password, WeChat), phone binding, user info.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.str;

final class UserApi {
    private UserApi() {
    }

    static void install(final StubServer s) {
        // token -> WeChat account waiting for a phone to be bound to it
        final Map<String, String> pendingWechat = new HashMap<>();

        s.on("POST v1/frameworks/systems/user/send/verification/code", c -> {
            String phone = str(c.secret(), "phone");
            if (phone.isEmpty()) throw new StubServer.Refused("请输入手机号");
            s.smsCodes.put(phone, String.format("%06d", s.random.nextInt(1000000)));
            return true;
        });

        // Register (with a password), log in by phone and code (made on first login), or by account and password.
        s.on("POST v1/frameworks/systems/user/app/register", c -> {
            JsonObject p = c.secret();
            String phone = str(p, "phone");
            String password = str(p, "password");
            JsonObject user = s.find("users", "phone", phone);
            if (p.has("code")) {
                checkCode(s, phone, str(p, "code"));
                if (!password.isEmpty() && user != null) throw new StubServer.Refused("该手机号已注册");
                boolean created = user == null;
                if (created) user = newUser(s, phone, password, str(p, "nickname"));
                return login(s, c, user, created, "phone");
            }
            String account = str(p, "account");
            if (user == null) user = s.find("users", "phone", account);
            if (user == null) user = s.find("users", "key", account);
            if (user == null || password.isEmpty() || !password.equals(str(user, "password"))) {
                throw new StubServer.Refused("账号或密码错误");
            }
            return login(s, c, user, false, "phone");
        });

        // WeChat login; the stand-in takes the wxCode as the WeChat account. An unknown account waits for a phone.
        s.on("POST v1/frameworks/systems/user/login/wechat", c -> {
            String openid = str(c.secret(), "wxCode");
            if (openid.isEmpty()) throw new StubServer.Refused("微信授权失败");
            JsonObject user = s.find("users", "wechatOpenid", openid);
            if (user != null) return login(s, c, user, false, "wechat");
            pendingWechat.put(c.session(), openid);
            JsonObject extend = new JsonObject();
            extend.addProperty("identityType", "wechat");
            extend.add("roleList", new JsonArray());
            JsonObject out = new JsonObject();
            out.addProperty("key", "");
            out.addProperty("flag", false);
            out.addProperty("newCreateFlag", false);
            out.addProperty("skipOtherLogin", true);
            out.add("extend", extend);
            return out;
        });

        // Binds a phone (checked by its code) to the WeChat account of this session and logs in.
        s.on("POST v1/frameworks/systems/user/wechat/phone/bind", c -> {
            JsonObject p = c.secret();
            String phone = str(p, "phone");
            checkCode(s, phone, str(p, "code"));
            JsonObject user = s.find("users", "phone", phone);
            boolean created = user == null;
            if (created) user = newUser(s, phone, "", "");
            String openid = pendingWechat.remove(c.session());
            if (openid != null) user.addProperty("wechatOpenid", openid);
            return login(s, c, user, created, "wechat");
        });

        s.on("POST v1/frameworks/systems/user/password/reset", c -> {
            JsonObject p = c.secret();
            JsonObject user = s.find("users", "phone", str(p, "phone"));
            if (user == null) throw new StubServer.Refused("该手机号未注册");
            checkCode(s, str(p, "phone"), str(p, "code"));
            if (str(p, "password").isEmpty()) throw new StubServer.Refused("请输入密码");
            user.addProperty("password", str(p, "password"));
            return true;
        });

        s.on("POST v1/frameworks/systems/user/logout", c -> {
            if (c.token != null && s.tokens.containsKey(c.token)) s.tokens.put(c.token, "");
            return true;
        });

        s.on("POST v1/user/detailFilter", c -> userInfo(s, c.me()));

        s.on("GET v1/member/info/queryByUserId", c -> {
            JsonObject u = s.find("users", "key", c.q("userId"));
            if (u == null) throw new StubServer.Refused("用户不存在");
            JsonObject out = new JsonObject();
            for (String f : new String[]{"phone", "nickname", "userName", "sex", "birthday", "remark", "wechatOpenid"}) {
                out.add(f, u.get(f));
            }
            out.add("userKey", u.get("key"));
            out.add("memberKey", u.get("key"));
            out.addProperty("state", 1);
            out.addProperty("wechatNickname", str(u, "wechatOpenid").isEmpty() ? "" : str(u, "nickname"));
            return out;
        });

        s.on("POST v1/member/info/bindWechat", c -> {
            JsonObject me = c.me();
            String openid = str(c.params(), "wxCode");
            JsonObject holder = s.find("users", "wechatOpenid", openid);
            if (openid.isEmpty() || (holder != null && holder != me)) throw new StubServer.Refused("该微信已绑定其他账号");
            me.addProperty("wechatOpenid", openid);
            return true;
        });

        s.on("GET v1/member/info/unBindWechat", c -> {
            c.me().addProperty("wechatOpenid", "");
            return true;
        });

        s.on("GET v1/platform/task/querySignIn", c -> c.me().get("sign"));

        // Identity check: the three keys must name uploaded files; the user then counts as validated.
        s.on("POST v1/member/identity/submit", c -> {
            JsonObject me = c.me();
            String[][] slots = {{"positiveKey", "idCardFront"}, {"backKey", "idCardBack"}, {"lastKey", "idCardHand"}};
            for (String[] slot : slots) {
                if (s.find("files", "key", str(c.params(), slot[0])) == null) throw new StubServer.Refused("请上传证件照片");
            }
            for (String[] slot : slots) me.addProperty(slot[1], str(s.find("files", "key", str(c.params(), slot[0])), "url"));
            me.addProperty("certificationStatus", 1);
            me.addProperty("isValidate", true);
            return true;
        });
    }

    /** Unread messages of a user, summed over the sessions. */
    static int unread(StubServer s, String userKey) {
        int n = 0;
        for (JsonObject m : s.table("messages")) {
            if (str(m, "userKey").equals(userKey)) n += Integer.parseInt(str(m, "messageUnreadNum"));
        }
        return n;
    }

    private static void checkCode(StubServer s, String phone, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(phone))) throw new StubServer.Refused("验证码错误");
        s.smsCodes.remove(phone);
    }

    private static JsonObject newUser(StubServer s, String phone, String password, String nickname) {
        JsonObject user = s.userDefaults.deepCopy();
        user.addProperty("key", s.newKey("u"));
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("nickname", nickname.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nickname);
        user.addProperty("invitationCode", str(user, "key").toUpperCase());
        s.table("users").add(user);
        return user;
    }

    /** Ties the session to the user and answers with the app's UserDataBean. */
    private static JsonObject login(StubServer s, StubServer.Call c, JsonObject user, boolean created, String identityType) {
        s.tokens.put(c.session(), str(user, "key"));
        user.addProperty("imSign", s.newKey("sig")); // the IM signature of this login
        JsonObject extend = new JsonObject();
        for (String f : new String[]{"nickname", "avatarUrl", "phone", "imSign", "invitationCode", "invitationQrcodeUrl",
                "roleList", "pointsShopMall", "isValidate", "memberAddress", "receiveAddress"}) {
            extend.add(f, user.get(f));
        }
        extend.addProperty("identityType", identityType);
        JsonObject out = new JsonObject();
        out.add("key", user.get("key"));
        out.addProperty("newCreateFlag", created);
        out.addProperty("flag", !str(user, "phone").isEmpty()); // false: a WeChat account with no phone bound yet
        out.addProperty("skipOtherLogin", !"true".equals(str(user, "shopUser"))); // shop users take the second (shop) login
        out.add("extend", extend);
        return out;
    }

    /** The app's UserInfoBean: the user's own fields and the counts the state gives. */
    private static JsonObject userInfo(StubServer s, JsonObject user) {
        JsonObject out = user.deepCopy();
        for (String secret : new String[]{"password", "following", "wechatOpenid", "sign"}) out.remove(secret);
        String key = str(user, "key");
        int fans = 0, topics = 0;
        for (JsonObject u : s.table("users")) {
            for (JsonElement f : u.getAsJsonArray("following")) if (f.getAsString().equals(key)) fans++;
        }
        for (JsonObject p : s.table("posts")) if (str(p, "userId").equals(key)) topics++;
        out.addProperty("attentionNum", String.valueOf(user.getAsJsonArray("following").size()));
        out.addProperty("fansNum", String.valueOf(fans));
        out.addProperty("topicNum", String.valueOf(topics));
        out.addProperty("messageNum", unread(s, key));
        return out;
    }
}
