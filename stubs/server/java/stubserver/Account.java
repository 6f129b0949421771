/*
 * Stand-in for the app's account, premium and in-house ads services: users (e-mail, password,
 * name, avatar, login token, signed-in devices) kept in memory per server, with sign-up, e-mail
 * sign-in (Google and Apple sign-in are refused), silent re-login, sign-out of one or all
 * devices, profile edits and password reset; the error codes are those the app reads (401 wrong
 * password or unknown token, 403 too many devices, 422 e-mail taken or a bad value). Premium is
 * never granted here: the purchase check and the activate-code endpoint always refuse and every
 * profile says not premium. Other areas (the community, Forum) find the signed-in user of a
 * request with Account.userForToken(state, token): one store of users serves them all.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Account {

    /** Devices one account may keep signed in at once; one more is refused with 403. */
    public static final int MAX_DEVICES = 3;

    public static final class User {
        public final int id;
        public final String email;
        public volatile String password, name, token, provider = "email", providerId = "";
        public volatile byte[] avatar;
        public volatile int avatarVersion;
        /** Password reset mails that were asked for. */
        public volatile int resetRequests;
        public final List<String> devices = new CopyOnWriteArrayList<>();
        public final long createdAt = System.currentTimeMillis() / 1000;

        User(int id, String email, String password, String name) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.name = name;
            this.token = newToken();
        }
    }

    /** The users and in-house ads of one server. */
    public static final class Store {
        public final List<User> users = new CopyOnWriteArrayList<>();
        /** In-house ads by list name ("top1Android", "top2Android", "top3Android"). */
        public final Map<String, List<Map<String, Object>>> ads = new LinkedHashMap<>();
        /** Clicks on in-house ads, as the app reported them. */
        public final List<Map<String, String>> adClicks = new CopyOnWriteArrayList<>();

        Store() {
            for (String list : new String[]{"top1Android", "top2Android", "top3Android"}) {
                ads.put(list, new CopyOnWriteArrayList<>());
            }
        }
    }

    private static final Map<StubServer.State, Store> STORES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String JSON = "application/json; charset=utf-8";
    private static final String API = "api.dunno.ai";

    private Account() {
    }

    public static Store store(StubServer.State state) {
        return STORES.computeIfAbsent(state, s -> new Store());
    }

    /** The user whose login token is the request's Authorization header, or null. */
    public static User userForToken(StubServer.State state, String token) {
        if (token == null || token.isEmpty()) return null;
        for (User user : store(state).users) {
            if (token.equals(user.token)) return user;
        }
        return null;
    }

    public static User userForEmail(StubServer.State state, String email) {
        for (User user : store(state).users) {
            if (user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    /** Creates an account; null when the e-mail is taken. */
    public static synchronized User signUp(StubServer.State state, String name, String email, String password) {
        if (userForEmail(state, email) != null) return null;
        Store store = store(state);
        User user = new User(store.users.size() + 1, email, password, name);
        store.users.add(user);
        return user;
    }

    static void register(StubServer server) {
        StubServer.State state = server.state;

        server.route("POST", API, "/api/user/register", r -> {
            Map<String, String> body = body(r);
            String email = body.getOrDefault("email", "").trim();
            String password = body.getOrDefault("password", "");
            String name = body.getOrDefault("name", "").trim();
            if (email.isEmpty() || !email.contains("@") || password.length() < 6 || name.isEmpty()) {
                return error(422, "invalid value");
            }
            User user = signUp(state, name, email, password);
            if (user == null) return error(422, "email taken");
            return profile(user);
        });

        server.route("POST", API, "/api/user/login", r -> {
            Map<String, String> body = body(r);
            User user = userForEmail(state, body.getOrDefault("email", ""));
            if (user == null || !user.password.equals(body.get("password"))) {
                return error(401, "incorrect email or password");
            }
            return signIn(user, body.get("device_id"));
        });

        // Checking a Google or Apple token is the sign-in service's work, not rebuilt here: as the
        // sign-in stand-in in stubs/libs, these refuse every token.
        server.route("POST", API, "/api/user/loginwithsocial", r -> error(401, "social sign-in is not available"));
        server.route("POST", API, "/api/user/login/apple", r -> error(401, "apple sign-in is not available"));

        server.route("POST", API, "/api/user/init-login", r -> {
            User user = userForToken(state, r.header("Authorization"));
            if (user == null) return error(401, "unknown token");
            return signIn(user, StubServer.parseForm(r.bodyText()).get("device_id"));
        });

        server.route("GET", API, "/api/user/logout", r -> {
            User user = userForToken(state, r.header("Authorization"));
            if (user == null) return error(401, "unknown token");
            user.devices.remove(r.query.getOrDefault("device_id", ""));
            return StubServer.Response.text(200, "success");
        });

        server.route("GET", API, "/api/user/logout-all", r -> {
            User user = userForToken(state, r.header("Authorization"));
            if (user == null) return error(401, "unknown token");
            String device = r.query.get("device");
            if (device == null || device.isEmpty()) {
                // every device is signed out: the old token stops working
                user.devices.clear();
                user.token = newToken();
            } else if (!user.devices.remove(device)) {
                return error(422, "device not signed in");
            }
            return StubServer.Response.text(200, "success");
        });

        server.route("POST", API, "/api/user/edit-image", r -> {
            User user = userForToken(state, r.header("Authorization"));
            if (user == null) return error(401, "unknown token");
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(body(r).getOrDefault("image", ""));
            } catch (IllegalArgumentException e) {
                return error(422, "image is not base64");
            }
            if (image.length == 0) return error(422, "no image");
            user.avatar = image;
            user.avatarVersion++;
            return profile(user);
        });

        server.route("GET", API, "/avatars/(\\d+)\\.jpg", r -> {
            int id = Integer.parseInt(r.group(1));
            for (User user : store(state).users) {
                if (user.id == id && user.avatar != null) return new StubServer.Response(200, "image/jpeg", user.avatar);
            }
            return StubServer.Response.text(404, "no avatar");
        });

        server.route("POST", API, "/api/user/edit-profile", r -> {
            User user = userForToken(state, r.header("Authorization"));
            if (user == null) return error(401, "unknown token");
            String name = body(r).getOrDefault("name", "").trim();
            if (name.isEmpty()) return error(422, "empty name");
            user.name = name;
            return profile(user);
        });

        server.route("POST", API, "/api/user/change-password", r -> {
            User user = userForToken(state, r.header("Authorization"));
            if (user == null) return error(401, "unknown token");
            String password = body(r).getOrDefault("password", "");
            if (password.length() < 6) return error(422, "password too short");
            user.password = password;
            return profile(user);
        });

        server.route("POST", API, "/api/password/reset", r -> {
            User user = userForEmail(state, body(r).getOrDefault("email", ""));
            if (user == null) return error(422, "email not found");
            user.resetRequests++;
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("message", "Success");
            return StubServer.Response.json(answer);
        });

        // Premium is never granted here.
        server.route("POST", API, "/api/premium/verify/android", r -> error(403, "purchase not verified"));
        server.route("POST", "api.dictionary.example", "/api/premium/active", r -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 400);
            answer.put("message", userForToken(state, r.header("Authorization")) == null
                    ? "unknown token" : "invalid code");
            return StubServer.Response.json(answer);
        });
        // The premium users shown on the premium sheet: the accounts that are premium, none here.
        server.route("GET", "api.premium-source.example", "/api/account/premium", r -> {
            List<Map<String, Object>> users = new ArrayList<>();
            for (User user : store(state).users) {
                if (isPremium(user)) {
                    Map<String, Object> u = new LinkedHashMap<>();
                    u.put("username", user.name);
                    u.put("image", imageUrl(user));
                    users.add(u);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("users", users);
            answer.put("total", users.size());
            return StubServer.Response.json(answer);
        });

        // In-house ads: the lists in the store, and the clicks the app reports.
        server.route("GET", "product.eupgroup.net", "/resapi/ads/detail", r -> {
            Store store = store(state);
            Map<String, Object> ads = new LinkedHashMap<>();
            ads.put("adGroupId", 1);
            ads.put("adId", 1);
            ads.putAll(store.ads);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("ads", ads);
            return StubServer.Response.json(answer);
        });
        server.route("POST", "product.eupgroup.net", "/resapi/ads/track", r -> {
            Map<String, String> click = StubServer.parseForm(r.bodyText());
            store(state).adClicks.add(click);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("clicks", store(state).adClicks.size());
            return StubServer.Response.json(answer);
        });
    }

    /** Adds the device to the account's signed-in devices, refusing one more than MAX_DEVICES. */
    private static StubServer.Response signIn(User user, String deviceId) {
        if (deviceId != null && !deviceId.isEmpty() && !user.devices.contains(deviceId)) {
            synchronized (user) {
                if (user.devices.size() >= MAX_DEVICES) return error(403, "max devices");
                user.devices.add(deviceId);
            }
        }
        return profile(user);
    }

    private static boolean isPremium(User user) {
        return false;
    }

    static String imageUrl(User user) {
        return user.avatar == null ? "" : "https://" + API + "/avatars/" + user.id + ".jpg?v=" + user.avatarVersion;
    }

    private static StubServer.Response profile(User user) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", user.id);
        p.put("remember_token", user.token);
        p.put("name", user.name);
        p.put("email", user.email);
        p.put("is_premium", isPremium(user) ? "1" : "0");
        p.put("premium_expired", "0");
        p.put("provider", user.provider);
        p.put("provider_id", user.providerId);
        p.put("image", imageUrl(user));
        p.put("language", "en");
        p.put("created_at", String.valueOf(user.createdAt));
        p.put("device_id", StubServer.GSON.toJson(new ArrayList<>(user.devices)));
        p.put("level", "0");
        p.put("status", 1);
        return StubServer.Response.json(p);
    }

    private static StubServer.Response error(int status, String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("error", message);
        e.put("code", status);
        return new StubServer.Response(status, JSON, StubServer.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> body(StubServer.Request r) {
        String text = r.bodyText();
        Map<String, String> map = new LinkedHashMap<>();
        if (text.trim().startsWith("{")) {
            Map<String, Object> json = StubServer.GSON.fromJson(text, Map.class);
            if (json != null) json.forEach((k, v) -> map.put(k, v == null ? null : String.valueOf(v)));
        } else {
            map.putAll(StubServer.parseForm(text));
        }
        return map;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
