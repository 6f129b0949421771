/*
 * Stand-in for the community (forum) endpoints of api.dunno.ai (/api/community/...): categories,
 * posts, comments, votes, follows, reports, rankings and notifications, all kept in memory here.
 * The signed-in user is the one whose token arrives raw in the Authorization header: a user of
 * the account endpoints (Account, one store of users for both parts). Lists answer as
 * Laravel-style pages {current_page, last_page, data}; voted, followed, total_comment, labels and
 * ranks are computed per request from this state.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Account.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Forum {

    static final class Category {
        final int id;
        final String name, slug;

        Category(int id, String name, String slug) {
            this.id = id;
            this.name = name;
            this.slug = slug;
        }
    }

    public static final class Post {
        public final int id;
        public String slug, title, body, lang;
        public int categoryId, authorId;
        public long createdAt;
        public boolean choice;
        public final Set<Integer> votes = ConcurrentHashMap.newKeySet(), follows = ConcurrentHashMap.newKeySet();
        public final List<String> reports = new CopyOnWriteArrayList<>();

        Post(int id) {
            this.id = id;
        }
    }

    public static final class Comment {
        final int id, postId, parentId, authorId;
        public String body;
        final long createdAt;
        final Set<Integer> votes = ConcurrentHashMap.newKeySet();
        final List<String> reports = new CopyOnWriteArrayList<>();

        Comment(int id, int postId, int parentId, int authorId, String body, long createdAt) {
            this.id = id;
            this.postId = postId;
            this.parentId = parentId;
            this.authorId = authorId;
            this.body = body;
            this.createdAt = createdAt;
        }
    }

    static final class Notice {
        final int id, userId, actorId;
        final String message, post;
        boolean read;

        Notice(int id, int userId, int actorId, String message, String post) {
            this.id = id;
            this.userId = userId;
            this.actorId = actorId;
            this.message = message;
            this.post = post;
        }
    }

    static final String API = "api.dunno.ai", BASE = "/api/community";
    static final int PAGE_SIZE = 20;

    /** The forum's memory; a test may read and change it. */
    /** The categories each user (by id) follows. */
    public static final Map<Integer, Set<Integer>> followedCategories = new ConcurrentHashMap<>();
    public static final Map<Integer, Post> posts = new ConcurrentHashMap<>();
    static final List<Category> categories = new ArrayList<>(Arrays.asList(
            new Category(1, "Grammar", "grammar"), new Category(2, "Vocabulary", "vocabulary"),
            new Category(3, "Questions", "questions"), new Category(4, "Chat", "chat")));
    public static final Map<Integer, Comment> comments = new ConcurrentHashMap<>();
    static final List<Notice> notices = new ArrayList<>();
    /** While true the post lists cannot be had: they answer 503 (a test's stand-in for no network). */
    public static volatile boolean down = false;
    private static int nextId = 1;
    private static StubServer.State state;

    private Forum() {
    }

    /** Adds a post as the author with this token wrote it; returns it. */
    public static synchronized Post addPost(String token, String categorySlug, String title, String body, String lang) {
        Post p = new Post(nextId++);
        p.slug = slugOf(title) + "-" + p.id;
        p.title = title;
        p.body = body;
        p.lang = lang;
        p.categoryId = categoryBySlug(categorySlug).id;
        p.authorId = Account.userForToken(state, token).id;
        p.createdAt = now();
        posts.put(p.id, p);
        return p;
    }

    /** Adds a comment (a reply when parentId is not 0) as the user with this token wrote it and
     *  notifies the post's author and the parent comment's author; null when the parent is not
     *  a comment of that post. */
    public static synchronized Comment addComment(String token, String slug, String text, int parentId) {
        User u = Account.userForToken(state, token);
        Post p = postBySlug(slug);
        Comment parentComment = comments.get(parentId);
        if (parentId != 0 && (parentComment == null || parentComment.postId != p.id)) return null;
        // a reply to a reply hangs under the same top-level comment
        if (parentComment != null && parentComment.parentId != 0) parentId = parentComment.parentId;
        Comment c = new Comment(nextId++, p.id, parentId, u.id, text, now());
        comments.put(c.id, c);
        notify(p.authorId, u, u.name + " commented on your post <b>" + p.title + "</b>", p.slug);
        if (parentComment != null && parentComment.authorId != p.authorId) {
            notify(parentComment.authorId, u, u.name + " replied to your comment", p.slug);
        }
        return c;
    }

    /** Empties the forum (posts, comments, notifications, follows). */
    public static synchronized void clear() {
        followedCategories.clear();
        posts.clear();
        comments.clear();
        notices.clear();
        down = false;
    }

    static void register(StubServer s) {
        state = s.state;
        s.route("GET", API, BASE + "/categories", r -> json(categoriesFor(user(r))));
        s.route("GET", API, BASE + "/categories/follow/multi", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            synchronized (Forum.class) {
                for (int id : ids(r.query.get("ca"))) {
                    if (!followed(u).remove(id)) followed(u).add(id);
                }
                return json(Map.of("followed", followed(u)));
            }
        });
        s.route("GET", API, BASE + "/posts", r -> list(r, p -> true, newest()));
        s.route("GET", API, BASE + "/posts/most-follows", r -> list(r, p -> true,
                Comparator.comparingInt((Post p) -> -p.follows.size()).thenComparingLong(p -> -p.createdAt)));
        s.route("GET", API, BASE + "/posts/favorites", r -> list(r, p -> true,
                Comparator.comparingInt((Post p) -> -p.votes.size()).thenComparingLong(p -> -p.createdAt)));
        s.route("GET", API, BASE + "/posts/choice", r -> list(r, p -> p.choice, newest()));
        s.route("GET", API, BASE + "/posts/multi-cate", r -> {
            Set<Integer> ca = new HashSet<>(ids(r.query.get("ca")));
            return list(r, p -> ca.contains(p.categoryId), newest());
        });
        s.route("GET", API, BASE + "/posts/by-user", r -> {
            int author = Integer.parseInt(r.query.getOrDefault("user", "-1"));
            return list(r, p -> p.authorId == author, newest());
        });
        s.route("GET", API, BASE + "/posts/interact", r -> {
            User u = user(r);
            if (u == null) return json(page(new ArrayList<>(), 1, PAGE_SIZE));
            return list(r, p -> p.votes.contains(u.id) || p.follows.contains(u.id) || p.authorId != u.id
                    && comments.values().stream().anyMatch(c -> c.postId == p.id && c.authorId == u.id), newest());
        });
        s.route("GET", API, BASE + "/posts/search", r -> {
            String q = r.query.getOrDefault("search", "").toLowerCase(Locale.ROOT).trim();
            return list(r, p -> !q.isEmpty() && (p.title + " " + p.body).toLowerCase(Locale.ROOT).contains(q), newest());
        });
        s.route("GET", API, BASE + "/posts/([^/]+)/detail", r -> {
            Post p = postBySlug(r.group(1));
            return p == null ? notFound() : json(postJson(p, user(r)));
        });
        s.route("GET", API, BASE + "/posts/([^/]+)/comments", r -> {
            Post p = postBySlug(r.group(1));
            if (p == null) return notFound();
            User u = user(r);
            synchronized (Forum.class) {
                List<Object> parents = comments.values().stream().filter(c -> c.postId == p.id && c.parentId == 0)
                        .sorted(Comparator.comparingInt(c -> c.id)).map(c -> commentJson(c, u, true))
                        .collect(Collectors.toList());
                return json(page(parents, pageOf(r), PAGE_SIZE));
            }
        });
        s.route("GET", API, BASE + "/posts/([^/]+)/vote", r -> toggle(r, true));
        s.route("GET", API, BASE + "/posts/([^/]+)/follow", r -> toggle(r, false));
        s.route("POST", API, BASE + "/posts/([^/]+)/report", r -> {
            Post p = postBySlug(r.group(1));
            if (p == null) return notFound();
            if (user(r) == null) return unauthorized();
            synchronized (Forum.class) {
                p.reports.add(field(body(r), "reason", "content"));
            }
            return json(Map.of("message", "Reported"));
        });
        s.route("POST", API, BASE + "/posts", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            JsonObject b = body(r);
            String title = field(b, "title"), text = field(b, "body", "content");
            Category c = categoryBySlug(field(b, "category", "category_slug"));
            if (title.isEmpty() || text.isEmpty() || c == null) return StubServer.Response.text(422, "Invalid post");
            Post p;
            synchronized (Forum.class) {
                p = addPost(tokenOf(r), c.slug, title, text, field(b, "lang").isEmpty() ? "en" : field(b, "lang"));
            }
            return json(postJson(p, u));
        });
        s.route("PUT", API, BASE + "/posts/([^/]+)", r -> {
            Post p = postBySlug(r.group(1));
            if (p == null) return notFound();
            User u = user(r);
            if (u == null || u.id != p.authorId) return unauthorized();
            JsonObject b = body(r);
            synchronized (Forum.class) {
                if (!field(b, "title").isEmpty()) p.title = field(b, "title");
                if (!field(b, "body", "content").isEmpty()) p.body = field(b, "body", "content");
                Category c = categoryBySlug(field(b, "category", "category_slug"));
                if (c != null) p.categoryId = c.id;
            }
            return json(postJson(p, u));
        });
        s.route("DELETE", API, BASE + "/posts/([^/]+)", r -> {
            Post p = postBySlug(r.group(1));
            if (p == null) return notFound();
            User u = user(r);
            if (u == null || u.id != p.authorId) return unauthorized();
            synchronized (Forum.class) {
                posts.remove(p.id);
                comments.values().removeIf(c -> c.postId == p.id);
            }
            return json(Map.of("message", "Deleted"));
        });
        s.route("POST", API, BASE + "/comments", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            JsonObject b = body(r);
            Post p = postBySlug(field(b, "post", "slug", "post_slug"));
            String text = field(b, "body", "content");
            if (p == null || text.isEmpty()) return StubServer.Response.text(422, "Invalid comment");
            String parent = field(b, "parent_id", "comment_id");
            Comment c = addComment(tokenOf(r), p.slug, text, parent.isEmpty() ? 0 : Integer.parseInt(parent));
            return c == null ? notFound() : json(commentJson(c, u, true));
        });
        s.route("GET", API, BASE + "/comments/(\\d+)/vote", r -> {
            Comment c = comments.get(Integer.parseInt(r.group(1)));
            if (c == null) return notFound();
            User u = user(r);
            if (u == null) return unauthorized();
            synchronized (Forum.class) {
                if (!c.votes.remove(u.id)) c.votes.add(u.id);
                return json(Map.of("voted", c.votes.contains(u.id), "votes", c.votes.size()));
            }
        });
        s.route("POST", API, BASE + "/comments/(\\d+)/report", r -> {
            Comment c = comments.get(Integer.parseInt(r.group(1)));
            if (c == null) return notFound();
            if (user(r) == null) return unauthorized();
            synchronized (Forum.class) {
                c.reports.add(field(body(r), "reason", "content"));
            }
            return json(Map.of("message", "Reported"));
        });
        s.route("PUT", API, BASE + "/comments/(\\d+)", r -> {
            Comment c = comments.get(Integer.parseInt(r.group(1)));
            if (c == null) return notFound();
            User u = user(r);
            if (u == null || u.id != c.authorId) return unauthorized();
            String text = field(body(r), "body", "content");
            if (text.isEmpty()) return StubServer.Response.text(422, "Invalid comment");
            c.body = text;
            return json(commentJson(c, u, false));
        });
        s.route("DELETE", API, BASE + "/comments/(\\d+)", r -> {
            Comment c = comments.get(Integer.parseInt(r.group(1)));
            if (c == null) return notFound();
            User u = user(r);
            if (u == null || u.id != c.authorId) return unauthorized();
            synchronized (Forum.class) {
                comments.values().removeIf(x -> x.id == c.id || x.parentId == c.id);
            }
            return json(Map.of("message", "Deleted"));
        });
        s.route("GET", API, BASE + "/ranks", r -> {
            Map<String, Object> ranks = new LinkedHashMap<>();
            ranks.put("week", ranking(7));
            ranks.put("month", ranking(30));
            ranks.put("year", ranking(365));
            return json(ranks);
        });
        s.route("GET", API, BASE + "/notifies", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            synchronized (Forum.class) {
                List<Object> mine = new ArrayList<>();
                for (int i = notices.size() - 1; i >= 0; i--) {
                    Notice n = notices.get(i);
                    if (n.userId != u.id) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", n.id);
                    m.put("image", userById(n.actorId) == null ? "" : Account.imageUrl(userById(n.actorId)));
                    m.put("message", n.message);
                    m.put("read", n.read);
                    m.put("post", n.post);
                    mine.add(m);
                }
                return json(page(mine, pageOf(r), PAGE_SIZE));
            }
        });
        s.route("GET", API, BASE + "/notifies/read", r -> {
            User u = user(r);
            if (u == null) return unauthorized();
            int id = Integer.parseInt(r.query.getOrDefault("id", "-1"));
            synchronized (Forum.class) {
                for (Notice n : notices) {
                    if (n.id == id && n.userId == u.id) {
                        n.read = true;
                        return json(Map.of("id", id, "read", true));
                    }
                }
            }
            return notFound();
        });
    }

    private static StubServer.Response toggle(StubServer.Request r, boolean vote) {
        Post p = postBySlug(r.group(1));
        if (p == null) return notFound();
        User u = user(r);
        if (u == null) return unauthorized();
        synchronized (Forum.class) {
            Set<Integer> set = vote ? p.votes : p.follows;
            boolean on = !set.remove(u.id);
            if (on) set.add(u.id);
            if (on && vote) notify(p.authorId, u, u.name + " loved your post <b>" + p.title + "</b>", p.slug);
            return json(Map.of(vote ? "voted" : "followed", on, vote ? "votes" : "follows", set.size()));
        }
    }

    private static void notify(int userId, User actor, String message, String slug) {
        if (userId == actor.id) return;
        notices.add(new Notice(nextId++, userId, actor.id, message, slug));
    }

    private static StubServer.Response list(StubServer.Request r, Predicate<Post> filter, Comparator<Post> order) {
        if (down) return StubServer.Response.text(503, "Service unavailable");
        User u = user(r);
        String lang = r.query.get("lang");
        int limit = Integer.parseInt(r.query.getOrDefault("limit", String.valueOf(PAGE_SIZE)));
        synchronized (Forum.class) {
            List<Object> items = posts.values().stream()
                    .filter(p -> lang == null || lang.isEmpty() || lang.equals(p.lang))
                    .filter(filter).sorted(order).map(p -> postJson(p, u)).collect(Collectors.toList());
            return json(page(items, pageOf(r), limit));
        }
    }

    static Map<String, Object> page(List<Object> items, int page, int size) {
        int last = Math.max(1, (items.size() + size - 1) / size);
        int from = Math.min(items.size(), (page - 1) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("current_page", page);
        m.put("last_page", last);
        m.put("per_page", size);
        m.put("total", items.size());
        m.put("data", new ArrayList<>(items.subList(from, Math.min(items.size(), from + size))));
        return m;
    }

    private static Map<String, Object> postJson(Post p, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("slug", p.slug);
        m.put("title", p.title);
        m.put("body", p.body);
        m.put("created_at", p.createdAt);
        m.put("votes", p.votes.size());
        m.put("voted", viewer != null && p.votes.contains(viewer.id));
        m.put("follows", p.follows.size());
        m.put("followed", viewer != null && p.follows.contains(viewer.id));
        m.put("total_comment", comments.values().stream().filter(c -> c.postId == p.id).count());
        m.put("author", authorJson(p.authorId));
        Category c = categories.stream().filter(x -> x.id == p.categoryId).findFirst().orElse(categories.get(0));
        m.put("category", categoryJson(c, viewer));
        return m;
    }

    private static Map<String, Object> commentJson(Comment c, User viewer, boolean withChildren) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("body", c.body);
        m.put("author", authorJson(c.authorId));
        m.put("votes", c.votes.size());
        m.put("voted", viewer != null && c.votes.contains(viewer.id));
        m.put("created_at", c.createdAt);
        if (withChildren) {
            List<Object> children = comments.values().stream().filter(x -> x.parentId == c.id)
                    .sorted(Comparator.comparingInt(x -> x.id)).map(x -> commentJson(x, viewer, false))
                    .collect(Collectors.toList());
            m.put("child_comment", children);
            m.put("child_count", children.size());
        }
        return m;
    }

    private static Map<String, Object> authorJson(int userId) {
        User u = userById(userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", userId);
        m.put("username", u == null ? "" : u.name);
        m.put("image", u == null ? "" : Account.imageUrl(u));
        int points = points(userId, Long.MAX_VALUE);
        m.put("label", points >= 100 ? "Professor" : points >= 30 ? "Expert" : points >= 10 ? "Active member" : "Member");
        m.put("premium", 0);
        m.put("premium_expired", 0);
        return m;
    }

    private static Object categoryJson(Category c, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("name", c.name);
        m.put("slug", c.slug);
        m.put("followed", viewer != null && followed(viewer).contains(c.id));
        return m;
    }

    private static List<Object> categoriesFor(User viewer) {
        synchronized (Forum.class) {
            return categories.stream().map(c -> categoryJson(c, viewer)).collect(Collectors.toList());
        }
    }

    /** Points in the last `days` days: 3 a post, 1 a comment, 1 a vote received. */
    private static int points(int userId, long days) {
        long since = days == Long.MAX_VALUE ? 0 : now() - days * 86400;
        int sum = 0;
        for (Post p : posts.values()) {
            if (p.authorId == userId && p.createdAt >= since) sum += 3 + p.votes.size();
        }
        for (Comment c : comments.values()) {
            if (c.authorId == userId && c.createdAt >= since) sum += 1 + c.votes.size();
        }
        return sum;
    }

    private static List<Object> ranking(long days) {
        synchronized (Forum.class) {
            List<Object> list = new ArrayList<>();
            Account.store(state).users.stream().map(u -> new Object[]{u, points(u.id, days)})
                    .filter(a -> (int) a[1] > 0)
                    .sorted(Comparator.comparingInt((Object[] a) -> -(int) a[1]))
                    .forEach(a -> {
                        User u = (User) a[0];
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("userId", u.id);
                        m.put("username", u.name);
                        m.put("image", Account.imageUrl(u));
                        m.put("rank", a[1]);
                        m.put("isPremium", 0);
                        m.put("premiumExpired", 0);
                        list.add(m);
                    });
            return list;
        }
    }

    private static User user(StubServer.Request r) {
        String token = tokenOf(r);
        return Account.userForToken(state, token);
    }

    private static String tokenOf(StubServer.Request r) {
        String token = r.header("Authorization");
        return token == null ? null : token.replaceFirst("^Bearer ", "");
    }

    private static User userById(int id) {
        return Account.store(state).users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    private static Set<Integer> followed(User u) {
        return followedCategories.computeIfAbsent(u.id, id -> ConcurrentHashMap.newKeySet());
    }

    private static Post postBySlug(String slug) {
        return posts.values().stream().filter(p -> p.slug.equals(slug)).findFirst().orElse(null);
    }

    private static Category categoryBySlug(String slug) {
        return categories.stream().filter(c -> c.slug.equals(slug)).findFirst().orElse(null);
    }

    private static List<Integer> ids(String csv) {
        List<Integer> ids = new ArrayList<>();
        if (csv == null) return ids;
        for (String s : csv.split("[,\\[\\]\\s]+")) if (!s.isEmpty()) ids.add(Integer.parseInt(s));
        return ids;
    }

    private static int pageOf(StubServer.Request r) {
        return Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1")));
    }

    private static JsonObject body(StubServer.Request r) {
        String text = r.bodyText();
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** The first of these keys that the body holds, as text ("" when none). */
    private static String field(JsonObject b, String... keys) {
        for (String k : keys) {
            if (b.has(k) && !b.get(k).isJsonNull()) return b.get(k).getAsString();
        }
        return "";
    }

    private static String slugOf(String title) {
        String s = title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
        return s.isEmpty() ? "post" : s;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Comparator<Post> newest() {
        return Comparator.comparingLong((Post p) -> -p.createdAt).thenComparingInt(p -> -p.id);
    }

    private static StubServer.Response json(Object value) {
        return StubServer.Response.json(value);
    }

    private static StubServer.Response notFound() {
        return StubServer.Response.text(404, "Not found");
    }

    private static StubServer.Response unauthorized() {
        return StubServer.Response.text(401, "Unauthorized");
    }
}
