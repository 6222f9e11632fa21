/*
 * Runs an in-memory HTTP server on the loopback address that answers the app's API calls from
 * state it keeps itself. Each exchange goes serve, then read (query, headers and a JSON or form
 * body merged into one Req), then find (route by path, shedding leading segments), then the route
 * lambda, whose Map Gson writes as JSON, or whose Raw is sent as it is. Route lambdas and tick run
 * under the instance lock, so all maps and the shared seq counter change one request at a time.
 * Timed steps (reviews, training, synthesis) are checked against delay only when a request
 * arrives, and a thrown Fail becomes the error envelope.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app maker's HTTP APIs, served on 127.0.0.1: the compose API (v1/*), the content
 * (ugc), comment, like, relation, message and search hosts, the sing/lyric/track/search-tip hosts,
 * upload authorization and the BSS upload, sign-in (login.user), the update check, the
 * device-fingerprint and qimei reports, statistics posts and feedback. Every host maps to this one
 * server (the app's setting is the system property composesinger.server); requests are routed by
 * path, and a leading path segment that no route knows (a host prefix) is skipped. It keeps in
 * memory what the app sends and answers from that. Not rebuilt: sign-in (an SMS code sent is
 * accepted and a token is issued), song synthesis (a task advances and ends with a WAV of sine
 * tones made from the request, served at /files/), and official-singer activation, which refuses.
 * Start: ApiServer.start(port) or start() (free port) returns the port; main(args) takes the port
 * from args[0] or -Dstubserver.port (0 = free).
 */
public final class ApiServer {

    /**
     * A handler for one path; what it returns is sent as JSON unless it is a Raw, and it reports
     * errors by throwing Fail, while any other exception answers 500.
     */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /**
     * One request reduced to what routes read: the path with its slashes trimmed (and later its
     * host prefix removed by find), query parameters in q, and the body as a JSON object whether
     * it came as JSON or as a form; bytes keep the raw body for uploads and reports.
     */
    static final class Req {
        String method;
        String path;
        /**
         * Query parameters, already URL-decoded; s reads them before the body.
         */
        final Map<String, String> q = new LinkedHashMap<>();
        /**
         * Never null: stays an empty object when the body is neither a JSON object nor a form.
         */
        JsonObject body = new JsonObject();
        byte[] bytes = new byte[0];
        /**
         * The Authorization header, taken by the upload route before any authorization parameter.
         */
        String auth;
        /**
         * The VerifyData header: a risk code issued by anti_brush, which empties that user's
         * window when presented.
         */
        String verify;
        /**
         * The versionCode header, compared with the release by the update check.
         */
        String version;

        /**
         * Looks up the keys in order and, for each key, the query before the body, returning the
         * first present value; a JSON null counts as absent and an object or array comes back as
         * its JSON text. Example: s("page", "p") with p=3 in the query and page 2 in the body
         * gives "2", because page is tried first. Null when nothing matches.
         */
        String s(String... keys) {
            for (String k : keys) {
                if (q.containsKey(k)) {
                    return q.get(k);
                }
                JsonElement e = body.get(k);
                if (e != null && !e.isJsonNull()) {
                    return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return null;
        }

        /**
         * Never null, so callers can test isEmpty instead of checking for null.
         */
        String str(String key) {
            String v = s(key);
            return v == null ? "" : v;
        }

        /**
         * Parses through double and truncates, so "2.9" gives 2 and "1e3" gives 1000; a missing
         * key makes s return null and trim throw, which, like a non-number, falls back to def.
         */
        long l(long def, String... keys) {
            try {
                return (long) Double.parseDouble(s(keys).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        /**
         * Narrows l's result with a plain cast, so a value outside int range wraps instead of
         * saturating.
         */
        int i(int def, String... keys) {
            return (int) l(def, keys);
        }

        /**
         * Reads only the body: a JSON array as is, or a string that parses to one, since form
         * posts carry arrays as text; anything else, including text that fails to parse, gives a
         * new empty array, so callers can iterate without null checks.
         */
        JsonArray arr(String key) {
            JsonElement e = body.get(key);
            if (e != null && e.isJsonArray()) {
                return e.getAsJsonArray();
            }
            if (e != null && e.isJsonPrimitive()) {
                try {
                    JsonElement p = JsonParser.parseString(e.getAsString());
                    if (p.isJsonArray()) {
                        return p.getAsJsonArray();
                    }
                } catch (RuntimeException ignored) {
                }
            }
            return new JsonArray();
        }
    }

    /** An error answer: status 0 with the code under every name the app's envelopes read. */
    static final class Fail extends RuntimeException {
        /**
         * Written as errcode, err_code and error_code by fail(); 404 also sets the HTTP status to
         * 404 in serve, while every other code keeps 200.
         */
        final int code;

        /** The risk code the answer carries in its SSA-CODE header: the app has the user verified, then retries. */
        String ssa;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * A body sent as it is with its own Content-Type instead of being serialized to JSON, used for
     * files and the feedback page.
     */
    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /**
     * An account; id comes from the shared seq counter, and token is replaced on every sign-in, so
     * older tokens stop matching in who.
     */
    static final class User {
        long id;
        String token = "";
        String mobile = "";
        String password;
        String openid;
        String nickname = "";
        String pic = "";
        String desc = "";
        int sex;
        /**
         * Set once show_alert has answered 1, so that route answers 1 only the first time per
         * user.
         */
        boolean alertShown;
        /**
         * Ids of the users this one follows; followers are found by scanning every user's set.
         */
        final Set<Long> follows = new LinkedHashSet<>();
        /**
         * Per-user app settings written by set_user_app_config; only recommend_content is read
         * back.
         */
        final Map<String, String> config = new HashMap<>();
        /**
         * The virtual singer record, null before apply_v2 and again after unregister; tick moves
         * its review_status from 1 to 2.
         */
        Map<String, Object> singer;
        /**
         * When the singer was applied for or last had songs extracted; tick and train_status
         * measure delay from it.
         */
        long singerTime;
        /**
         * Highest message id marked read per message tag; sync/pull reports a message read when
         * its id is at or below its tag's mark.
         */
        final Map<String, Long> readMarks = new HashMap<>();
    }

    /**
     * A comment: tid is null for a top-level comment and holds the top-level comment's id for any
     * reply, even one answering another reply; puser and puserId name the user answered.
     */
    static final class Cmt {
        String id;
        String prod;
        String tid;
        long uid;
        String content;
        long time;
        String puser = "";
        long puserId;
        /**
         * Ids of the users that liked the comment; like/handlelikeV2 toggles membership.
         */
        final Set<Long> likes = new LinkedHashSet<>();
    }

    /**
     * A synthesis job keyed by hash; notes and millis are parallel arrays of note numbers and
     * lengths for the WAV, url stays null until progress first reaches 100, and info carries the
     * numeric id, links to a production and whatever its routes echo back.
     */
    static final class Task {
        String hash;
        String kind;
        long owner;
        long start;
        int[] notes;
        int[] millis;
        String url;
        /**
         * A deleted task stays in tasks, but task() and the on-demand routes treat it as absent.
         */
        boolean deleted;
        final Map<String, Object> info = new LinkedHashMap<>();
    }

    /**
     * The one server that the static start, stop, reports and removeFile act on; start stops any
     * previous one first.
     */
    private static ApiServer current;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    /**
     * Milliseconds every timed step waits: synthesis progress, review of works and singers, and
     * training. With 0 the progress divisor becomes 1, so a task reaches 100 one millisecond after
     * it starts.
     */
    private final long delay = Long.getLong("stubserver.delayMillis", 1500L);

    private final Map<Long, User> users = new LinkedHashMap<>();
    /**
     * Mobile number to the time its code was requested; a verify-code login consumes the entry, so
     * each sent code signs in once.
     */
    private final Map<String, Long> smsSent = new HashMap<>();
    /**
     * Productions by id in creation order; each map holds an internal owner (a Long) and time (the
     * start of its current review wait), which prodView strips.
     */
    private final Map<String, Map<String, Object>> prods = new LinkedHashMap<>();
    /**
     * Production id to the ids of the users that liked it; an entry is created on the first like.
     */
    private final Map<String, Set<Long>> prodLikes = new HashMap<>();
    /**
     * All comments and replies by id in creation order, which newestFirst and replylist rely on.
     */
    private final Map<String, Cmt> comments = new LinkedHashMap<>();
    /**
     * Messages per recipient, in the order notify added them.
     */
    private final Map<Long, List<Map<String, Object>>> messages = new HashMap<>();
    /**
     * Operator items per biz name, filled by seed and by content/create for biz values other than
     * gsinger_opus.
     */
    private final Map<String, List<Map<String, Object>>> contents = new LinkedHashMap<>();
    private final List<Map<String, Object>> topics = new ArrayList<>();
    /**
     * Every task by hash; task() also finds them by numeric id or share code.
     */
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    /**
     * Each user's latest on-demand task; a new one replaces it once the old one is finished or
     * deleted.
     */
    private final Map<Long, Task> ondemand = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> ktvs = new HashMap<>();
    private final List<Map<String, Object>> songs = new ArrayList<>();
    private final List<Map<String, Object>> bgms = new ArrayList<>();
    private final List<Map<String, Object>> materials = new ArrayList<>();
    /**
     * File name to bytes served under files/: generated WAVs and PNGs, the release archive and
     * uploads.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Authorizations issued by upload/auth; nothing removes them, so one authorization serves any
     * number of uploads.
     */
    private final Set<String> uploadAuths = new HashSet<>();
    /**
     * Counts by stats id from stats/report, read as share counts by production id and as hot
     * values by song name.
     */
    private final Map<String, Integer> shares = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    /**
     * Per user (0 when anonymous), the times of anti_brush calls within the last minute.
     */
    private final Map<Long, List<Long>> antiBrush = new HashMap<>();
    /**
     * Risk codes handed out in SSA-CODE headers and not yet presented back.
     */
    private final Set<String> riskCodes = new HashSet<>();
    private final Map<String, Object> release = new LinkedHashMap<>();
    private final Map<String, Object> settings = new LinkedHashMap<>();
    /**
     * One counter for every generated id (users, productions, comments, topics, tasks, messages),
     * so ids never collide across kinds and message ids only grow; the first one issued is 100001.
     */
    private long seq = 100000;

    /**
     * The socket is bound before seed runs because seed builds file URLs from port(), which with
     * port 0 is known only after binding; all routes are registered before http.start, so the
     * unsynchronized find never sees the routes map being written.
     */
    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        // Exchanges may run on many threads, but serve takes the instance lock around all route
        // work, so the pool only lets reading and writing bodies overlap; daemon threads do not
        // keep the JVM alive.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        seed();
        composeRoutes();
        socialRoutes();
        outerRoutes();
        http.start();
    }

    /**
     * Static methods lock the class, so two start calls cannot leave two servers running; 0 lets
     * the system pick the port, which is returned.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        current = new ApiServer(port);
        return current.port();
    }

    public static int start() throws IOException {
        return start(0);
    }

    public static synchronized void stop() {
        if (current != null) {
            // Stops at once, without waiting for exchanges in progress.
            current.http.stop(0);
            current = null;
        }
    }

    /** What the running server kept as it came (statistics, device and push reports). */
    public static synchronized List<String> reports() {
        // Also takes the instance lock so the copy is never made while a route is appending.
        synchronized (current) {
            return new ArrayList<>(current.reports);
        }
    }

    /** Takes a file off the running server, as when a song's file is gone. */
    public static synchronized void removeFile(String name) {
        synchronized (current) {
            current.files.remove(name);
        }
    }

    public static void main(String[] args) throws IOException {
        // An argument wins over the stubserver.port property, and a non-number argument makes
        // parseInt throw.
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 0));
        System.out.println("ApiServer listening on http://127.0.0.1:" + port + "/");
    }

    int port() {
        return http.getAddress().getPort();
    }

    /**
     * The base of the files' URLs: another name of this machine than the app's API base (127.0.0.1), as the maker's
     * file hosts are not its API hosts (the app's H5RiskInterceptor reads every answer of the API base as text).
     */
    String base() {
        return "http://localhost:" + port() + "/";
    }

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int code = 200;
        // Reading and routing happen before the lock; only tick and the handler run under it, so
        // every route sees state already advanced to the current time.
        try {
            Req r = read(ex);
            Route route = find(r);
            synchronized (this) {
                // Runs before every request, even one with no route, so timed reviews advance
                // whenever anything is asked.
                tick();
                if (route == null) {
                    // An unknown path answers with HTTP 404 and the error envelope.
                    code = 404;
                    out = fail(404, "no such path: " + r.path);
                } else {
                    out = route.handle(r);
                }
            }
        } catch (Fail f) {
            // The risk code goes out as a header beside the JSON error envelope, which anti_brush
            // relies on.
            if (f.ssa != null) {
                ex.getResponseHeaders().set("SSA-CODE", f.ssa);
            }
            if (f.code == 404) {
                // a missing file, as a file server answers it
                code = 404;
            }
            // Other Fail codes keep HTTP 200: the failure is carried only by the envelope's status
            // 0 and code fields.
            out = fail(f.code, f.getMessage());
        } catch (Exception e) {
            // Any other exception, such as a ClassCastException or NullPointerException from a
            // malformed request, answers 500 with the exception text as its message.
            code = 500;
            out = fail(500, String.valueOf(e));
        }
        byte[] bytes;
        String type;
        if (out instanceof Raw) {
            bytes = ((Raw) out).bytes;
            type = ((Raw) out).type;
        } else {
            bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // sendResponseHeaders reads -1 as no body and 0 as chunked, so an empty Raw, such as an
        // empty uploaded file, is sent with -1.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        // The raw path keeps percent escapes undecoded; trimming slashes makes /v1/x/ and v1/x the
        // same key.
        r.path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        r.verify = ex.getRequestHeaders().getFirst("VerifyData");
        r.version = ex.getRequestHeaders().getFirst("versionCode");
        // A malformed percent escape in the query makes URLDecoder throw here, outside any catch
        // in read, so serve answers 500.
        parseForm(ex.getRequestURI().getRawQuery(), r.q);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // read gives -1 at the end of the stream; a 0 would also stop the loop.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            r.bytes = buf.toByteArray();
        }
        // The body is parsed as JSON when it starts with '{' (a top-level array is not), otherwise
        // as a form when the type says so or when it is not octet data and holds '='. Unparsable
        // JSON leaves body empty; binary bodies stay only in bytes.
        String text = new String(r.bytes, StandardCharsets.UTF_8).trim();
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (text.startsWith("{")) {
            try {
                r.body = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
        } else if (ctype.contains("form-urlencoded") || (!ctype.contains("octet") && text.contains("="))) {
            Map<String, String> form = new LinkedHashMap<>();
            try {
                parseForm(text, form);
            } catch (RuntimeException ignored) {
            }
            // Form pairs become string properties, so s and str read form and JSON bodies alike,
            // and arr parses array text found there.
            form.forEach(r.body::addProperty);
        }
        return r;
    }

    /**
     * Splits on '&' and the first '='; a pair without '=' becomes a key with an empty value, and a
     * repeated key keeps its last value. URLDecoder turns '+' into a space. Example:
     * "a=1&b&a=x%20y" gives a = "x y" and b = "".
     */
    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Tries the path, then the path without its first segments (a host prefix from the setting). */
    private Route find(Req r) {
        String p = r.path;
        while (true) {
            // An index.php path routes on its r query value too, so index.php?r=commentsv5/add
            // reaches the comment route and index.php without r reaches the report route, while an
            // r that no route knows ends in 404.
            String key = p.endsWith("index.php") && r.q.containsKey("r") ? p + "?r=" + r.q.get("r") : p;
            Route route = routes.get(key);
            if (route != null) {
                r.path = p;
                return route;
            }
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (e.getKey().endsWith("/*") && p.startsWith(e.getKey().substring(0, e.getKey().length() - 1))) {
                    r.path = p;
                    return e.getValue();
                }
            }
            // Drops the first segment and tries again, e.g. prefix/v1/user/get_user_info then
            // v1/user/get_user_info; with no slash left there is no route.
            int slash = p.indexOf('/');
            if (slash < 0) {
                return null;
            }
            p = p.substring(slash + 1);
        }
    }

    /**
     * A later registration of the same path replaces the earlier one.
     */
    private void on(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * Builds an ordered map from alternating keys and values, so JSON keeps the given field order;
     * keys must be Strings, an odd count throws, and a repeated key keeps its first position with
     * the last value.
     */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Success envelope: status 1 with the error fields zeroed and the payload under data.
     */
    static Map<String, Object> ok(Object data) {
        return obj("status", 1, "error", "", "errcode", 0, "error_code", 0, "data", data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return obj("status", 0, "error", msg, "errcode", code, "err_code", code, "error_code", code, "msg", msg, "message", msg);
    }

    /** The mid-platform list envelope, paged as the request asks. */
    static Map<String, Object> okList(Req r, List<?> all) {
        Map<String, Object> m = ok(page(r, all));
        m.put("timestamp", System.currentTimeMillis() / 1000);
        return m;
    }

    /** Pages a list by page/p and pagesize/pageSize/pn/size (pages count from 1). */
    static Map<String, Object> page(Req r, List<?> all) {
        // Example with 45 items and pagesize 20: page 2 gives items 20 to 39 with is_next 1, page
        // 3 gives items 40 to 44 with is_next 0, and page 5 gives an empty list because from is
        // clamped to 45. Page and size below 1 become 1; pn is read as a size here.
        int page = Math.max(1, r.i(1, "page", "p"));
        int size = Math.max(1, r.i(20, "pagesize", "pageSize", "pn", "size"));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        // The slice is copied into a new list, so the answer does not share the caller's list.
        return obj("list", new ArrayList<>(all.subList(from, to)), "total", all.size(), "is_next", to < all.size() ? 1 : 0,
            "page", page, "has_next", to < all.size());
    }

    /**
     * Just the page's items, for routes whose answer is a bare list.
     */
    static List<Object> pageOnly(Req r, List<?> all) {
        @SuppressWarnings("unchecked") List<Object> list = (List<Object>) page(r, all).get("list");
        return list;
    }

    /**
     * Envelope of the sign-in and relation routes: like ok but with message in place of error.
     */
    static Map<String, Object> kg(Object data) {
        return obj("status", 1, "error_code", 0, "errcode", 0, "message", "", "data", data);
    }

    /**
     * Ids from the shared counter as text, so production and comment ids are numeric strings.
     */
    private String id() {
        return String.valueOf(++seq);
    }

    /**
     * A fresh SimpleDateFormat each call; formatting uses the JVM's default time zone.
     */
    static String now(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /**
     * Parses any value's text through double and truncates; null or a non-number gives null, and a
     * number beyond int range saturates at Integer.MAX_VALUE or MIN_VALUE. Routes compare the
     * result with equals, so a stored 2 matches "2" and "2.0".
     */
    static Integer num(Object v) {
        try {
            return (int) Double.parseDouble(String.valueOf(v));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Keeps the collection's order, so filtering a LinkedHashMap's values keeps creation order.
     */
    static <T> List<T> filter(Collection<T> all, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : all) {
            if (keep.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * Reverses a copy; since productions, comments and K-songs are kept in creation order, this
     * puts the newest first.
     */
    static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    // ---------------------------------------------------------------- users and sign-in state

    /**
     * The signed-in user from userid/token (singer login, ugc body) or kugouid/clienttoken (kg
     * login). A token that does not match the one issued is refused with 20018; the relation host
     * sends its token only inside the encrypted "p", so there the userid alone is taken.
     */
    private User who(Req r) {
        // A pair whose id is missing, empty or "0" is skipped, as is one without a token unless a
        // p parameter is present and the user exists. With a token, an unknown user or any token
        // other than the last one issued fails with 20018 instead of falling back to anonymous.
        String[][] pairs = {{"userid", "token"}, {"kugouid", "clienttoken"}};
        for (String[] pair : pairs) {
            String uid = r.s(pair[0]);
            String tok = r.s(pair[1]);
            if (uid == null || uid.isEmpty() || uid.equals("0")) {
                continue;
            }
            User u = users.get(r.l(0, pair[0]));
            if (tok == null || tok.isEmpty()) {
                if (r.s("p") != null && u != null) {
                    return u;
                }
                continue;
            }
            if (u == null || !tok.equals(u.token)) {
                throw new Fail(20018, "登录已失效，请重新登录");
            }
            return u;
        }
        return null;
    }

    /**
     * For routes that need a signed-in user: no credentials give 20017, while bad ones have
     * already failed in who with 20018.
     */
    private User me(Req r) {
        User u = who(r);
        if (u == null) {
            throw new Fail(20017, "请先登录");
        }
        return u;
    }

    /**
     * 20001 for an id with no account, e.g. a t_userid that never signed in.
     */
    private User user(long id) {
        User u = users.get(id);
        if (u == null) {
            throw new Fail(20001, "用户不存在");
        }
        return u;
    }

    /**
     * Takes its id from the shared counter and a default nickname built from it; save_user_info
     * treats that unchanged default as the mark of a new user.
     */
    private User newUser() {
        User u = new User();
        u.id = ++seq;
        u.nickname = "用户" + u.id;
        users.put(u.id, u);
        return u;
    }

    private Map<String, Object> userView(User u) {
        return obj("userid", u.id, "channel_user_id", u.id, "nickname", u.nickname, "pic", u.pic, "desc", u.desc,
            "sex", u.sex, "last_login_city", "");
    }

    /**
     * -1 without a viewer, -2 for oneself, otherwise bits: 1 when the viewer follows the target
     * and 2 when the target follows the viewer. Example: A follows B and B follows A gives 3 for A
     * viewing B.
     */
    private int relation(User viewer, long target) {
        if (viewer == null) {
            return -1;
        }
        if (viewer.id == target) {
            return -2;
        }
        User t = users.get(target);
        int rel = viewer.follows.contains(target) ? 1 : 0;
        return t != null && t.follows.contains(viewer.id) ? rel | 2 : rel;
    }

    /**
     * Appends a message for uid with a fresh counter id, which is the cursor sync/pull pages by;
     * addtime is in seconds.
     */
    private void notify(long uid, String tag, Map<String, Object> message) {
        List<Map<String, Object>> list = messages.computeIfAbsent(uid, k -> new ArrayList<>());
        list.add(obj("msgid", ++seq, "tag", tag, "tUserId", String.valueOf(uid), "addtime", System.currentTimeMillis() / 1000,
            "message", message));
    }

    /** Moves the reviews and trainings on: what waited longer than the delay passes. */
    private void tick() {
        long now = System.currentTimeMillis();
        // A work passes review only once it has a file: works wait with an empty filename until
        // their task finishes, and onTaskDone restamps time, so review ends delay ms after the WAV
        // is ready. Each work notifies its owner once, since its status leaves 1.
        for (Map<String, Object> p : prods.values()) {
            if (Integer.valueOf(1).equals(p.get("review_status")) && now - (long) p.get("time") >= delay
                && !"".equals(p.get("filename"))) {
                p.put("review_status", 2);
                p.put("released_at", now(now));
                p.put("updated_at", now(now));
                notify((long) p.get("owner"), "vsingernotify", obj("type", 1, "data", obj("id", p.get("id"),
                    "review_status", 2, "title", p.get("title"), "desc", p.get("desc"), "imgurl", p.get("imgurl"))));
            }
        }
        // A singer passes review delay ms after singerTime; from then on every tick recomputes
        // level from the extracted K-songs, and extract_v2 restamps singerTime, so a raised level
        // appears after another delay.
        for (User u : users.values()) {
            if (u.singer != null && Integer.valueOf(1).equals(u.singer.get("review_status")) && now - u.singerTime >= delay) {
                u.singer.put("review_status", 2);
                notify(u.id, "vsingernotify", obj("type", 3, "data", obj("singer_id", num(u.singer.get("id")),
                    "review_status", 2, "singer_name", u.singer.get("singer_name"), "gender", u.singer.get("gender"))));
            }
            if (u.singer != null && Integer.valueOf(2).equals(u.singer.get("review_status")) && now - u.singerTime >= delay) {
                u.singer.put("level", voiceLevel(u));
            }
        }
    }

    // ---------------------------------------------------------------- synthesis tasks

    /** Notes from a pitch list (items with a note/pitch number and a length), else from the text. */
    private static int[][] notesOf(JsonArray pitches, String text) {
        List<int[]> out = new ArrayList<>();
        for (JsonElement e : pitches) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            Integer note = null;
            Integer len = null;
            // The first key with a numeric value wins, so a non-numeric pitch falls through to
            // note, midi and the rest.
            for (String k : new String[]{"pitch", "note", "midi", "tone", "key", "row"}) {
                if (note == null && o.has(k) && o.get(k).isJsonPrimitive()) {
                    note = num(o.get(k).getAsString());
                }
            }
            for (String k : new String[]{"duration", "length", "len", "dur", "width", "columns"}) {
                if (len == null && o.has(k) && o.get(k).isJsonPrimitive()) {
                    len = num(o.get(k).getAsString());
                }
            }
            if (note != null) {
                // A note below 24 is taken as an offset from 60 and higher ones are capped at 108;
                // a length under 20 counts in units of 250 ms, and a missing one is 300 ms.
                // Example: {"row": 3, "columns": 2} gives note 63 for 500 ms, and {"pitch": 120,
                // "duration": 400} gives 108 for 400 ms.
                out.add(new int[]{note < 24 ? 60 + note : Math.min(note, 108), len == null ? 300 : len < 20 ? len * 250 : len});
            }
        }
        // Only when no item yields a note does the text decide the notes, 300 ms each.
        if (out.isEmpty()) {
            for (int n : Tones.notesOf(text)) {
                out.add(new int[]{n, 300});
            }
        }
        // Row 0 holds the notes and row 1 the lengths, in item order.
        int[][] r = new int[2][out.size()];
        for (int i = 0; i < out.size(); i++) {
            r[0][i] = out.get(i)[0];
            r[1][i] = out.get(i)[1];
        }
        return r;
    }

    /**
     * The hash is a random UUID without dashes and keys the task; the numeric info id comes from
     * the shared counter for routes that refer to tasks by number.
     */
    private Task newTask(String kind, long owner, JsonArray pitches, String text) {
        Task t = new Task();
        t.hash = UUID.randomUUID().toString().replace("-", "");
        t.kind = kind;
        t.owner = owner;
        t.start = System.currentTimeMillis();
        int[][] n = notesOf(pitches, text);
        t.notes = n[0];
        t.millis = n[1];
        t.info.put("id", ++seq);
        tasks.put(t.hash, t);
        return t;
    }

    /** Progress 0..100 by the time passed; at 100 the WAV is made and served under /files/. */
    private int progress(Task t) {
        // Linear in elapsed time: with delay 1500, 750 ms after the start gives 50; max(1, delay)
        // keeps a zero delay from dividing by zero.
        int p = (int) Math.min(100, (System.currentTimeMillis() - t.start) * 100 / Math.max(1, delay));
        // The url check makes the WAV and onTaskDone happen once, on the first call that sees 100;
        // a task nobody polls never gets its file, and a work waiting on it never passes review.
        if (p >= 100 && t.url == null) {
            String name = t.hash + ".wav";
            files.put(name, Tones.wav(t.notes, t.millis));
            t.url = base() + "files/" + name;
            onTaskDone(t);
        }
        return p;
    }

    /**
     * Tries the keys in order through s, then looks the value up as a hash, then as a numeric id
     * or share code by scanning all tasks, where a later match wins. Missing or deleted gives
     * 30002.
     */
    private Task task(Req r, String... keys) {
        String key = r.s(keys);
        Task t = key == null ? null : tasks.get(key);
        if (t == null && key != null) {
            for (Task x : tasks.values()) {
                if (key.equals(String.valueOf(x.info.get("id"))) || key.equals(x.info.get("share_code"))) {
                    t = x;
                }
            }
        }
        if (t == null || t.deleted) {
            throw new Fail(30002, "任务不存在");
        }
        return t;
    }

    /**
     * A linked production gets its file and a fresh time, which restarts its review wait in tick,
     * and the owner is told that synthesis finished (type 2).
     */
    private void onTaskDone(Task t) {
        String prodId = (String) t.info.get("production");
        if (prodId != null && prods.containsKey(prodId)) {
            Map<String, Object> p = prods.get(prodId);
            p.put("filename", t.hash + ".wav");
            p.put("time", System.currentTimeMillis());
            notify(t.owner, "vsingernotify", obj("type", 2, "data", obj("id", prodId, "synthetize_status", 2,
                "title", p.get("title"), "desc", p.get("desc"), "imgurl", p.get("imgurl"))));
        }
        // An on-demand task with is_show 1 publishes itself as a new work in review, whose id
        // ondemand_status then returns as gj_content_id; the work is shown to all, since f carries
        // no is_show.
        if ("ondemand".equals(t.kind) && Integer.valueOf(1).equals(num(t.info.get("is_show")))) {
            Map<String, Object> p = newProduction(t.owner, obj("title", t.info.get("song_name"), "desc", t.info.get("desc"),
                "lyric", t.info.get("lyric"), "imgurl", t.info.get("cover_url"), "synthetize_hash", t.hash,
                "filename", t.hash + ".wav", "opus_type", 2), 1);
            t.info.put("gj_content_id", p.get("id"));
        }
    }

    // ---------------------------------------------------------------- productions

    private Map<String, Object> newProduction(long owner, Map<String, Object> f, int review) {
        // Copies the known text fields (missing ones become "") and the numeric ones through num
        // (missing ones null), then stores the work with the given review status; time starts its
        // review wait and owner ties it to its user. Example: f without opus_type gives type 1.
        long now = System.currentTimeMillis();
        Map<String, Object> p = new LinkedHashMap<>();
        String pid = id();
        p.put("id", pid);
        for (String k : new String[]{"title", "lyric", "desc", "singer", "singer_template_id", "singer_cn_name", "imgurl",
            "filename", "synthetize_hash", "draft_id", "topic_ids", "topic_list"}) {
            Object v = f.get(k);
            p.put(k, v == null ? "" : String.valueOf(v));
        }
        p.put("bgm_id", num(f.get("bgm_id")));
        p.put("task_id", num(f.get("task_id")));
        p.put("material_id", num(f.get("material_id")));
        Integer type = num(f.get("opus_type"));
        p.put("opus_type", type == null ? 1 : type);
        // is_show as the app sends it: 1 when the work is for its owner only (default 0, shown to all)
        Integer show = num(f.get("is_show"));
        p.put("is_show", show == null ? 0 : show);
        // a work the app reads as published (content_type 1 is a draft to it: like and comment hidden)
        p.put("content_type", 2);
        p.put("review_status", review);
        p.put("review_message", "");
        p.put("created_at", now(now));
        p.put("updated_at", now(now));
        p.put("released_at", "");
        p.put("detail_url", "https://activity.example/song/v-b724cd03/index.html?id=" + pid);
        p.put("owner", owner);
        p.put("time", now);
        prods.put(pid, p);
        // the app names its topics in topic_list ([{"id", "name", "range"}]); topic_ids comes empty
        Set<String> topicIds = new LinkedHashSet<>(List.of(String.valueOf(p.get("topic_ids")).split(",")));
        // A topic_list that is not a JSON array of objects with an id is ignored, leaving only
        // topic_ids.
        try {
            for (JsonElement e : JsonParser.parseString(String.valueOf(p.get("topic_list"))).getAsJsonArray()) {
                topicIds.add(e.getAsJsonObject().get("id").getAsString());
            }
        } catch (RuntimeException ignored) {
        }
        // topic_ids keeps the ids from both sources once each; an empty field splits into "",
        // removed here. Example: topic_ids "" and topic_list [{"id":100123}] give "100123", and
        // that topic's count goes up by one.
        topicIds.remove("");
        p.put("topic_ids", String.join(",", topicIds));
        for (String topic : topicIds) {
            for (Map<String, Object> t : topics) {
                // Matching trims, so "1, 2" still counts topic 2, while the stored topic_ids keeps
                // the space.
                if (String.valueOf(t.get("id")).equals(topic.trim())) {
                    t.put("count", (int) t.get("count") + 1);
                }
            }
        }
        return p;
    }

    /**
     * Builds the answer form of a stored work without changing it: owner and time are stripped,
     * like and comment counts, shares, the owner's card and relation are computed for the viewer,
     * and filename becomes a full URL, empty while there is no file.
     */
    private Map<String, Object> prodView(Map<String, Object> p, User viewer) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        long owner = (long) v.remove("owner");
        v.remove("time");
        Set<Long> likes = prodLikes.getOrDefault(p.get("id"), Collections.emptySet());
        v.put("like_total", likes.size());
        v.put("haslike", viewer != null && likes.contains(viewer.id));
        // counts as the app keeps them: comments, not their replies (a reply or its delete leaves them)
        v.put("comment_total", filter(comments.values(), c -> c.prod.equals(p.get("id")) && c.tid == null).size());
        v.put("shareCount", shares.getOrDefault(p.get("id"), 0));
        User u = users.get(owner);
        if (u != null) {
            v.put("g_user", obj("userid", u.id, "nickname", u.nickname, "avatar", u.pic, "relation", relation(viewer, u.id)));
        }
        v.put("userid", owner);
        v.put("filename", fileUrl(p.get("filename")));
        // Released means review passed; is_show does not affect it.
        v.put("is_released", Integer.valueOf(2).equals(p.get("review_status")) ? 1 : 0);
        v.put("is_blocked", 0);
        return v;
    }

    /**
     * The files/ URL of a name, or "" for a missing or empty name, so a work without a file shows
     * no URL.
     */
    private String fileUrl(Object name) {
        return name == null || "".equals(name) ? "" : base() + "files/" + name;
    }

    /**
     * Newest first, each viewed for the same viewer.
     */
    private List<Object> prodViews(List<Map<String, Object>> list, User viewer) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : newestFirst(list)) {
            out.add(prodView(p, viewer));
        }
        return out;
    }

    /**
     * Works visible to everyone: review passed and not marked owner-only (is_show 1).
     */
    private List<Map<String, Object>> released() {
        return filter(prods.values(), p -> Integer.valueOf(2).equals(p.get("review_status"))
            && !Integer.valueOf(1).equals(p.get("is_show")));
    }

    /**
     * 30001 for a null or unknown id.
     */
    private Map<String, Object> prod(String id) {
        Map<String, Object> p = id == null ? null : prods.get(id);
        if (p == null) {
            throw new Fail(30001, "作品不存在");
        }
        return p;
    }

    /**
     * Query first, then body, so a body value replaces a query value of the same key; arrays and
     * objects become their JSON text, which newProduction parses back for topic_list.
     */
    private Map<String, Object> bodyMap(Req r) {
        Map<String, Object> f = new LinkedHashMap<>(r.q);
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            f.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return f;
    }

    // ---------------------------------------------------------------- catalog (operator content)

    private void content(String biz, Map<String, Object> item) {
        // Fills id and created_at only when absent, so seeded or posted values are kept.
        item.putIfAbsent("id", id());
        item.putIfAbsent("created_at", now(System.currentTimeMillis()));
        contents.computeIfAbsent(biz, k -> new ArrayList<>()).add(item);
    }

    /**
     * A WAV of the text's notes, 300 ms each, stored under name; returns its URL.
     */
    private String audio(String name, String text) {
        files.put(name, Tones.wav(Tones.notesOf(text), repeat(300, Tones.notesOf(text).length)));
        return base() + "files/" + name;
    }

    /** A one-colour PNG served under /files/ (the operators' covers and pictures). */
    private String image(String name, String color) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            // Colours are given as "#RRGGBB": the text after the first character is read as hex.
            img.setRGB(i % 64, i / 64, Integer.parseInt(color.substring(1), 16));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        files.put(name, png.toByteArray());
        return base() + "files/" + name;
    }

    /**
     * n copies of v, for equal note lengths.
     */
    private static int[] repeat(int v, int n) {
        int[] a = new int[n];
        java.util.Arrays.fill(a, v);
        return a;
    }

    /** The operators' catalog: official singers, styles, images, banners, songs, BGM, materials; the release and settings. */
    private void seed() throws IOException {
        String[] names = {"星野", "青禾", "陌言"};
        // the app knows two official singers by their singer field: ycysinger (activated by a code) and 513singer
        String[] ids = {"official_0", "ycysinger", "513singer"};
        String[] colors = {"#FF8A65", "#4DB6AC", "#9575CD"};
        // Each official singer gets a list entry and a style entry sharing one image; only the
        // first needs no activation, and content gives them ids from the counter.
        for (int i = 0; i < names.length; i++) {
            String img = image("singer_" + ids[i] + ".png", colors[i]);
            content("gsinger_singer", obj("singer", ids[i], "singer_id", String.valueOf(i + 1), "name", names[i],
                "imgurl", img, "bgColor", "#FF8A65", "gcolorList", "", "voice", "", "sort", i, "f0_mid", 60 + i,
                "need_activate", i == 0 ? 0 : 1, "has_activate", 0, "isOfficial", true));
            content("gsinger_singer_style2", obj("singer", ids[i], "name", names[i], "imgurl", img,
                "bgColor", "#4DB6AC", "gcolorList", "", "version", 1));
        }
        // singer images by gender as the app sends it: 0 female, 1 male
        for (int g = 0; g <= 1; g++) {
            // Two images per gender, with role ids role_00, role_01, role_10 and role_11; avatar()
            // finds them by role_id or id.
            for (int i = 0; i < 2; i++) {
                content("gsinger_virtual_style", obj("gender", g, "role_id", "role_" + g + i, "avatar_url", "",
                    "full_url", "", "half_url", "", "bg_image_url", "", "gcolor_list", "", "bg_card_url", ""));
            }
        }
        String[] titles = {"晴天小调", "夏夜的风", "星河漫游", "远方来信", "雨后彩虹"};
        // Five catalog songs: each gets a two-line LRC (title at 0 s, reversed title at 3 s), a
        // cover PNG and a WAV named songN.wav, plus a BGM and a change-lyric material with the
        // same title; playTime 6 is in seconds, as download multiplies it by 1000.
        for (int i = 0; i < titles.length; i++) {
            String hash = "song" + (i + 1);
            String lyric = "[00:00.00]" + titles[i] + "\n[00:03.00]" + new StringBuilder(titles[i]).reverse() + "\n";
            songs.add(obj("songId", i + 1, "songName", titles[i], "singerName", names[i % 3], "singerId", i % 3 + 1,
                "hashKey", hash, "highHash", hash, "accOriginHash", hash, "composeHash", hash, "playTime", 6,
                "krcId", i + 1, "singerImg", "", "albumURL", image("cover_" + hash + ".png", colors[i % 3]), "isAccompany", 1, "hasOriginal", 1, "fileSize", 0,
                "addTime", now(System.currentTimeMillis()), "lyric", lyric, "url", audio(hash + ".wav", titles[i])));
            bgms.add(obj("id", i + 1, "hash", "bgm" + (i + 1), "title", titles[i], "tags", new ArrayList<>(),
                "chord", "C-G-Am-F", "ext", "wav", "text", titles[i], "speed", 90 + 10 * i, "starttime", 0,
                "sections", List.of("4,4,4,4,4,4,4,40", "4,4,4,4,2,4,40"),
                "tonics", List.of("C|1,3,5 G|5,7,2", "Am|6,1,3 F|4,6,1"), "root", 60, "timesignature", "4/4",
                "note", 4, "wavhash", "bgm" + (i + 1), "url", audio("bgm" + (i + 1) + ".wav", titles[i] + "伴奏")));
            List<Object> sections = new ArrayList<>();
            for (int s = 0; s < 2; s++) {
                sections.add(obj("section_id", s + 1, "section_index", s, "section_type", s + 1,
                    "section_info", List.of(obj("cn_lyric", titles[i], "py_lyric", new ArrayList<>(), "start_time", 3.0f * s,
                        "measure_info", "4/4"))));
            }
            // Materials play and preview the matching song's WAV instead of a file of their own.
            materials.add(obj("id", (long) (i + 1), "title", titles[i], "image_info", obj("default_pic", ""),
                "singer_info", obj("singer_name", names[i % 3]), "singer", ids[i % 3],
                "play_url", base() + "files/" + hash + ".wav", "music_info", sections, "pre_listen_url",
                base() + "files/" + hash + ".wav", "pre_listen_md5", hash, "pre_listen_lyric", lyric));
        }
        content("gsinger_opus_banner", obj("imgurl", image("banner_1.png", colors[0]), "url", "https://activity.example/page/", "detail_url", "",
            "title", titles[0], "plat", 1, "minver", 0, "maxver", 0));
        // a notice for the home screen, shown to the versions it names (0: no bound)
        content("gsinger_index_alert", obj("type", 2, "title", "创作活动", "content", "写一首夏天的歌，优秀作品将上首页推荐",
            "btn", "去创作", "url", "", "frequency", 1, "minver", 0, "maxver", 0));
        // the newest release: its file (an archive that names its version) is served under /files/
        String apk = "composesinger-34700.apk";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("META-INF/MANIFEST.MF"));
            out.write("Manifest-Version: 1.0\r\nVersion-Code: 34700\r\n".getBytes(StandardCharsets.UTF_8));
        }
        files.put(apk, zip.toByteArray());
        release.putAll(obj("versionCode", 34700, "versionName", "3.4.7", "name", "歌叽歌叽", "forceUpdate", 0,
            "desc", "新增作品话题，修复已知问题", "file", apk));
        // the app's settings, by key
        settings.put("app_agreement_version", obj("value", "1", "desc", "用户协议版本"));
        settings.put("shanbao_app_model", obj("value", "1", "desc", "扇宝模型"));
        // The latest-version setting is taken from the release, so the two always agree.
        settings.put("gsinger_app_version", obj("value", String.valueOf(release.get("versionCode")), "desc", "最新版本"));
        settings.put("ugc_share", obj("value", "https://activity.example/page/v-8c0939f0/index.html?geji_audio_id=",
            "desc", "作品分享链接"));
        settings.put("oneclick_share", obj("value", "https://activity.example/song/v-b724cd03/index.html?id=",
            "desc", "一键写歌分享链接"));
    }

    /**
     * Lists a biz's items filtered by query parameters named f_<field>: a value starting with <=
     * or >= compares numerically, anything else matches the text or the same number, and an item
     * without the field passes that filter. Example: f_minver=<=5 keeps items whose minver is at
     * most 5 and drops those whose minver is not a number.
     */
    private List<Map<String, Object>> contentList(Req r) {
        String biz = r.str("biz");
        List<Map<String, Object>> all = contents.getOrDefault(biz, new ArrayList<>());
        return filter(all, item -> {
            for (Map.Entry<String, String> e : r.q.entrySet()) {
                if (!e.getKey().startsWith("f_")) {
                    continue;
                }
                String field = e.getKey().substring(2);
                Object have = item.get(field);
                if (have == null) {
                    continue;
                }
                String want = e.getValue().trim();
                String op = want.startsWith("<=") || want.startsWith(">=") ? want.substring(0, 2) : "=";
                String val = op.equals("=") ? want : want.substring(2).trim();
                Integer a = num(have);
                Integer b = num(val);
                // For "=", a stored 1 matches "1" and "1.0"; for the comparisons, a > b rejects
                // under <= and a < b rejects under >=.
                if (op.equals("=") ? !String.valueOf(have).equals(val) && !(a != null && a.equals(b))
                    : a == null || b == null || (op.equals("<=") ? a > b : a < b)) {
                    return false;
                }
            }
            return true;
        });
    }

    // ---------------------------------------------------------------- compose API (v1/*)

    private void composeRoutes() {
        // users
        on("v1/user/get_user_info", r -> ok(userView(user(r.l(0, "t_userid", "userid")))));
        // Fans are users whose follow sets hold this id; thumbs are all likes on this user's
        // works, released or not. An unknown id still fails with 20001 from user().
        on("v1/user/get_user_stats", r -> {
            long id = r.l(0, "t_userid", "userid");
            int fans = filter(users.values(), u -> u.follows.contains(id)).size();
            int thumbs = 0;
            for (Map<String, Object> p : prods.values()) {
                if ((long) p.get("owner") == id) {
                    thumbs += prodLikes.getOrDefault(p.get("id"), Collections.emptySet()).size();
                }
            }
            return ok(obj("fans_cnt", fans, "following_cnt", user(id).follows.size(), "thumbs_cnt", thumbs));
        });
        // is_new_user is judged before the update: true while the nickname is still the default
        // one. Only fields present change; sex keeps its value when absent.
        on("v1/user/save_user_info", r -> {
            User u = me(r);
            boolean isNew = u.nickname.equals("用户" + u.id);
            if (r.s("nickname") != null) {
                u.nickname = r.str("nickname");
            }
            if (r.s("pic") != null) {
                u.pic = r.str("pic");
            }
            if (r.s("desc") != null) {
                u.desc = r.str("desc");
            }
            u.sex = r.i(u.sex, "sex");
            return ok(obj("channel_user_id", u.id, "is_new_user", isNew, "msg", "ok"));
        });
        // An empty keyword finds nobody; matches are paged, then viewed.
        on("v1/user/search_users", r -> {
            String kw = r.str("keyword");
            return ok(pageOnly(r, filter(users.values(), u -> !kw.isEmpty() && u.nickname.contains(kw)))
                .stream().map(u -> userView((User) u)).toArray());
        });
        // Everyone except the viewer and those the viewer follows; an anonymous caller sees all
        // users.
        on("v1/user/recommend_list", r -> {
            User viewer = who(r);
            List<Object> list = new ArrayList<>();
            for (User u : users.values()) {
                if (viewer == null || (u.id != viewer.id && !viewer.follows.contains(u.id))) {
                    list.add(obj("userid", String.valueOf(u.id), "channel_user_id", (int) u.id, "nickname", u.nickname,
                        "pic", u.pic, "desc", u.desc, "sex", u.sex, "relation", relation(viewer, u.id)));
                }
            }
            return okList(r, list);
        });
        // Allows 30 calls per user in a sliding minute: the 31st within 60 s fails with 30010 and
        // a new risk code in SSA-CODE. Presenting a known code in VerifyData consumes it and
        // empties the window. The failing call's time is still recorded, so calls keep failing
        // until old ones age out or a code is presented.
        on("v1/user/anti_brush", r -> {
            User u = who(r);
            long now = System.currentTimeMillis();
            List<Long> times = antiBrush.computeIfAbsent(u == null ? 0L : u.id, k -> new ArrayList<>());
            times.removeIf(t -> now - t > 60000);
            if (r.verify != null && riskCodes.remove(r.verify)) {
                times.clear();
            }
            times.add(now);
            if (times.size() > 30) {
                // too frequent: a risk code; the verification page (not rebuilt) vouches for it as its verify data
                Fail risk = new Fail(30010, "操作太频繁，请稍后再试");
                risk.ssa = UUID.randomUUID().toString().replace("-", "");
                riskCodes.add(risk.ssa);
                throw risk;
            }
            return ok("ok");
        });
        // notices and configuration
        // the update alert while a newer release is up, else the newest notice for the asking version
        on("v1/notice/index_alert", r -> {
            // A missing clientver counts as 0, so the update alert always wins; with clientver
            // 34700 the notices are used, where a maxver of 0 means no upper bound. The last
            // matching notice added is returned, or null when none matches.
            int ver = r.i(0, "clientver");
            if ((int) release.get("versionCode") > ver) {
                return ok(obj("type", 1, "title", "发现新版本 " + release.get("versionName"), "content", release.get("desc"),
                    "btn_left", "以后再说", "btn_right", "立即更新", "url", "kugouComposeSinger://router/appUpdate", "frequency", 1));
            }
            List<Map<String, Object>> notices = filter(contents.getOrDefault("gsinger_index_alert", new ArrayList<>()),
                n -> num(n.get("minver")) <= ver && (num(n.get("maxver")) == 0 || num(n.get("maxver")) >= ver));
            return ok(notices.isEmpty() ? null : notices.get(notices.size() - 1));
        });
        // Answers 1 the first time per user, then 0.
        on("v1/notice/show_alert", r -> {
            User u = me(r);
            int show = u.alertShown ? 0 : 1;
            u.alertShown = true;
            return ok(obj("show_alert", show));
        });
        on("v1/configure/get_app_config", r -> ok(new LinkedHashMap<>(settings)));
        // Anonymous callers and users who never set it get "1".
        on("v1/configure/get_user_app_config", r -> {
            User u = who(r);
            String v = u == null ? "1" : u.config.getOrDefault("recommend_content", "1");
            return ok(obj("config_map", obj("recommend_content", obj("value", v, "desc", ""))));
        });
        // Stores each entry of the configs object as text; this answer has no data field.
        on("v1/configure/set_user_app_config", r -> {
            User u = me(r);
            JsonElement configs = r.body.get("configs");
            if (configs != null && configs.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : configs.getAsJsonObject().entrySet()) {
                    u.config.put(e.getKey(), e.getValue().getAsString());
                }
            }
            return obj("status", 1, "error", "", "errcode", 0);
        });
        // synthesis of the melody grid
        on("v1/makesong/add_synthetize_task", r -> {
            // An anonymous caller gets a task owned by 0; without a usable pitchList the notes
            // come from the hash and singer text.
            User u = who(r);
            Task t = newTask("synthetize", u == null ? 0 : u.id, r.arr("pitchList"), r.str("hash") + r.str("singer"));
            return ok(obj("synthetize_hash", t.hash));
        });
        // Also creates the user's work at once, in review with an empty filename and linked both
        // ways (task_id on the work, production on the task); its file and review follow when the
        // task is first seen finished.
        on("v1/makesong/add_synthetize_task_ugc", r -> {
            User u = me(r);
            Task t = newTask("synthetize", u.id, r.arr("pitchList"), r.str("lyric") + r.str("title"));
            Map<String, Object> f = bodyMap(r);
            f.put("synthetize_hash", t.hash);
            f.put("filename", "");
            f.put("task_id", t.info.get("id"));
            t.info.put("production", newProduction(u.id, f, 1).get("id"));
            return ok(obj("synthetize_hash", t.hash));
        });
        // Polling here is what finishes the task, since progress builds the WAV at 100; status 2
        // means done.
        on("v1/makesong/get_synthetize_task_result", r -> {
            Task t = task(r, "synthetize_hash", "hash");
            int p = progress(t);
            return ok(obj("status", p >= 100 ? 2 : 1, "progress", p, "synthetize_url", p >= 100 ? t.url : "",
                "synthetize_backup_url", p >= 100 ? t.url : ""));
        });
        // words
        on("v1/makesong/search_rhyme", r -> {
            String w = r.str("word");
            String tail = w.isEmpty() ? "" : w.substring(w.length() - 1);
            List<Object> groups = new ArrayList<>();
            List<String> hits = filter(vocabulary(), v -> !v.equals(w) && !tail.isEmpty() && v.endsWith(tail));
            for (int len = 1; len <= 4; len++) {
                final int n = len;
                List<String> g = filter(hits, v -> v.length() == n || (n == 4 && v.length() > 4));
                if (!g.isEmpty()) {
                    groups.add(g);
                }
            }
            return ok(groups);
        });
        // Every known sentence containing the word; an empty word gives none.
        on("v1/makesong/search_associate_sentences", r -> {
            String w = r.str("word");
            return ok(filter(sentences(), s -> !w.isEmpty() && s.contains(w)));
        });
        // The 12 most frequent vocabulary words.
        on("v1/makesong/recommend_words", r -> ok(vocabulary().subList(0, Math.min(12, vocabulary().size()))));
        // KTV: the song catalog and my generated productions
        on("v1/makesong/recommend_list", r -> okList(r, ktvCatalog(r.str("keyword"))));
        on("v1/ksong/recommend", r -> okList(r, ktvCatalog(r.str("keyword"))));
        // Stores a K-song in the user's list with a counter id; filename doubles as hash and
        // compose_hash, and the catalog song it came from is kept in catalog_song.
        on("v1/ksong/create", r -> {
            User u = me(r);
            Map<String, Object> k = obj("song_id", (int) ++seq,
                "cover_url", r.str("cover_url"), "song_name", r.str("song_name"), "author", r.str("author"),
                "add_time", now(System.currentTimeMillis()), "is_extract", 0, "hash", r.str("filename"),
                "compose_hash", r.str("filename"), "filename", r.str("filename"), "duration", 0, "segment_hash", "",
                "segment_begin", 0, "segment_end", 0, "singer_id", 0, "source", 1, "extend", "{}",
                "lyrics", r.str("lyrics"), "voice_type", r.i(0, "voice_type"), "catalog_song", r.str("song_id"));
            ktvs.computeIfAbsent(u.id, x -> new ArrayList<>()).add(k);
            return ok(obj("status", 1, "error", "", "errcode", 0));
        });
        // The user's K-songs newest first and paged, with the other cursor fields fixed at 0 and
        // an empty songs list.
        on("v1/ksong/list_v2", r -> {
            List<Map<String, Object>> mine = newestFirst(ktvs.getOrDefault(me(r).id, new ArrayList<>()));
            Map<String, Object> pg = page(r, mine);
            pg.put("page_s2", 0);
            pg.put("lastid", 0);
            pg.put("lastid_s2", 0);
            pg.put("lasttime", 0);
            pg.put("lasttime_s2", 0);
            pg.put("songs", new ArrayList<>());
            return ok(pg);
        });
        // Marks the listed K-songs extracted and restamps singerTime, so the level rise in tick
        // and train_status wait another delay.
        on("v1/ksong/extract_v2", r -> {
            User u = me(r);
            for (Map<String, Object> k : ktvItems(u, r)) {
                k.put("is_extract", 1);
            }
            u.singerTime = System.currentTimeMillis();
            return ok("ok");
        });
        // Removes the listed K-songs; ids that match nothing are ignored.
        on("v1/ksong/delete_v2", r -> {
            User u = me(r);
            ktvs.getOrDefault(u.id, new ArrayList<>()).removeAll(ktvItems(u, r));
            return ok("ok");
        });
        // One on-demand task per user at a time: an unfinished, undeleted one refuses with 30003,
        // though progress may finish it right here and let the new one through. The song must be
        // in the catalog by id or hash, and is_show defaults to 1, so the result publishes itself
        // unless 0 is sent.
        on("v1/makesong/add_ondemand_task", r -> {
            User u = me(r);
            Task cur = ondemand.get(u.id);
            if (cur != null && !cur.deleted && progress(cur) < 100) {
                throw new Fail(30003, "已有生成中的作品");
            }
            Map<String, Object> song = catalogSong(r.str("song_id"));
            Task t = newTask("ondemand", u.id, new JsonArray(), String.valueOf(song.get("songName")) + r.str("desc"));
            t.info.put("song_id", song.get("songId"));
            t.info.put("song_name", song.get("songName"));
            t.info.put("lyric", song.get("lyric"));
            t.info.put("desc", r.str("desc"));
            t.info.put("is_show", r.i(1, "is_show"));
            t.info.put("cover_url", song.get("albumURL"));
            ondemand.put(u.id, t);
            return ok(String.valueOf(t.info.get("id")));
        });
        // Status 0 when there is no task or it was deleted; otherwise progress, which may finish
        // and publish the task while this answer is built.
        on("v1/makesong/ondemand_status", r -> {
            User u = me(r);
            Task t = ondemand.get(u.id);
            if (t == null || t.deleted) {
                return ok(obj("status", 0, "task_id", 0, "progress", 0, "song_id", 0, "is_show", 0, "id", 0));
            }
            int p = progress(t);
            return ok(obj("status", p >= 100 ? 2 : 1, "task_id", t.info.get("id"), "id", t.info.get("id"), "progress", p,
                "cover_url", t.info.get("cover_url"), "song_name", t.info.get("song_name"), "synthesize_hash", t.hash,
                "synthesize_url", obj("url", p >= 100 ? t.url : "", "backUpUrl", p >= 100 ? t.url : ""),
                "share_link", "", "song_id", t.info.get("song_id"), "lyric", t.info.get("lyric"), "singer",
                u.singer == null ? "" : u.singer.get("singer_name"), "is_show", t.info.get("is_show"),
                "gj_content_id", t.info.getOrDefault("gj_content_id", "")));
        });
        // Only the current task with the matching id can be deleted; it stays stored but is
        // treated as absent from then on.
        on("v1/makesong/delete_ondemand_task", r -> {
            User u = me(r);
            Task t = ondemand.get(u.id);
            if (t == null || !String.valueOf(t.info.get("id")).equals(r.str("task_id"))) {
                throw new Fail(30002, "任务不存在");
            }
            t.deleted = true;
            return ok("ok");
        });
        // my virtual singer
        on("v1/singer/apply_v2", r -> {
            // One singer per user (30004). The new singer starts in review, timed from singerTime,
            // and the K-songs sent are marked extracted; songs counts the sent list and is hidden
            // by my_singer_detail.
            User u = me(r);
            if (u.singer != null) {
                throw new Fail(30004, "已申请过歌手");
            }
            u.singer = obj("id", id(), "singer_name", r.str("singer_name"), "gender", r.i(0, "gender"), "level", 0,
                "use_count", 0, "review_status", 1, "f0_mid", 60, "synthetize_hash", "", "synthetize_file", "",
                "avatar", avatar(r.str("avatar_id"), r.str("role_id")), "songs", r.arr("songs").size());
            for (Map<String, Object> k : ktvItems(u, r)) {
                k.put("is_extract", 1);
            }
            u.singerTime = System.currentTimeMillis();
            return ok(String.valueOf(u.singer.get("id")));
        });
        on("v1/singer/update_singer", r -> {
            User u = me(r);
            if (u.singer == null) {
                throw new Fail(30005, "还没有虚拟歌手");
            }
            // The avatar is always replaced, even when no ids are sent; the name only when sent.
            u.singer.put("avatar", avatar(r.str("avatar_id"), r.str("role_id")));
            if (r.s("singer_name") != null) {
                u.singer.put("singer_name", r.str("singer_name"));
            }
            return ok("ok");
        });
        on("v1/singer/my_singer_detail", r -> {
            User u = me(r);
            // A copy, so removing songs leaves the stored singer untouched.
            Map<String, Object> s = u.singer == null ? null : new LinkedHashMap<>(u.singer);
            if (s != null) {
                s.remove("songs");
            }
            return ok(obj("singer", s));
        });
        on("v1/singer/unregister", r -> {
            // Drops the singer, so apply_v2 is allowed again.
            me(r).singer = null;
            return ok("ok");
        });
        on("v1/singer/train_status", r -> {
            User u = me(r);
            if (u.singer == null) {
                return ok(obj("train_status", 0, "train_finish", 0));
            }
            // Done once review has passed and delay ms have passed since singerTime; train_finish
            // is that moment in seconds. Example: singerTime 10000 ms and delay 1500 give 11.
            boolean done = Integer.valueOf(2).equals(u.singer.get("review_status"))
                && System.currentTimeMillis() - u.singerTime >= delay;
            return ok(obj("train_status", done ? 2 : 1, "train_finish", done ? (u.singerTime + delay) / 1000 : 0));
        });
        // official singers: the list is served, activation always refuses
        on("v1/official_singer/singer_list", r -> okList(r, contents.get("gsinger_singer")));
        on("v1/official_singer/activate", r -> {
            me(r);
            throw new Fail(30100, "激活码无效");
        });
        on("v1/official_singer/get_singer_by_code", r -> {
            me(r);
            throw new Fail(30100, "激活码无效");
        });
        on("v1/official_singer/activation_code", r -> {
            me(r);
            return ok(obj("personal", new ArrayList<>(), "activation_code", new ArrayList<>(), "is_used", "0"));
        });
        // productions
        on("v1/opus/content_list", this::contentFeed);
        on("v1/opus/content_list_second", this::contentFeed);
        on("v1/opus/my_list", r -> {
            User u = me(r);
            // No type or 0 lists all the user's works; a type other than 1 or 2 behaves like 1.
            Integer type = num(r.s("type"));
            // type 1 asks for the released works (review passed), type 2 for those not released yet: in review or refused
            return okList(r, prodViews(filter(prods.values(), p -> (long) p.get("owner") == u.id
                && (type == null || type == 0 || (type == 2) != Integer.valueOf(2).equals(p.get("review_status")))), u));
        });
        on("v1/opus/like_list", r -> {
            User viewer = who(r);
            // Works the target user liked, the viewer by default, that are visible to everyone.
            long target = r.l(viewer == null ? 0 : viewer.id, "t_userid");
            return okList(r, prodViews(filter(prods.values(), p -> prodLikes.getOrDefault(p.get("id"),
                Collections.emptySet()).contains(target) && released().contains(p)), viewer));
        });
        on("v1/opus/get_follow_contents", r -> {
            User u = me(r);
            // Released works of the users the caller follows, newest first, as a bare page.
            return ok(pageOnly(r, prodViews(filter(released(), p -> u.follows.contains((long) p.get("owner"))), u)));
        });
        on("v1/opus/get_content_ext_info", r -> {
            // Batch lookups: for each id in t_userids, relation and card, with unknown ids
            // skipped; for each id in content_ids, the like count, whether the viewer liked it and
            // its top-level comment count.
            User viewer = who(r);
            List<Object> following = new ArrayList<>();
            List<Object> userInfo = new ArrayList<>();
            for (JsonElement e : r.arr("t_userids")) {
                User t = users.get(e.getAsLong());
                if (t != null) {
                    following.add(obj("t_user_id", t.id, "relation", relation(viewer, t.id)));
                    userInfo.add(obj("userid", t.id, "nickname", t.nickname, "pic", t.pic));
                }
            }
            List<Object> likeInfo = new ArrayList<>();
            List<Object> commentInfo = new ArrayList<>();
            for (JsonElement e : r.arr("content_ids")) {
                String cid = e.getAsString();
                Set<Long> likes = prodLikes.getOrDefault(cid, Collections.emptySet());
                likeInfo.add(obj("object", cid, "count", likes.size(), "likenum", likes.size(),
                    "haslike", viewer != null && likes.contains(viewer.id)));
                commentInfo.add(obj("object", cid, "cnt", filter(comments.values(), c -> c.prod.equals(cid) && c.tid == null).size()));
            }
            return ok(obj("following_info", following, "like_info", likeInfo, "user_info", userInfo,
                "comment_info", commentInfo));
        });
        on("v1/opus/cancel_publish", r -> {
            User u = me(r);
            // Only the owner may change it (30006).
            Map<String, Object> p = prod(r.s("id"));
            if ((long) p.get("owner") != u.id) {
                throw new Fail(30006, "不是你的作品");
            }
            // here is_show 1 puts the work on the main page: the owner-only mark is its opposite
            p.put("is_show", r.i(0, "is_show") == 1 ? 0 : 1);
            return ok(obj("id", num(p.get("id")), "is_show", r.i(0, "is_show")));
        });
        on("v1/opus/change_review_status", r -> {
            User u = me(r);
            // Sets the review status of the user's works made by that task and restarts their
            // review wait; a work set to 1 passes again delay ms later in tick once it has a file.
            Integer taskId = num(r.s("task_id"));
            for (Map<String, Object> p : prods.values()) {
                if ((long) p.get("owner") == u.id && taskId != null && taskId.equals(p.get("task_id"))) {
                    p.put("review_status", r.i(1, "review_status"));
                    p.put("time", System.currentTimeMillis());
                }
            }
            return ok(obj("task_id", taskId));
        });
        on("v1/opus/save", r -> {
            User u = me(r);
            // A work saved directly goes into review like the others.
            return ok(prodView(newProduction(u.id, bodyMap(r), 1), u));
        });
        on("v1/search/gsinger", r -> {
            String kw = r.str("keyword");
            User viewer = who(r);
            // Released works whose title or lyric holds the keyword, paged, with the items under
            // lists.
            Map<String, Object> pg = page(r, prodViews(filter(released(), p -> !kw.isEmpty()
                && (String.valueOf(p.get("title")).contains(kw) || String.valueOf(p.get("lyric")).contains(kw))), viewer));
            pg.put("lists", pg.remove("list"));
            return ok(pg);
        });
        // change lyrics: my change-lyric works (vsinger host) and the materials
        on("v1/opus/list", r -> {
            User u = me(r);
            List<Object> list = new ArrayList<>();
            // The user's change-lyric works (opus_type 4), newest first, with numeric ids.
            for (Map<String, Object> p : newestFirst(filter(prods.values(), p -> (long) p.get("owner") == u.id
                && Integer.valueOf(4).equals(p.get("opus_type"))))) {
                list.add(obj("id", Long.parseLong((String) p.get("id")), "title", p.get("title"), "image_url", p.get("imgurl"),
                    "play_url", fileUrl(p.get("filename")), "singer_name", p.get("singer_cn_name"), "add_time",
                    p.get("created_at")));
            }
            Map<String, Object> pg = page(r, list);
            return ok(obj("has_next", pg.get("has_next"), "opus_list", pg.get("list")));
        });
        on("v1/opus/details", r -> {
            Map<String, Object> p = prod(r.s("id"));
            // A work whose material_id is missing or names no material answers 30013.
            Map<String, Object> m = material(String.valueOf(p.get("material_id")));
            return ok(obj("opus_details", obj("title", p.get("title"), "desc", p.get("desc"), "image_url", p.get("imgurl"),
                "material_id", p.get("material_id"), "music_info", m.get("music_info"), "play_url",
                fileUrl(p.get("filename")), "status", p.get("review_status"), "synthetize_hash", p.get("synthetize_hash"),
                "synthetize_url", fileUrl(p.get("filename")), "lyric", p.get("lyric"))));
        });
        on("v1/word_filling/material_list", r -> {
            String singer = r.str("singer");
            // An empty singer lists all materials.
            Map<String, Object> pg = page(r, filter(materials, m -> singer.isEmpty() || singer.equals(m.get("singer"))));
            return ok(obj("has_next", pg.get("has_next"), "list", pg.get("list")));
        });
        on("v1/word_filling/material_details", r -> ok(material(r.str("id"))));
        on("v1/word_filling/synthetize", r -> {
            User u = who(r);
            // synthetize_input is read twice: str gives its JSON text, from which the tones come,
            // and arr gives the materials whose sections make the lyric lines.
            Task t = newTask("word_filling", u == null ? 0 : u.id, new JsonArray(), r.str("synthetize_input"));
            // an LRC text, as the play page reads it: each changed sentence at its start time
            StringBuilder lrc = new StringBuilder();
            for (JsonElement m : r.arr("synthetize_input")) {
                for (JsonElement e : m.getAsJsonObject().getAsJsonArray("section_info")) {
                    // Example: start_time 3.0 gives 3000 ms and the line [00:03.00]; minutes,
                    // seconds and hundredths all come from that millisecond count.
                    long ms = (long) (e.getAsJsonObject().get("start_time").getAsDouble() * 1000);
                    lrc.append(String.format("[%02d:%02d.%02d]%s\n", ms / 60000, ms / 1000 % 60, ms / 10 % 100,
                        e.getAsJsonObject().get("cn_lyric").getAsString()));
                }
            }
            t.info.put("lyric", lrc.toString());
            return ok(obj("result", obj("synthetize_hash", t.hash, "task_id", t.info.get("id"))));
        });
        on("v1/word_filling/get_synthetize_result", r -> {
            Task t = task(r, "synthetize_hash");
            // The lyric is returned before the audio is ready.
            int p = progress(t);
            return ok(obj("result", obj("status", p >= 100 ? 2 : 1, "synthetize_url", p >= 100 ? t.url : "",
                "lyric", t.info.get("lyric"), "emotion", "")));
        });
        // accompaniment (BGM)
        on("v1/accompaniment/publist", r -> ok(pageOnly(r, bgms)));
        // 30007 when no BGM has that id.
        on("v1/accompaniment/details", r -> ok(filter(bgms, b -> String.valueOf(b.get("id")).equals(r.str("id")))
            .stream().findFirst().orElseThrow(() -> new Fail(30007, "伴奏不存在"))));
        // topics
        on("v1/topic/hot_list", r -> {
            // Top ten topics by use count, highest first; counts grow as works name topics.
            List<Map<String, Object>> hot = new ArrayList<>(topics);
            hot.sort((a, b) -> (int) b.get("count") - (int) a.get("count"));
            return ok(obj("list", topicViews(hot.subList(0, Math.min(10, hot.size())))));
        });
        on("v1/topic/search", r -> {
            String name = r.str("name");
            // Topics whose name contains the text; an empty name finds none.
            return ok(obj("list", topicViews(filter(topics, t -> !name.isEmpty() && ((String) t.get("name")).contains(name)))));
        });
        on("v1/topic/create", r -> {
            me(r);
            String name = r.str("name").trim();
            if (name.isEmpty()) {
                throw new Fail(30008, "话题不能为空");
            }
            // Creating a name that exists returns the existing id; new topics start at count 0.
            for (Map<String, Object> t : topics) {
                if (t.get("name").equals(name)) {
                    return ok(obj("id", t.get("id")));
                }
            }
            Map<String, Object> t = obj("id", (int) ++seq, "name", name, "count", 0);
            topics.add(t);
            return ok(obj("id", t.get("id")));
        });
        // one-key song writing
        on("v1/oneclick/add_task", r -> {
            User u = me(r);
            // had_num is 3 plus every help received on the user's one-key tasks and used_num
            // counts those tasks, deleted ones included; when used reaches had the call fails with
            // 30009. Example: two tasks, one helped twice, give had 5 and used 2, so a third is
            // allowed.
            int[] num = hadUsed(u);
            if (num[1] >= num[0]) {
                throw new Fail(30009, "创作次数已用完");
            }
            String keywords = r.str("keywords");
            Task t = newTask("oneclick", u.id, new JsonArray(), r.str("nickname") + r.str("birthday") + keywords);
            t.info.put("nickname", r.str("nickname"));
            t.info.put("birthday", r.str("birthday"));
            t.info.put("singer", r.str("virtual_singer"));
            // Keywords split on ASCII or full-width commas and whitespace; the share code is the
            // hash's first 8 characters.
            t.info.put("keywords", keywords.isEmpty() ? new ArrayList<>() : List.of(keywords.split("[,，\\s]+")));
            t.info.put("share_code", t.hash.substring(0, 8));
            t.info.put("helps", 0);
            return ok(obj("task_id", t.info.get("id")));
        });
        on("v1/oneclick/task_status", r -> ok(oneKeyView(task(r, "task_id"))));
        on("v1/oneclick/song_info", r -> {
            // A task_id or share_code asks for that task, found by hash, id or share code.
            if (r.s("task_id", "share_code") != null) {
                return ok(oneKeyView(task(r, "task_id", "share_code")));
            }
            // no task asked for: the user's latest one-key task, else status 0 (no task)
            User u = who(r);
            List<Task> mine = filter(tasks.values(), t -> u != null && "oneclick".equals(t.kind) && t.owner == u.id && !t.deleted);
            if (!mine.isEmpty()) {
                return ok(oneKeyView(mine.get(mine.size() - 1)));
            }
            int[] num = hadUsed(u == null ? new User() : u);
            return ok(obj("status", 0, "task_id", 0, "id", 0, "progress", 0, "had_num", num[0], "used_num", num[1]));
        });
        on("v1/oneclick/get_had_num", r -> {
            int[] num = hadUsed(me(r));
            return ok(obj("had_num", num[0], "used_num", num[1]));
        });
        on("v1/oneclick/to_help", r -> {
            User u = me(r);
            Task t = task(r, "share_code", "task_id");
            if (t.owner == u.id) {
                throw new Fail(30011, "不能为自己助力");
            }
            // Each call from another user adds one help, which raises the owner's had_num by one.
            t.info.put("helps", (int) t.info.get("helps") + 1);
            return ok(null);
        });
        on("v1/oneclick/delete_task", r -> {
            // The task is looked up before the sign-in check, so an unknown id answers 30002 even
            // without credentials; someone else's task also answers 30002.
            Task t = task(r, "task_id");
            if (t.owner != me(r).id) {
                throw new Fail(30002, "任务不存在");
            }
            t.deleted = true;
            return ok(null);
        });
        on("v1/oneclick/publish", r -> {
            User u = me(r);
            Task t = task(r, "task_id", "synthetize_hash");
            // Only a finished task can be published (30012); the new work carries its file at once
            // as opus_type 3, and the task records its id for content_id and is_published.
            if (progress(t) < 100) {
                throw new Fail(30012, "歌曲还在生成中");
            }
            Map<String, Object> f = bodyMap(r);
            f.put("synthetize_hash", t.hash);
            f.put("filename", t.hash + ".wav");
            f.put("opus_type", 3);
            f.put("task_id", t.info.get("id"));
            Map<String, Object> p = newProduction(u.id, f, 1);
            t.info.put("gj_content_id", p.get("id"));
            return ok(prodView(p, u));
        });
        // comments (compose host lists them)
        on("v1/comment/cmtlist", r -> {
            // Top-level comments of the work named by childrenid, newest first and paged; count
            // covers all of them.
            String prod = r.str("childrenid");
            User viewer = who(r);
            List<Cmt> mains = newestFirst(filter(comments.values(), c -> c.prod.equals(prod) && c.tid == null));
            List<Object> list = new ArrayList<>();
            for (Object c : pageOnly(r, mains)) {
                list.add(cmtView((Cmt) c, viewer));
            }
            return obj("status", 1, "err_code", 0, "errcode", 0, "childrenid", prod, "count",
                mains.size(), "list", list, "msg", "", "message", "");
        });
        on("v1/comment/replylist", r -> {
            String tid = r.str("tid");
            User viewer = who(r);
            // Replies under one top-level comment, in the order they were made.
            List<Cmt> replies = filter(comments.values(), c -> tid.equals(c.tid));
            List<Object> list = new ArrayList<>();
            for (Object c : pageOnly(r, replies)) {
                list.add(cmtView((Cmt) c, viewer));
            }
            return obj("status", 1, "err_code", 0, "errcode", 0, "childrenid", r.str("childrenid"), "comments_num",
                replies.size(), "list", list, "msg", "", "message", "");
        });
    }

    private Object contentFeed(Req r) {
        // A signed-in viewer gets every released work; an anonymous call with a userid gets only
        // that user's released works, and one without gets all.
        User viewer = who(r);
        String owner = viewer == null ? r.s("userid") : null;
        List<Map<String, Object>> list = filter(released(), p -> owner == null || String.valueOf(p.get("owner")).equals(owner));
        return okList(r, prodViews(list, viewer));
    }

    private Map<String, Object> material(String id) {
        for (Map<String, Object> m : materials) {
            if (String.valueOf(m.get("id")).equals(id)) {
                return m;
            }
        }
        throw new Fail(30013, "素材不存在");
    }

    private Map<String, Object> avatar(String avatarId, String roleId) {
        // A seeded image matching the id or role id; otherwise the ids are echoed back.
        for (Map<String, Object> img : contents.get("gsinger_virtual_style")) {
            if (img.get("id").equals(avatarId) || img.get("role_id").equals(roleId)) {
                return img;
            }
        }
        return obj("id", avatarId, "role_id", roleId);
    }

    private static List<Object> topicViews(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : list) {
            out.add(obj("id", String.valueOf(t.get("id")), "name", t.get("name")));
        }
        return out;
    }

    /**
     * Counts are rebuilt from the tasks on every call, so deleting a task does not give its use
     * back.
     */
    private int[] hadUsed(User u) {
        int had = 3;
        int used = 0;
        for (Task t : tasks.values()) {
            if ("oneclick".equals(t.kind) && t.owner == u.id) {
                had += (int) t.info.get("helps");
                used++;
            }
        }
        return new int[]{had, used};
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> oneKeyView(Task t) {
        // Starts from a copy of the task's info, so the stored task changes only through progress
        // finishing it; the helps count is replaced by had_num and used_num.
        int p = progress(t);
        int[] num = hadUsed(users.getOrDefault(t.owner, new User()));
        Map<String, Object> m = new LinkedHashMap<>(t.info);
        m.put("task_id", t.info.get("id"));
        m.put("status", p >= 100 ? 2 : 1);
        m.put("progress", p);
        // an LRC text, as the play page reads it: the name, then the keywords, two seconds apart
        StringBuilder lrc = new StringBuilder(String.format("[00:00.00]%s\n", t.info.get("nickname")));
        for (String k : (List<String>) t.info.get("keywords")) {
            // The time is twice the number of lines written so far: the first keyword at 2 s, the
            // second at 4 s.
            lrc.append(String.format("[00:%02d.00]%s\n", lrc.toString().split("\n").length * 2, k));
        }
        m.put("lyric", lrc.toString());
        m.put("synthetize_hash", t.hash);
        m.put("synthetize_url", obj("url", p >= 100 ? t.url : "", "backup_url", p >= 100 ? t.url : ""));
        m.put("url", p >= 100 ? t.url : "");
        m.put("backup_url", p >= 100 ? t.url : "");
        m.put("filename", p >= 100 ? t.hash + ".wav" : "");
        m.put("had_num", num[0]);
        m.put("used_num", num[1]);
        // content_id and is_published follow gj_content_id, which publish sets.
        m.put("content_id", m.getOrDefault("gj_content_id", ""));
        m.put("is_published", m.containsKey("gj_content_id") ? 1 : 0);
        m.remove("helps");
        return m;
    }

    /**
     * Catalog songs whose name or singer contains the keyword (all for an empty one), under the
     * K-song list's field names.
     */
    private List<Object> ktvCatalog(String keyword) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : songs) {
            if (keyword.isEmpty() || String.valueOf(s.get("songName")).contains(keyword)
                || String.valueOf(s.get("singerName")).contains(keyword)) {
                out.add(obj("song_id", s.get("songId"), "song_name", s.get("songName"), "author", s.get("singerName"),
                    "cover_url", s.get("albumURL"), "hash", s.get("hashKey"), "compose_hash", s.get("composeHash"),
                    "duration", s.get("playTime"), "source", 0, "extend", "{}", "is_extract", 0, "filename", s.get("hashKey") + ".wav",
                    "add_time", s.get("addTime")));
            }
        }
        return out;
    }

    /**
     * Matches songId or hashKey as text; 30014 otherwise.
     */
    private Map<String, Object> catalogSong(String id) {
        for (Map<String, Object> s : songs) {
            if (String.valueOf(s.get("songId")).equals(id) || String.valueOf(s.get("hashKey")).equals(id)) {
                return s;
            }
        }
        throw new Fail(30014, "歌曲不存在");
    }

    /** The singer's voice level: 0 from 1 extracted K-song, then 1, 2, 3, 4 from 5, 10, 15, 20 (the level dialog's counts). */
    private int voiceLevel(User u) {
        long n = ktvs.getOrDefault(u.id, new ArrayList<>()).stream().filter(k -> Integer.valueOf(1).equals(k.get("is_extract"))).count();
        // Example: 12 extracted K-songs give 12 / 5 = 2.
        return (int) Math.min(4, n / 5);
    }

    /**
     * songs entries may be objects with song_id or plain values; both sides go through num, so
     * "7", 7 and 7.0 all match K-song 7. Only the user's own K-songs are returned.
     */
    private List<Map<String, Object>> ktvItems(User u, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : r.arr("songs")) {
            String sid = e.isJsonObject() && e.getAsJsonObject().has("song_id")
                ? e.getAsJsonObject().get("song_id").getAsString() : e.getAsString();
            for (Map<String, Object> k : ktvs.getOrDefault(u.id, new ArrayList<>())) {
                if (String.valueOf(k.get("song_id")).equals(String.valueOf(num(sid)))) {
                    out.add(k);
                }
            }
        }
        return out;
    }

    /** Words from everything the app has sent as lyrics and titles, plus the catalog's titles. */
    private List<String> vocabulary() {
        Map<String, Integer> freq = new LinkedHashMap<>();
        for (String s : sentences()) {
            // Words split on whitespace and ASCII or full-width punctuation; a word longer than
            // two characters also counts its last two, which lets search_rhyme find words by their
            // ending.
            for (String w : s.split("[\\s,，。.!！?？、;；:：]+")) {
                if (!w.isEmpty()) {
                    freq.merge(w, 1, Integer::sum);
                    if (w.length() > 2) {
                        freq.merge(w.substring(w.length() - 2), 1, Integer::sum);
                    }
                }
            }
        }
        List<String> words = new ArrayList<>(freq.keySet());
        // Most frequent first; List.sort is stable, so ties keep first-seen order. The list is
        // rebuilt on every call.
        words.sort((a, b) -> freq.get(b) - freq.get(a));
        return words;
    }

    /**
     * Distinct trimmed lines, in first-seen order, from every work's lyric and title and from the
     * catalog lyrics with their bracketed time tags removed.
     */
    private List<String> sentences() {
        List<String> out = new ArrayList<>();
        List<Object> sources = new ArrayList<>();
        for (Map<String, Object> p : prods.values()) {
            sources.add(p.get("lyric"));
            sources.add(p.get("title"));
        }
        for (Map<String, Object> s : songs) {
            sources.add(String.valueOf(s.get("lyric")).replaceAll("\\[[^]]*]", ""));
        }
        for (Object o : sources) {
            for (String line : String.valueOf(o).split("[\\n\\r]+")) {
                if (!line.trim().isEmpty() && !out.contains(line.trim())) {
                    out.add(line.trim());
                }
            }
        }
        return out;
    }

    private Map<String, Object> cmtView(Cmt c, User viewer) {
        // A reply's own reply_num is 0, since only replies whose tid is this comment count; an
        // author with no account shows an empty nickname.
        User u = users.getOrDefault(c.uid, new User());
        return obj("id", c.id, "content", c.content, "addtime", now(c.time), "updatetime", now(c.time), "code",
            "605a4339c007aad7963506be31eb4719", "user_id", c.uid, "user_name", u.nickname, "user_pic", u.pic,
            "reply_num", filter(comments.values(), x -> c.id.equals(x.tid)).size(), "puser", c.puser, "puser_id", c.puserId,
            "location", "", "like", obj("count", c.likes.size(), "likenum", c.likes.size(),
                "haslike", viewer != null && c.likes.contains(viewer.id)));
    }

    // ---------------------------------------------------------------- social hosts

    private void socialRoutes() {
        // ugc content
        on("v1/content/create", r -> {
            User u = me(r);
            String biz = r.str("biz");
            // A biz other than gsinger_opus stores the posted fields as an operator item, without
            // token, and returns it.
            if (!biz.isEmpty() && !biz.equals("gsinger_opus")) {
                Map<String, Object> item = bodyMap(r);
                item.remove("token");
                content(biz, item);
                return ok(item);
            }
            // Otherwise a work: when synthetize_hash names a task and the filename sent is empty,
            // the file is set only if the task has finished, and the task is linked so onTaskDone
            // fills it later. A review_status of 0 or none means 1.
            Map<String, Object> f = bodyMap(r);
            Task t = tasks.get(r.str("synthetize_hash"));
            if (t != null && f.get("filename").toString().isEmpty()) {
                f.put("filename", progress(t) >= 100 ? t.hash + ".wav" : "");
            }
            Map<String, Object> p = newProduction(u.id, f, r.i(1, "review_status") == 0 ? 1 : r.i(1, "review_status"));
            if (t != null) {
                t.info.put("production", p.get("id"));
            }
            return ok(prodView(p, u));
        });
        on("v1/content/list", r -> {
            // For gsinger_opus a signed-in caller gets their own works, filtered to review status
            // equal to type unless type is absent or 0; others get released works. Other biz
            // values go through contentList.
            if (r.str("biz").equals("gsinger_opus")) {
                User viewer = who(r);
                Integer type = num(r.s("type"));
                List<Map<String, Object>> list = viewer == null ? released() : filter(prods.values(),
                    p -> (long) p.get("owner") == viewer.id && (type == null || type == 0 || type.equals(p.get("review_status"))));
                return okList(r, prodViews(list, viewer));
            }
            return okList(r, contentList(r));
        });
        on("v1/content/delete", r -> {
            // Owner only; the work's comments and replies go with it.
            User u = me(r);
            Map<String, Object> p = prod(r.s("id"));
            if ((long) p.get("owner") != u.id) {
                throw new Fail(30006, "不是你的作品");
            }
            prods.remove(p.get("id"));
            comments.values().removeIf(c -> c.prod.equals(p.get("id")));
            return ok(true);
        });
        on("v1/stats/mget", r -> {
            // The count for each id, with incr always 0.
            List<Object> list = new ArrayList<>();
            for (JsonElement e : r.arr("ids")) {
                int n = shares.getOrDefault(e.getAsString(), 0);
                list.add(obj("id", e.getAsString(), "stats", obj("incr", 0, "total", n)));
            }
            return okList(r, list);
        });
        on("v1/stats/report", r -> {
            String id = r.s("stats_id");
            if (id == null) {
                // The app sends its stats AES-encrypted (hex) with the key and IV of the setting it shares with
                // this server (system properties composesinger.aes_key, composesinger.aes_iv)
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(System.getProperty("composesinger.aes_key", "YOUR_AES_KEY")
                    .getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(System.getProperty("composesinger.aes_iv",
                    "YOUR_AES_IV").getBytes(StandardCharsets.UTF_8)));
                Map<String, String> stats = new LinkedHashMap<>();
                parseForm(new String(c.doFinal(HexFormat.of().parseHex(r.str("stats"))), StandardCharsets.UTF_8), stats);
                id = stats.get("stats_id");
            }
            // Each report adds one to its id's count, read back as shares by production and as hot
            // values by song name.
            shares.merge(id, 1, Integer::sum);
            return ok("ok");
        });
        // comments and likes
        on("index.php?r=commentsv5/add", r -> {
            User u = me(r);
            // data may be an object or JSON text of one; without it the content is empty and
            // addComment refuses with 30018.
            JsonElement data = r.body.get("data");
            JsonObject d = data != null && data.isJsonObject() ? data.getAsJsonObject()
                : data != null ? JsonParser.parseString(data.getAsString()).getAsJsonObject() : new JsonObject();
            return addComment(u, r.str("childrenid"), d.has("content") ? d.get("content").getAsString() : "", null, null);
        });
        // tid names the top-level comment and pid, optionally, the reply answered.
        on("index.php?r=commentsv3/reply", r -> addComment(me(r), r.str("childrenid"), r.str("content"), r.str("tid"),
            r.s("pid")));
        on("index.php?r=commentsv2/delcomment", r -> {
            // The comment's author or the work's owner may delete (30016 otherwise); a top-level
            // comment takes its replies with it.
            User u = me(r);
            Cmt c = comments.get(r.str("cid"));
            if (c == null) {
                throw new Fail(30015, "评论不存在");
            }
            Map<String, Object> p = prods.get(c.prod);
            if (c.uid != u.id && (p == null || (long) p.get("owner") != u.id)) {
                throw new Fail(30016, "无权删除该评论");
            }
            comments.remove(c.id);
            comments.values().removeIf(x -> c.id.equals(x.tid));
            return obj("status", 1, "err_code", 0, "error_code", 0, "errcode", 0, "msg", "", "message", "");
        });
        on("like/handlelikeV2", r -> {
            User u = me(r);
            // object names a comment first, then a work (30001 when neither); each call toggles
            // the caller's like.
            String object = r.str("object");
            Cmt c = comments.get(object);
            Set<Long> likes;
            long owner;
            Map<String, Object> msg;
            if (c != null) {
                likes = c.likes;
                owner = c.uid;
                msg = obj("type", 2, "comment_id", c.id, "production_id", c.prod, "title", c.content);
            } else {
                Map<String, Object> p = prod(object);
                likes = prodLikes.computeIfAbsent(object, k -> new LinkedHashSet<>());
                owner = (long) p.get("owner");
                msg = obj("type", 1, "production_id", object, "title", p.get("title"));
            }
            // When add succeeds the item was not liked, so now it is; when add fails it was liked,
            // remove succeeds and liked becomes false. Example: the first call answers islike 1,
            // the second 0.
            boolean liked = likes.add(u.id) || !likes.remove(u.id);
            // Only a new like of someone else's item notifies its owner.
            if (liked && owner != u.id) {
                msg.put("userid", u.id);
                msg.put("nickname", u.nickname);
                msg.put("avatar", u.pic);
                notify(owner, "star", msg);
            }
            return obj("status", 1, "error_code", 0, "errcode", 0, "islike", liked ? 1 : 0, "isoppose", 0, "msg", "");
        });
        // relations
        on("v1/relation/follow", r -> {
            User u = me(r);
            // Unknown targets answer 20001 and oneself 30017; following twice changes nothing.
            User t = user(r.l(0, "t_userid"));
            if (t.id == u.id) {
                throw new Fail(30017, "不能关注自己");
            }
            u.follows.add(t.id);
            return kg("ok");
        });
        on("v1/relation/unfollow", r -> {
            // No check of the target: unfollowing someone not followed still answers ok.
            me(r).follows.remove(r.l(0, "t_userid"));
            return kg("ok");
        });
        on("v1/relation/get_status", r -> {
            long t = r.l(0, "t_userid");
            return kg(obj("relation", relation(me(r), t), "tUserId", t));
        });
        // messages
        on("v3/sync/pull", r -> {
            // Returns the user's messages with ids above s, each marked read against its tag's
            // mark; s in the answer is the highest id returned, or the given s, to be sent back on
            // the next pull.
            User u = me(r);
            long after = r.l(0, "s");
            List<Map<String, Object>> list = new ArrayList<>();
            long max = after;
            for (Map<String, Object> m : messages.getOrDefault(u.id, new ArrayList<>())) {
                long id = (long) m.get("msgid");
                if (id > after) {
                    Map<String, Object> v = new LinkedHashMap<>(m);
                    v.put("isread", id <= u.readMarks.getOrDefault(m.get("tag"), 0L));
                    list.add(v);
                    max = Math.max(max, id);
                }
            }
            return obj("status", 1, "error", "", "errcode", 0, "list", list, "is_end", 1, "s", String.valueOf(max),
                "syt", String.valueOf(System.currentTimeMillis() / 1000));
        });
        on("v3/msgtag/read", r -> {
            User u = me(r);
            // The mark only grows: an older msgid leaves it as it is.
            u.readMarks.merge(r.str("tag"), r.l(0, "msgid"), Math::max);
            return obj("status", 1, "error", "", "errcode", 0);
        });
    }

    /**
     * Serves both new comments and replies: the work must exist (30001), and the decoded text must
     * not be blank (30018); a malformed percent escape makes URLDecoder throw, answered as 500.
     */
    private Object addComment(User u, String prodId, String content, String tid, String pid) {
        Map<String, Object> p = prod(prodId);
        // The app sends the text percent-encoded (NetworkCodec) inside the already encoded form.
        content = URLDecoder.decode(content, StandardCharsets.UTF_8);
        if (content.trim().isEmpty()) {
            throw new Fail(30018, "评论内容不能为空");
        }
        Cmt c = new Cmt();
        c.id = id();
        c.prod = prodId;
        c.uid = u.id;
        c.content = content;
        c.time = System.currentTimeMillis();
        long notifyUser = (long) p.get("owner");
        // For a reply, tid must be a comment (30015); pid, when it names a comment, is the one
        // answered, else the top-level one. The answered author is told instead of the work's
        // owner, and nobody is told about their own comment.
        if (tid != null) {
            Cmt main = comments.get(tid);
            if (main == null) {
                throw new Fail(30015, "评论不存在");
            }
            Cmt to = pid != null && comments.containsKey(pid) ? comments.get(pid) : main;
            c.tid = main.id;
            c.puserId = to.uid;
            c.puser = users.getOrDefault(to.uid, new User()).nickname;
            notifyUser = to.uid;
        }
        comments.put(c.id, c);
        if (notifyUser != u.id) {
            notify(notifyUser, "comments", obj("type", 0, "comment_id", c.id, "production_id", prodId, "title",
                p.get("title"), "comment", content, "userid", u.id, "nickname", u.nickname, "avatar", u.pic));
        }
        // count is the number of the work's top-level comments after this one.
        long t = c.time / 1000;
        return obj("status", 1, "err_code", 0, "error_code", 0, "errcode", 0, "msg", "", "message", "", "addid", c.id,
            "cmtid", c.id, "addtime", String.valueOf(t), "updatetime", String.valueOf(t), "action", tid == null ? "add" : "reply",
            "count", String.valueOf(filter(comments.values(), x -> x.prod.equals(prodId) && x.tid == null).size()), "msgtype", 0,
            "res_status", 1, "special_id", "", "contribution", new ArrayList<>(), "media", obj("cover", ""));
    }

    // ---------------------------------------------------------------- outer hosts

    private void outerRoutes() {
        // sign-in (login.user host): an SMS code that was sent is accepted, a token is issued
        on("v8/send_mobile_code", r -> {
            // The first of mobile, phone and telephone present is read; none gives "" and 20010.
            String mobile = r.str(firstKey(r, "mobile", "phone", "telephone"));
            if (mobile.isEmpty()) {
                throw new Fail(20010, "手机号不能为空");
            }
            smsSent.put(mobile, System.currentTimeMillis());
            return kg(obj("count", 1, "mobile", mobile));
        });
        on("v7/login_by_verifycode", r -> {
            // Any non-empty code is accepted once a code was sent to that mobile; the entry is
            // consumed, so a second login needs a new send. The account is found by mobile or
            // created.
            String mobile = r.str(firstKey(r, "mobile", "phone", "telephone"));
            String code = r.str(firstKey(r, "code", "verifycode", "verifyCode"));
            if (!smsSent.containsKey(mobile) || code.isEmpty()) {
                throw new Fail(20011, "验证码错误");
            }
            smsSent.remove(mobile);
            User u = filter(users.values(), x -> x.mobile.equals(mobile)).stream().findFirst().orElseGet(this::newUser);
            u.mobile = mobile;
            return kg(signIn(u));
        });
        on("v9/login_by_pwd", r -> {
            // The account must exist by mobile or id; the first password login sets the password
            // and later ones must match it. Example: a user created by SMS login can then sign in
            // once with any non-empty password, which becomes theirs.
            String name = r.str(firstKey(r, "username", "mobile", "phone"));
            String pwd = r.str(firstKey(r, "pwd", "password"));
            User u = filter(users.values(), x -> x.mobile.equals(name) || String.valueOf(x.id).equals(name)).stream()
                .findFirst().orElse(null);
            if (u == null || pwd.isEmpty() || (u.password != null && !u.password.equals(pwd))) {
                throw new Fail(20012, "账号或密码错误");
            }
            u.password = pwd;
            return kg(signIn(u));
        });
        on("v5/login_by_openplat", r -> {
            // Needs an openid and some token; the account is found by openid or created.
            String openid = r.str(firstKey(r, "openid", "open_id"));
            if (openid.isEmpty() || r.str(firstKey(r, "access_token", "accesstoken", "token")).isEmpty()) {
                throw new Fail(20013, "授权失败");
            }
            User u = filter(users.values(), x -> openid.equals(x.openid)).stream().findFirst().orElseGet(this::newUser);
            u.openid = openid;
            return kg(signIn(u));
        });
        on("v5/login_by_token", r -> {
            // Checks the token without issuing a new one, so the session stays valid.
            User u = users.get(r.l(0, "userid"));
            if (u == null || !r.str("token").equals(u.token)) {
                throw new Fail(20018, "登录已失效，请重新登录");
            }
            return kg(loginView(u));
        });
        // uploads: an authorization, then the file itself (BSS), served back under /files/
        on("v1/upload/auth", r -> {
            User u = me(r);
            // A random authorization for the upload routes; expire is only reported.
            String auth = UUID.randomUUID().toString().replace("-", "");
            uploadAuths.add(auth);
            return obj("status", 1, "error_code", 0, "errcode", 0, "data", obj("authorization", auth, "bucket",
                r.str("bucket"), "userid", u.id, "expire", System.currentTimeMillis() / 1000 + 3600));
        });
        Route upload = r -> {
            // The authorization comes from the header or a parameter. A missing filename gets a
            // random name with extendName, mp3 when absent; the raw body is stored as is,
            // replacing any file of the same name.
            String auth = r.auth != null ? r.auth : r.s("authorization", "Authorization");
            if (auth == null || !uploadAuths.contains(auth)) {
                throw new Fail(20019, "上传未授权");
            }
            String ext = r.s("extendName", "extendname", "ext");
            String name = r.s("filename");
            if (name == null || name.isEmpty()) {
                name = UUID.randomUUID().toString().replace("-", "") + "." + (ext == null || ext.isEmpty() ? "mp3" : ext);
            }
            files.put(name, r.bytes);
            return obj("status", 1, "error_code", 0, "errcode", 0, "data", obj("x-bss-filename", name, "filename", name, "url",
                base() + "files/" + name, "size", r.bytes.length));
        };
        on("upload", upload);
        on("v1/upload", upload);
        on("files/*", r -> {
            // Serves stored bytes by the name after files/; .wav gets audio/wav and everything
            // else, PNGs included, octet-stream. A missing name throws Fail 404, which serve turns
            // into HTTP 404.
            byte[] b = files.get(r.path.substring("files/".length()));
            if (b == null) {
                throw new Fail(404, "no such file");
            }
            return new Raw(b, r.path.endsWith(".wav") ? "audio/wav" : "application/octet-stream");
        });
        // the player's tracker: a file name (or a hash, kept as hash.wav) to the URL it is served at
        on("v1/common/get_tracker_url", r -> {
            String name = files.containsKey(r.str("filename")) ? r.str("filename") : r.str("filename") + ".wav";
            if (!files.containsKey(name)) {
                return obj("status", 0, "error", "File not found");
            }
            return obj("status", 1, "data", obj("url", fileUrl(name), "backup_url", fileUrl(name)));
        });
        // sing hosts: hot songs, song info, lyrics search and download, track urls, search tips
        on("sing7/song/json/v2/cdn/song/get_effective_hot_song_list.do", r -> sing(obj("songList", pageOnly(r, songs))));
        on("sing7/json/v2/cdn/song/getSongInfo", r -> sing(catalogSong(r.str("songId"))));
        on("sing7/song/json/v2/cdn/krcs_search.do", r -> {
            // A song matches by hash, by songId, or by a keyword containing its full name;
            // proposal is the first match's id.
            List<Object> candidates = new ArrayList<>();
            for (Map<String, Object> s : songs) {
                if (s.get("hashKey").equals(r.str("hash")) || String.valueOf(s.get("songId")).equals(r.str("songId"))
                    || (!r.str("keyword").isEmpty() && r.str("keyword").contains(String.valueOf(s.get("songName"))))) {
                    candidates.add(obj("id", String.valueOf(s.get("krcId")), "accesskey", s.get("hashKey"), "song",
                        s.get("songName"), "singer", s.get("singerName"), "duration", 6000L, "krctype", 1, "score", 100));
                }
            }
            return obj("status", 200, "errcode", 200, "errmsg", "OK", "info", "OK", "keyword", r.str("keyword"),
                "proposal", candidates.isEmpty() ? "" : ((Map<?, ?>) candidates.get(0)).get("id"),
                "candidates", candidates, "ugccandidates", new ArrayList<>());
        });
        on("download", r -> {
            // id and accesskey must both match one song's krcId and hashKey; its lyric is turned
            // into KRC over the song's length and sent Base64-encoded.
            for (Map<String, Object> s : songs) {
                if (String.valueOf(s.get("krcId")).equals(r.str("id")) && s.get("hashKey").equals(r.str("accesskey"))) {
                    String text = krc(String.valueOf(s.get("lyric")), (int) s.get("playTime") * 1000L);
                    return obj("status", "200", "error_code", "0", "info", "OK", "fmt", "krc", "charset", "utf8",
                        "content", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
                }
            }
            throw new Fail(30019, "歌词不存在");
        });
        on("query/download/url/ksong", r -> {
            // hash may be a song's hash or its id.
            Map<String, Object> s = catalogSong(r.str("hash"));
            return obj("status", 1, "error_code", 0, "extName", "wav", "backupUrl", List.of(s.get("url")), "url", s.get("url"));
        });
        on("getAccompanySearchTip", r -> {
            // At most TipCount tips, 10 by default, among songs whose name or singer contains the
            // keyword.
            String kw = r.str("keyword");
            List<Object> tips = new ArrayList<>();
            for (Map<String, Object> s : songs) {
                String name = String.valueOf(s.get("songName"));
                if (!kw.isEmpty() && (name.contains(kw) || String.valueOf(s.get("singerName")).contains(kw))
                    && tips.size() < r.i(10, "TipCount")) {
                    tips.add(obj("hintInfo", name, "hot", shares.getOrDefault(name, 0)));
                }
            }
            return ok(tips);
        });
        // app update check (applink host) and its report
        on("check/*", r -> {
            // The versionCode header decides: at or above the release gives an answer with empty
            // fields, while missing, non-numeric or older gives the release with its file URL.
            Integer have = num(r.version);
            if (have != null && have >= (int) release.get("versionCode")) {
                return obj("code", 200, "name", "", "versionName", "", "versionCode", String.valueOf(have), "forceUpdate", 0,
                    "desc", "", "url", "");
            }
            return obj("code", 200, "name", release.get("name"), "versionName", release.get("versionName"), "versionCode",
                String.valueOf(release.get("versionCode")), "forceUpdate", release.get("forceUpdate"), "desc",
                release.get("desc"), "url", fileUrl(release.get("file")));
        });
        on("index.php", r -> {
            // Reached only for index.php without an r parameter (see find); the body is kept as it
            // came.
            reports.add(new String(r.bytes, StandardCharsets.UTF_8));
            return obj("status", 1, "code", 200);
        });
        // device fingerprint: the report (the app's Base64 text) is kept as it came and answered with a device finger
        // id of the machine id it is signed with; scheme 2 asks for the small fingerprint next time
        on("risk/v2/r_register_dev", r -> {
            reports.add(new String(r.bytes, StandardCharsets.UTF_8));
            // A name-based UUID of the mid parameter, so the same mid always gets the same dfid; a
            // missing mid is hashed as "dfid:null".
            String dfid = UUID.nameUUIDFromBytes(("dfid:" + r.q.get("mid")).getBytes(StandardCharsets.UTF_8)).toString();
            return obj("status", 1, "error_code", 0, "data", obj("dfid", dfid.replace("-", ""), "scheme", 2));
        });
        // qimei: an id derived from the device parameters sent
        on("trpc/proxy", r -> {
            String params = String.valueOf(r.body.get("qimeiParams"));
            // A missing qimeiParams is hashed as the text null; equal params give equal ids. q16
            // is the first 16 characters of the 32-character hex id, and q36 is the id plus its
            // first 4, 36 in all.
            String q = UUID.nameUUIDFromBytes(params.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            // data is the JSON text of {"data": {q16, q36}}, as the app reads it
            return obj("code", 0, "msg", "", "data", gson.toJson(obj("data", obj("q16", q.substring(0, 16), "q36", q + q.substring(0, 4)))));
        });
        // feedback page and its posts
        on("fb/*", r -> {
            // A POST is stored with a feedback: prefix; any other method gets a page with a form
            // and the number stored so far.
            if (r.method.equals("POST")) {
                reports.add("feedback:" + new String(r.bytes, StandardCharsets.UTF_8));
                return ok("ok");
            }
            String html = "<html><body><form method=post><textarea name=content></textarea><button>提交</button>"
                + "</form><p>" + filter(reports, s -> s.startsWith("feedback:")).size() + "</p></body></html>";
            return new Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        // statistics and push-device reports: kept as they came
        Route report = r -> {
            // Path and body are both kept, so reports() can tell the endpoints apart.
            reports.add(r.path + " " + new String(r.bytes, StandardCharsets.UTF_8));
            return ok("ok");
        };
        on("v1/report/*", report);
        on("push.mobile/v1/report/*", report);
        on("songv2", report);
        on("v1/cscc", report);
        // the APM library's service config: each service asked for (plats: id to version) is served by this server;
        // no dynamic hosts are handed out. Data goes unciphered (the cipher's stand-in leaves it as it is).
        on("v4/ack", r -> {
            List<Object> services = new ArrayList<>();
            // Each key of the plats JSON becomes a service entry pointing at this server's address
            // and port; the list and an empty host map go out as Base64 JSON. A plats that is not
            // a JSON object throws and answers 500.
            for (String id : JsonParser.parseString(r.s("plats") == null ? "{}" : r.str("plats")).getAsJsonObject().keySet()) {
                services.add(obj("service_id", num(id), "version", 1, "duration", 3600, "list", List.of(obj("address",
                    List.of(obj("host", http.getAddress().getAddress().getHostAddress(), "http_port", port()))))));
            }
            return obj("status", 1, "error_code", 0, "time", System.currentTimeMillis() / 1000, "isp", r.i(0, "isp"),
                "area", r.i(0, "area"), "data", Base64.getEncoder().encodeToString(gson.toJson(services).getBytes(StandardCharsets.UTF_8)),
                "url_host_map", Base64.getEncoder().encodeToString("[]".getBytes(StandardCharsets.UTF_8)));
        });
        on("song/*", report);
    }

    /**
     * The first key that has a value, else the first key, so str() then gives "" instead of null.
     */
    private static String firstKey(Req r, String... keys) {
        for (String k : keys) {
            if (r.s(k) != null) {
                return k;
            }
        }
        return keys[0];
    }

    private Map<String, Object> signIn(User u) {
        // Every sign-in issues a new token, which ends the user's earlier sessions in who().
        u.token = UUID.randomUUID().toString().replace("-", "");
        return loginView(u);
    }

    private Map<String, Object> loginView(User u) {
        // username is the mobile, or u plus the id when there is none.
        return obj("userid", u.id, "token", u.token, "nickname", u.nickname, "username", u.mobile.isEmpty() ? "u" + u.id
            : u.mobile, "pic", u.pic, "sex", u.sex, "servertime", now(System.currentTimeMillis()), "t1", "",
            "secu_params", "");
    }

    /** LRC lines as the KRC rows the app reads: [start,dur]<offset,dur,0>character..., time split evenly. */
    static String krc(String lrc, long total) {
        // Example: "[00:00.00]AB\n[00:03.00]BA" with total 6000 gives
        // [0,3000]<0,1500,0>A<1500,1500,0>B and [3000,3000]<0,1500,0>B<1500,1500,0>A.
        String[] lines = lrc.split("\n");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            long start = lrcTime(lines[i]);
            // A line ends where the next one begins when that is later, otherwise at total.
            long end = i + 1 < lines.length && lrcTime(lines[i + 1]) > start ? lrcTime(lines[i + 1]) : total;
            String text = lines[i].replaceAll("^\\[[^]]*]", "").trim();
            // Lines without a time tag or without text are skipped.
            if (start < 0 || text.isEmpty()) {
                continue;
            }
            // At least one millisecond per character, so no character's share is 0.
            long dur = Math.max(end - start, text.length());
            out.append('[').append(start).append(',').append(dur).append(']');
            for (int c = 0; c < text.length(); c++) {
                out.append('<').append(dur * c / text.length()).append(',').append(dur / text.length()).append(",0>")
                    .append(text.charAt(c));
            }
            out.append('\n');
        }
        return out.toString();
    }

    static long lrcTime(String line) {
        // [mm:ss] or [mm:ss.xx] to milliseconds, -1 when the line does not start with one.
        // Example: [01:02.50] gives 60000 + 2500 = 62500.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\[(\\d+):(\\d+(?:\\.\\d+)?)]").matcher(line);
        return m.find() ? Long.parseLong(m.group(1)) * 60000 + Math.round(Double.parseDouble(m.group(2)) * 1000) : -1;
    }

    static Map<String, Object> sing(Object data) {
        // Envelope of the sing host routes: code 0 and the time in seconds.
        return obj("code", 0, "msg", "", "times", System.currentTimeMillis() / 1000, "data", data);
    }
}
