// Stand-in server for the app's backend (used by tests and the start command); not the real backend.
// It serves the addresses the app names (rest/..., fhbook/..., nongtouch_api/..., files and pictures)
// from its own data, fresh from seed.json on every start, and keeps what the app sends per user.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static standin.server.Data.num;
import static standin.server.Data.o;
import static standin.server.Data.page;
import static standin.server.Data.put;
import static standin.server.Data.s;

public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Data data = new Data();

    // What the app sends, kept per user; the server issues the ids.
    private int lastId = 1000;
    private final List<JsonObject> shelf = new ArrayList<>(), collections = new ArrayList<>(), records = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>(), comments = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private final Map<String, JsonObject> appUsers = new HashMap<>(), shares = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> outbox = new ArrayList<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final List<JsonElement> countData = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Random random = new Random();
    private String failing;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        seedState();
    }

    /** Starts a server on the port (0 = a free one) with data fresh from the seed. */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(s.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- test hooks ----

    /** Mails sent through userhead/emali: objects with notifyTo, subject, content, time. */
    public synchronized List<JsonObject> outbox() { return copy(outbox); }

    /** The last code made by userhead/selectMD5 for the phone, or null. */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    /** Every request so far as "METHOD /path?query". */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    /** The behaviour reports received by rest/putCountData. */
    public synchronized List<JsonElement> countData() { return new ArrayList<>(countData); }

    /** Until set back to null, requests whose path starts with the prefix fail with a server error. */
    public synchronized void failing(String pathPrefix) { failing = pathPrefix; }

    /** The current password of an account or machine (by userZch), or null. */
    public synchronized String password(String userZch) {
        for (JsonObject u : allUsers()) if (userZch.equals(s(u, "userZch"))) return s(u, "password");
        return null;
    }

    /** Shelf, collections, read records, circle posts and comments as kept now (copies). */
    public synchronized JsonObject state() {
        return o("shelf", arr(shelf), "collections", arr(collections), "records", arr(records), "posts", arr(posts),
                "comments", arr(comments), "appUsers", GSON.toJsonTree(appUsers));
    }

    private static List<JsonObject> copy(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : l) out.add(x.deepCopy());
        return out;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(x.deepCopy());
        return a;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath(), ct = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if (ct != null && ct.toLowerCase().startsWith("application/x-www-form-urlencoded")) q.putAll(params(new String(body, StandardCharsets.UTF_8)));
        Object[] reply;
        synchronized (this) {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            try {
                reply = failing != null && path.startsWith(failing) ? json(500, o("error", "failing")) : route(path, q, body, ct);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = json(500, o("error", e.toString()));
            }
        }
        byte[] bytes = (byte[]) reply[2];
        ex.getResponseHeaders().set("Content-Type", (String) reply[1]);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        ex.sendResponseHeaders((Integer) reply[0], head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int k; (k = in.read(buf)) > 0; ) out.write(buf, 0, k);
        return out.toByteArray();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        try {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return m;
    }

    private Object[] route(String path, Map<String, String> q, byte[] body, String ct) {
        if (path.startsWith("/fh_pubDucResServer/rest/")) {
            String op = path.substring("/fh_pubDucResServer/rest/".length());
            JsonElement in = q.containsKey("inParam") ? JsonParser.parseString(q.get("inParam")) : new JsonObject();
            return json(200, rest(op, in.isJsonObject() ? in.getAsJsonObject() : new JsonObject()));
        }
        if (path.startsWith("/fhbook/")) {
            JsonObject r = app(path.substring("/fhbook/".length()), q, body, ct);
            return r == null ? notFound() : json(200, r);
        }
        if (path.startsWith("/nongtouch_api/api/")) return json(200, pageUrl(path.substring(path.lastIndexOf('/') + 1), q));
        if (path.startsWith("/file/")) return file(path.substring("/file/".length()));
        if (path.startsWith("/res/file/skin/")) return skin(path.substring("/res/file/skin/".length()));
        if (path.startsWith("/page/")) return htmlPage(path.substring("/page/".length()));
        if (path.startsWith("/img/") || path.startsWith("/CJFD/") || path.startsWith("/ccnd/") || path.startsWith("/Content/CACV/FM/")) {
            return new Object[]{200, "image/png", Gen.png(path, 120, 160)};
        }
        return notFound();
    }

    private Object[] json(int status, JsonObject o) {
        return new Object[]{status, "application/json; charset=utf-8", GSON.toJson(abs(o)).getBytes(StandardCharsets.UTF_8)};
    }

    private static Object[] notFound() { return new Object[]{404, "text/plain; charset=utf-8", Gen.utf8("not found")}; }

    /** Addresses in the data are kept as "@/path"; replies give them on this server. */
    private JsonElement abs(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), abs(x.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(abs(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@/")) {
            return new JsonPrimitive(base + e.getAsString().substring(1));
        }
        return e;
    }

    // ---- rest/<op>: inParam JSON in, CommonResp out ----

    private static JsonObject ok(Object data) { return o("state", "S", "msg", "成功", "time", Data.now(), "data", data); }

    private static JsonObject fail(String msg) { return o("state", "F", "msg", msg, "time", Data.now()); }

    private JsonObject rest(String op, JsonObject p) {
        switch (op) {
            case "putCountData":
                if (p.has("data") && p.get("data").isJsonArray()) for (JsonElement e : p.getAsJsonArray("data")) countData.add(e);
                return ok(null);
            case "queryAdvertisingList": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : Data.list(data.seed, "adverts")) {
                    if (same(p, a, "advertisingType") && same(p, a, "advertisingPosition") && same(p, a, "platformId")) out.add(a);
                }
                return ok(out);
            }
            case "getUserNames": {
                String county = s(p, "countryId"), town = s(p, "townName");
                List<JsonObject> out = new ArrayList<>();
                if ("1".equals(s(p, "callType"))) {
                    List<String> ts = data.towns.get(county);
                    if (ts != null) for (String t : ts) out.add(o("townName", t));
                } else {
                    for (JsonObject m : data.machines) {
                        if (s(m, "countryId").equals(county) && (empty(town) || town.equals(s(m, "townName")))) {
                            out.add(o("userZch", s(m, "userZch"), "townName", s(m, "townName")));
                        }
                    }
                }
                return ok(out);
            }
            case "login": {
                String type = s(p, "userType"), zch = s(p, "userZch"), pwd = s(p, "password") == null ? "" : s(p, "password");
                List<JsonObject> pool = "4".equals(type) ? data.machines : "5".equals(type) ? data.users : allUsers();
                // An account also logs in by its phone: the app fills the account field with it.
                for (JsonObject u : pool) {
                    if (zch != null && (zch.equals(s(u, "userZch")) || zch.equals(s(u, "phone")))) return pwd.equals(s(u, "password")) ? ok(userOut(u)) : fail("密码错误");
                }
                return fail("用户不存在");
            }
            case "updatePwd": {
                JsonObject u = user(s(p, "userId"));
                if (u == null) return fail("用户不存在");
                if (empty(s(p, "password"))) return fail("密码不能为空");
                u.addProperty("password", s(p, "password"));
                return ok(null);
            }
            case "getUserIdByPhone":
                // The SMS code sent to the phone proves the caller holds it.
                if (empty(s(p, "code")) || !s(p, "code").equals(smsCodes.get(s(p, "phone")))) return fail("验证码错误");
                for (JsonObject u : data.users) if (s(u, "phone").equals(s(p, "phone"))) return ok(s(u, "userId"));
                return fail("该手机号未注册");
            case "getFirstLevelColumnList": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : data.columns) if (!c.has("parent")) out.add(data.columnOut(c));
                return ok(out);
            }
            case "getRecommendedResourcesList": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : data.columns) {
                    if (c.has("parent")) continue;
                    out.add(o("columnId", s(c, "columnId"), "columnName", s(c, "columnName"), "columnKindDes", s(c, "resType"),
                            "recommendResList", recommend(c, num(s(p, "resCount"), 6))));
                }
                return ok(out);
            }
            case "getNewColumResByColumnId": {
                return ok(medias(page(newest(data.resourcesOf(s(p, "columnId"))), "1", String.valueOf(num(s(p, "resCount"), 15)))));
            }
            case "getColumnNameByFColumnId": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : page(data.children(s(p, "columnId")), s(p, "currentPage"), s(p, "pageSize"))) out.add(data.columnOut(c));
                return ok(out);
            }
            case "getColumResByColumnId":
                return ok(medias(page(data.resourcesOf(s(p, "columnId")), s(p, "currentPage"), s(p, "pageSize"))));
            case "getNextLevelColumnDetailByFColumnId": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : data.children(s(p, "columnId"))) {
                    JsonObject x = data.columnOut(c);
                    put(x, "resList", medias(page(data.resourcesOf(s(c, "columnId")), "1", String.valueOf(num(s(p, "resCount"), 3)))));
                    out.add(x);
                }
                return ok(out);
            }
            case "getBookInfo": {
                JsonObject b = data.resource("1", s(p, "bookId"));
                return b == null ? fail("图书不存在") : ok(bookOut(b));
            }
            case "getCnkiGroupInformation":
                return ok(page(data.group(s(p, "resourceType"), p.get("constraint"), Data.strings(p.get("group")), Data.strings(p.get("maxvalue"))),
                        s(p, "currentPage"), s(p, "pageSize")));
            case "getCnkiDetailInformation":
                return ok(page(data.detail(s(p, "resourceType"), p.get("constraint"), Data.strings(p.get("queryfield"))),
                        s(p, "currentPage"), s(p, "pageSize")));
            case "getContactsList": {
                JsonObject me = user(s(p, "userId"));
                if (me == null) return fail("用户不存在");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : Data.list(data.seed, "contacts")) if (s(me, "orgId").equals(s(c, "orgId"))) out.add(c);
                for (JsonObject u : data.users) if (u != me && s(me, "orgId").equals(s(u, "orgId"))) out.add(userOut(u));
                for (JsonObject c : out) put(c, "job", s(c, "position"));
                return ok(out);
            }
            case "getSpecialActivitiesList":
                return ok(page(data.activities, s(p, "currentPage"), s(p, "pageSize")));
            case "queryNoticeList": {
                String org = orgIdOf(p);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject n : data.notices) {
                    if (!s(n, "callType").equals(s(p, "callType")) || ("2".equals(s(n, "callType")) && !s(n, "orgId").equals(org))) continue;
                    JsonObject x = n.deepCopy();
                    x.addProperty("url", "@/page/notice/" + s(n, "id") + ".html");
                    out.add(x);
                }
                out.sort(Comparator.comparing((JsonObject n) -> s(n, "publishTime")).reversed());
                return ok(page(out, s(p, "currentPage"), s(p, "pageSize")));
            }
            case "getOrgResByOrgIdAndResType": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject sh : Data.list(data.seed, "shared")) {
                    if (!s(sh, "orgId").equals(s(p, "orgId")) || !s(sh, "resType").equals(s(p, "resType"))) continue;
                    for (String col : Data.strings(sh.get("columns"))) for (JsonObject r : data.resourcesOf(col)) out.add(sharedOut(r, s(sh, "createTime")));
                }
                return ok(page(out, s(p, "currentPage"), s(p, "pageSize")));
            }
            case "getOrgInfoByOrgId": {
                String org = orgIdOf(p);
                for (JsonObject g : Data.list(data.seed, "organisations")) {
                    if (s(g, "orgId").equals(org)) {
                        return ok(o("enterpriseName", s(g, "enterpriseName"), "enterpriseIntroduction", s(g, "enterpriseIntroduction"),
                                "enterpriseWebSite", s(g, "enterpriseWebSite")));
                    }
                }
                return fail("机构不存在");
            }
            case "search":
                return ok(page(search(s(p, "resKind"), s(p, "keyWord")), s(p, "currentPage"), s(p, "pageSize")));
            case "getStyleResInfo": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject st : Data.list(data.seed, "styles")) {
                    if (!same(p, st, "terminalType")) continue;
                    String id = s(st, "styleId");
                    JsonArray files = new JsonArray();
                    files.add(o("id", id + "-1", "filePath", "/skin/" + id + "-preview.png", "fileName", id + "-preview.png",
                            "fileSize", String.valueOf(Gen.png(id, 120, 160).length), "flag", "0"));
                    files.add(o("id", id + "-2", "filePath", "/skin/" + id + ".skin", "fileName", id + ".skin",
                            "fileSize", String.valueOf(skinText(st).length), "flag", "1"));
                    st.remove("skin");
                    st.add("styleFilePathList", files);
                    out.add(st);
                }
                return ok(out);
            }
            default:
                return fail("未知接口：" + op);
        }
    }

    /** The request key matches the item's key, or the request leaves it out. */
    private static boolean same(JsonObject req, JsonObject item, String key) {
        return empty(s(req, key)) || s(req, key).equals(s(item, key));
    }

    private static boolean empty(String v) { return v == null || v.isEmpty(); }

    private List<JsonObject> allUsers() {
        List<JsonObject> all = new ArrayList<>(data.users);
        all.addAll(data.machines);
        return all;
    }

    private JsonObject user(String userId) {
        for (JsonObject u : allUsers()) if (s(u, "userId").equals(userId)) return u;
        return null;
    }

    private static JsonObject userOut(JsonObject u) {
        JsonObject x = u.deepCopy();
        x.remove("password");
        if (x.has("userId")) x.addProperty("user_Id", s(u, "userId"));
        return x;
    }

    private String orgIdOf(JsonObject p) {
        if (!empty(s(p, "orgId"))) return s(p, "orgId");
        for (JsonObject g : Data.list(data.seed, "organisations")) if (s(g, "accId").equals(s(p, "accId"))) return s(g, "orgId");
        return null;
    }

    private int reads(String fileId) {
        int n = 0;
        for (JsonObject r : records) if (fileId != null && fileId.equals(s(r, "fileid"))) n++;
        return n;
    }

    private List<JsonObject> medias(List<JsonObject> rs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rs) out.add(data.media(r, reads(Data.id(r))));
        return out;
    }

    /** Newest first: by "time" where the items have one, else the later seed entries first. */
    private static List<JsonObject> newest(List<JsonObject> rs) {
        List<JsonObject> out = new ArrayList<>(rs);
        Collections.reverse(out);
        out.sort(Comparator.comparing((JsonObject r) -> String.valueOf(s(r, "time"))).reversed());
        return out;
    }

    private List<JsonObject> recommend(JsonObject column, int n) {
        String type = s(column, "resType");
        List<JsonObject> out = new ArrayList<>();
        if ("4".equals(type)) {
            for (JsonObject g : data.group("4", null, Arrays.asList("paper_name", "type_name"), Arrays.asList("date", "file_name"))) {
                String file = s(g, "max_file_name");
                out.add(o("paperName", s(g, "paper_name"), "paper_name", s(g, "paper_name"), "type_name", s(g, "type_name"),
                        "max_date", g.get("max_date"), "externalSourcePeriods", Data.fmt("yyyy-MM-dd", "UTC").format(g.get("max_date").getAsLong()),
                        "fileName", file, "cover", file.substring(0, 4)));
            }
        } else if ("5".equals(type)) {
            for (JsonObject g : data.group("5", null, Arrays.asList("source", "type_name"), Arrays.asList("period", "unit", "file_name"))) {
                String file = s(g, "max_file_name");
                out.add(o("source", s(g, "source"), "type_name", s(g, "type_name"), "externalSourcePeriods", s(g, "max_period"),
                        "max_period", s(g, "max_period"), "max_unit", s(g, "max_unit"), "fileName", file, "cover", file.substring(0, 4)));
            }
        } else if ("7".equals(type)) {
            for (JsonObject r : data.cnki.get("7")) {
                out.add(o("fileName", s(r, "file_name"), "file_name", s(r, "file_name"), "type_name", s(r, "type_name"),
                        "externalSourceName", s(r, "external_source_name"), "external_source_name", s(r, "external_source_name"),
                        "book_type_code_name", s(r, "book_type_code_name")));
            }
        } else {
            out = medias(newest(data.resourcesOf(s(column, "columnId"))));
        }
        return page(out, "1", String.valueOf(n));
    }

    private JsonObject bookOut(JsonObject b) {
        String id = s(b, "bookId");
        List<JsonObject> files = new ArrayList<>();
        List<String> formats = Arrays.asList((b.has("formats") ? s(b, "formats") : "epub,pdf,txt").split(","));
        for (String ext : formats) files.add(o("fileResourcePath", "@/file/book/" + id + "." + ext));
        JsonObject x = o("bookId", id, "id", id, "fileId", id, "name", s(b, "bookName"), "title", s(b, "bookName"), "author", s(b, "author"),
                "cover", s(b, "cover"), "describ", s(b, "describ"), "isbn", s(b, "isbn"), "bookIntroduction", s(b, "bookIntroduction"),
                "authorIntroduction", s(b, "authorIntroduction"), "publishingOrgName", s(b, "publishingOrgName"),
                "classificationName", s(b, "classificationName"), "format", formats,
                "filesPathList", files, "readreCount", String.valueOf(reads(id)));
        return x;
    }

    private JsonObject sharedOut(JsonObject r, String time) {
        String id = Data.id(r);
        if ("1".equals(s(r, "kind"))) {
            List<JsonObject> files = new ArrayList<>();
            StringBuilder paths = new StringBuilder();
            String formats = r.has("formats") ? s(r, "formats") : "epub,pdf,txt";
            for (String ext : formats.split(",")) {
                files.add(o("filePath", base + "/file/book/" + id + "." + ext));
                paths.append(paths.length() == 0 ? "" : ",").append(base).append("/file/book/").append(id).append('.').append(ext);
            }
            return o("bookId", id, "bookName", s(r, "bookName"), "cover", s(r, "cover"), "format", formats, "createTime", time,
                    "resourceFilePaths", paths.toString(), "fileList", files);
        }
        return o("videoId", id, "videoName", s(r, "videoName"), "cover", s(r, "cover"), "format", "1".equals(s(r, "isVideo")) ? "video" : "audio",
                "previewUrl", "@/page/av/" + id + ".html", "createTime", time);
    }

    private List<JsonObject> search(String kind, String key) {
        String k = key == null ? "" : key.trim();
        List<JsonObject> out = new ArrayList<>();
        if ("4".equals(kind) || "5".equals(kind)) {
            for (JsonObject r : data.cnki.get(kind)) {
                if (has(r, k, "external_source_name", "paper_name", "source")) {
                    JsonObject m = Data.recordOut(r);
                    m.addProperty("columnKindDes", kind);
                    out.add(m);
                }
            }
            return out;
        }
        for (JsonObject r : data.resources) {
            if (s(r, "kind").equals(kind) && has(r, k, "bookName", "author", "describ", "mainTitle", "videoName")) {
                JsonObject m = data.media(r, reads(Data.id(r)));
                m.addProperty("columnKindDes", kind);
                out.add(m);
            }
        }
        return out;
    }

    private static boolean has(JsonObject r, String key, String... fields) {
        for (String f : fields) if (s(r, f) != null && s(r, f).contains(key)) return true;
        return false;
    }

    // ---- fhbook/<path>: MCommonResp out ----

    private static JsonObject done(Object date, String args) {
        return o("errorCode", "1", "errorMsg", "成功", "time", Data.now(), "date", date, "sign", "", "args", args);
    }

    private static JsonObject error(String msg) { return o("errorCode", "0", "errorMsg", msg, "time", Data.now()); }

    private static JsonObject listOf(List<JsonObject> all, Map<String, String> q) {
        return done(o("list", page(all, q.get("pageNo"), q.get("pageSize")), "total", all.size()), null);
    }

    private static String first(Map<String, String> q, String... keys) {
        for (String k : keys) if (!empty(q.get(k))) return q.get(k);
        return null;
    }

    private String newId() { return String.valueOf(++lastId); }

    private JsonObject app(String op, Map<String, String> q, byte[] body, String ct) {
        String uid = first(q, "userid", "userId", "user_id");
        switch (op) {
            case "userhead/selectUserhead": {
                JsonObject u = appUsers.get(uid);
                return u == null ? error("用户不存在") : done(o("user_Id", uid, "userName", s(u, "userName"), "userPortrait", s(u, "userPortrait")), null);
            }
            case "userhead/updateUserhead": {
                if (empty(uid)) return error("缺少用户");
                JsonObject u = appUser(uid);
                if (!empty(q.get("username"))) u.addProperty("userName", q.get("username"));
                if (!empty(q.get("userportrait"))) u.addProperty("userPortrait", q.get("userportrait"));
                return done(null, null);
            }
            case "userhead/uploadUserhead": {
                byte[] img = ct == null ? null : filePart(body, ct);
                if (empty(uid) || img == null || img.length == 0) return error("上传失败");
                String path = "head/" + uid + "-" + newId() + ".png";
                uploads.put(path, img);
                JsonObject u = appUser(uid);
                u.addProperty("userPortrait", path);
                if (!empty(q.get("username"))) u.addProperty("userName", q.get("username"));
                return done(null, path);
            }
            case "userhead/emali": {
                if (empty(q.get("notifyTo")) || !q.get("notifyTo").contains("@")) return error("邮件地址不正确");
                JsonObject mail = o("notifyTo", q.get("notifyTo"), "subject", q.get("subject"), "content", q.get("content"), "time", Data.now());
                outbox.add(mail);
                System.out.println("[stand-in mail] " + mail);
                return done(null, null);
            }
            case "userhead/selectMD5": {
                if (empty(q.get("mobiles"))) return error("缺少手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(q.get("mobiles"), code);
                System.out.println("[stand-in sms] to " + q.get("mobiles") + ": " + code);
                return done(null, code);
            }
            case "bookshelf/selectBookShelf":
                return listOf(mine(shelf, uid, null), q);
            case "bookshelf/addBookShelf": {
                String file = first(q, "fileid", "fileId", "bookId", "bookid");
                if (empty(uid) || empty(file)) return error("参数不完整");
                for (JsonObject x : shelf) if (uid.equals(s(x, "user_Id")) && file.equals(s(x, "fileId"))) return done(Integer.parseInt(s(x, "id")), null);
                return done(Integer.parseInt(s(addShelf(uid, file, q), "id")), null);
            }
            case "bookshelf/deleteBookShelf":
                return remove(shelf, q.get("id"));
            case "collection/selectCollection":
                return listOf(mine(collections, uid, first(q, "columntype", "columnType")), q);
            case "collection/addCollection": {
                String file = first(q, "fileid", "fileId"), type = first(q, "columntype", "columnType");
                if (empty(uid) || empty(file)) return error("参数不完整");
                for (JsonObject x : collections) {
                    if (uid.equals(s(x, "userid")) && file.equals(s(x, "fileId")) && String.valueOf(type).equals(String.valueOf(s(x, "columnType")))) {
                        return done(Integer.parseInt(s(x, "id")), null);
                    }
                }
                JsonObject c = o("id", newId(), "userid", uid, "fileId", file, "columnType", type, "name", first(q, "name", "title"),
                        "type", q.get("type"), "cover", q.get("cover"), "author", q.get("author"), "describ", first(q, "describe", "describ"),
                        "url", q.get("url"), "playBack", q.get("playback"), "createDate", Data.now(), "lasted", lasted(type, file));
                collections.add(c);
                return done(Integer.parseInt(s(c, "id")), null);
            }
            case "collection/deleteCollection":
                return remove(collections, q.get("id"));
            case "readrecord/addReadrecord": {
                String file = first(q, "fileid", "fileId");
                if (empty(uid) || empty(file)) return error("参数不完整");
                addRecord(uid, q.get("type"), file, q.get("title"), q.get("describ"), q.get("imgurl"), q.get("author"), System.currentTimeMillis());
                return done(null, null);
            }
            case "readrecord/selectReadrecord": {
                List<JsonObject> out = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                for (int i = records.size() - 1; i >= 0; i--) {
                    JsonObject r = records.get(i);
                    if (String.valueOf(uid).equals(s(r, "user_Id")) && seen.add(s(r, "type") + "|" + s(r, "fileid"))) out.add(r.deepCopy());
                }
                out.sort(Comparator.comparingLong((JsonObject r) -> r.get("createDate").getAsLong()).reversed());
                return listOf(out, q);
            }
            case "readrecord/selectBookMessage": {
                String file = first(q, "fileid", "fileId"), type = q.get("columnType");
                JsonObject info = o("whetherCollection", "0", "collectionId", 0, "readreCount", String.valueOf(reads(file)));
                for (JsonObject c : collections) {
                    if (String.valueOf(uid).equals(s(c, "userid")) && String.valueOf(file).equals(s(c, "fileId"))
                            && (empty(type) || empty(s(c, "columnType")) || type.equals(s(c, "columnType")))) {
                        info.addProperty("whetherCollection", "1");
                        info.addProperty("collectionId", Integer.parseInt(s(c, "id")));
                    }
                }
                for (JsonObject x : shelf) {
                    if (String.valueOf(uid).equals(s(x, "user_Id")) && String.valueOf(file).equals(s(x, "fileId"))) {
                        info.addProperty("whetherBookShel", "1");
                        info.addProperty("bookShelfId", Integer.parseInt(s(x, "id")));
                    }
                }
                return done(info, null);
            }
            case "readrecord/selectRankings": {
                Map<String, JsonObject> byBook = new LinkedHashMap<>();
                for (JsonObject r : records) {
                    if (!"1".equals(s(r, "type"))) continue;
                    JsonObject b = data.resource("1", s(r, "fileid")), x = byBook.get(s(r, "fileid"));
                    if (x == null) {
                        x = o("id", s(r, "fileid"), "fileId", s(r, "fileid"), "fileid", s(r, "fileid"), "type", "1",
                                "bookName", b != null ? s(b, "bookName") : s(r, "title"), "title", b != null ? s(b, "bookName") : s(r, "title"),
                                "author", b != null ? s(b, "author") : s(r, "author"), "imgurl", b != null ? s(b, "cover") : s(r, "imgurl"),
                                "describ", b != null ? s(b, "describ") : s(r, "describ"), "count", "0");
                        byBook.put(s(r, "fileid"), x);
                    }
                    x.addProperty("count", String.valueOf(Integer.parseInt(s(x, "count")) + 1));
                }
                List<JsonObject> out = new ArrayList<>(byBook.values());
                out.sort(Comparator.comparingInt((JsonObject x) -> -Integer.parseInt(s(x, "count"))));
                return listOf(out, q);
            }
            case "bookfriendcircle/selectBookFriendCircleList": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject p : posts) out.add(postOut(p, uid));
                out.sort(Comparator.comparing((JsonObject p) -> s(p, "createDate")).reversed());
                return listOf(out, q);
            }
            case "bookfriendcircle/selectBookFriendCircle": {
                JsonObject p = post(q.get("id"));
                return p == null ? error("动态不存在") : done(postOut(p, uid), null);
            }
            case "bookfriendcircle/addBookFriendCircle": {
                String text = first(q, "describ", "content", "comment");
                if (empty(uid) || empty(text)) return error("内容不能为空");
                JsonObject p = addPost(uid, text, first(q, "fileId", "fileid", "bookId"), Data.now());
                for (String[] k : new String[][]{{"bookName", "bookName", "name", "title"}, {"cover", "cover", "imgurl", "url"},
                        {"author", "author"}, {"bookDescribe", "bookDescribe", "describe", "description"}}) {
                    String v = first(q, Arrays.copyOfRange(k, 1, k.length));
                    if (v != null) p.addProperty(k[0], v);
                }
                return done(Integer.parseInt(s(p, "id")), null);
            }
            case "bookfriendcircle/addbookFriendCircleLikes": {
                JsonObject p = post(q.get("bookfriendid"));
                if (p == null || empty(uid)) return error("动态不存在");
                if ("2".equals(q.get("likes"))) likes.remove(s(p, "id") + "|" + uid); else likes.add(s(p, "id") + "|" + uid);
                return done(null, null);
            }
            case "bookfriendcircle/addBookFriendCircleComment": {
                JsonObject p = post(q.get("bookfriendid"));
                if (p == null || empty(uid) || empty(q.get("comment"))) return error("评论失败");
                addComment(s(p, "id"), uid, q.get("comment"), Data.now());
                return done(null, null);
            }
            case "bookfriendcircle/selectBookFriendCircleCommentDto": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : comments) {
                    if (!s(c, "bookFriendId").equals(q.get("id"))) continue;
                    JsonObject x = c.deepCopy();
                    JsonObject who = who(s(c, "user_Id"));
                    put(x, "userName", s(who, "userName"));
                    put(x, "userPortrait", s(who, "userPortrait"));
                    out.add(x);
                }
                out.sort(Comparator.comparing((JsonObject c) -> s(c, "createDate")).reversed());
                return listOf(out, q);
            }
            case "video/getVideoDetailById": {
                JsonObject v = data.resource("3", q.get("videoId"));
                if (v == null) return error("视频不存在");
                JsonObject col = data.column(s(v, "columnId"));
                return done(o("video_id", s(v, "videoId"), "video_name", s(v, "videoName"), "is_video", s(v, "isVideo"), "cover", s(v, "cover"),
                        "collection_name", col == null ? null : s(col, "columnName"), "preview_url", "@/page/av/" + s(v, "videoId") + ".html"), null);
            }
            case "version/selectVersion": {
                JsonObject v = data.seed.getAsJsonObject("version").deepCopy();
                return empty(q.get("platform")) || q.get("platform").equals(s(v, "platform")) ? done(v, null) : error("暂无版本信息");
            }
            case "PcCollection/addjs": {
                String file = first(q, "fileid", "fileId", "bookId", "resId");
                String title = first(q, "name", "title", "bookName", "resName");
                JsonObject b = file == null ? null : data.resource(null, file);
                if (title == null && b != null) title = s(b, "1".equals(s(b, "kind")) ? "bookName" : "2".equals(s(b, "kind")) ? "mainTitle" : "videoName");
                if (title == null) return error("分享失败");
                String n = newId();
                shares.put(n, o("title", title, "fileId", file, "kind", b == null ? null : s(b, "kind")));
                return done("share/" + n + ".html", null);
            }
            default:
                return null;
        }
    }

    private JsonObject appUser(String uid) {
        JsonObject u = appUsers.get(uid);
        if (u == null) appUsers.put(uid, u = new JsonObject());
        return u;
    }

    /** The name and portrait the circle shows for a user id. */
    private JsonObject who(String uid) {
        JsonObject u = appUsers.get(uid), acc = user(uid);
        return o("userName", u != null && u.has("userName") ? s(u, "userName") : acc != null ? s(acc, "userName") : "书友",
                "userPortrait", u == null ? null : s(u, "userPortrait"));
    }

    private static List<JsonObject> mine(List<JsonObject> l, String uid, String columnType) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0; i--) {
            JsonObject x = l.get(i);
            boolean owner = String.valueOf(uid).equals(s(x, "user_Id")) || String.valueOf(uid).equals(s(x, "userid"));
            if (owner && (empty(columnType) || columnType.equals(s(x, "columnType")))) out.add(x.deepCopy());
        }
        return out;
    }

    private static JsonObject remove(List<JsonObject> l, String ids) {
        if (empty(ids)) return error("缺少id");
        List<String> want = Arrays.asList(ids.split(","));
        int before = l.size();
        for (Iterator<JsonObject> it = l.iterator(); it.hasNext(); ) if (want.contains(s(it.next(), "id"))) it.remove();
        return l.size() < before ? done(null, null) : error("记录不存在");
    }

    private JsonObject addShelf(String uid, String file, Map<String, String> q) {
        JsonObject b = data.resource("1", file);
        String name = first(q, "name", "title", "bookName");
        if (name == null && b != null) name = s(b, "bookName");
        String cover = first(q, "cover", "url", "imgurl");
        if (cover == null && b != null) cover = s(b, "cover");
        JsonObject x = o("id", newId(), "user_Id", uid, "bookId", file, "fileId", file, "name", name, "title", name, "cover", cover,
                "url", cover, "author", first(q, "author") != null ? q.get("author") : b == null ? null : s(b, "author"),
                "describ", first(q, "describ", "describe") != null ? first(q, "describ", "describe") : b == null ? null : s(b, "describ"),
                "createDate", Data.now());
        shelf.add(x);
        return x;
    }

    private void addRecord(String uid, String type, String file, String title, String describ, String img, String author, long time) {
        JsonObject b = "1".equals(type) ? data.resource("1", file) : null;
        records.add(o("id", newId(), "user_Id", uid, "type", type, "fileid", file, "fileId", file,
                "title", !empty(title) ? title : b == null ? null : s(b, "bookName"), "bookName", !empty(title) ? title : b == null ? null : s(b, "bookName"),
                "describ", !empty(describ) ? describ : b != null ? s(b, "describ") : "2".equals(type) && data.resource(type, file) != null ? s(data.resource(type, file), "content") : null,
                "imgurl", !empty(img) ? img : b == null ? null : s(b, "cover"),
                "author", !empty(author) ? author : b == null ? null : s(b, "author"), "createDate", time));
    }

    private JsonObject post(String id) {
        for (JsonObject p : posts) if (s(p, "id").equals(id)) return p;
        return null;
    }

    private JsonObject addPost(String uid, String text, String file, String time) {
        JsonObject p = o("id", newId(), "user_id", uid, "describ", text, "createDate", time);
        JsonObject b = empty(file) ? null : data.resource("1", file);
        if (!empty(file)) {
            p.addProperty("fileId", file);
            p.addProperty("cover", "@/img/book/" + file + ".png");
        }
        if (b != null) {
            put(p, "bookName", s(b, "bookName")); put(p, "cover", s(b, "cover"));
            put(p, "author", s(b, "author")); put(p, "bookDescribe", s(b, "describ"));
        }
        posts.add(p);
        return p;
    }

    private void addComment(String postId, String uid, String text, String time) {
        comments.add(o("id", newId(), "bookFriendId", postId, "user_Id", uid, "comment", text, "createDate", time));
    }

    private JsonObject postOut(JsonObject p, String uid) {
        JsonObject x = p.deepCopy(), w = who(s(p, "user_id"));
        int n = 0, c = 0;
        for (String l : likes) if (l.startsWith(s(p, "id") + "|")) n++;
        for (JsonObject cm : comments) if (s(cm, "bookFriendId").equals(s(p, "id"))) c++;
        put(x, "userName", s(w, "userName"));
        put(x, "userPortrait", s(w, "userPortrait"));
        x.addProperty("likesCount", String.valueOf(n));
        x.addProperty("commentCount", String.valueOf(c));
        x.addProperty("likes", likes.contains(s(p, "id") + "|" + uid) ? "1" : "0");
        return x;
    }

    /** Latest issue of a periodical (by source) or newspaper (by paper_name), for a collection's "lasted". */
    private String lasted(String type, String name) {
        if ("5".equals(type)) {
            for (JsonObject g : data.group("5", null, Arrays.asList("source"), Arrays.asList("period"))) if (name.equals(s(g, "source"))) return s(g, "max_period");
        } else if ("4".equals(type)) {
            for (JsonObject g : data.group("4", null, Arrays.asList("paper_name"), Arrays.asList("date"))) {
                if (name.equals(s(g, "paper_name"))) return Data.fmt("yyyy-MM-dd", "UTC").format(g.get("max_date").getAsLong());
            }
        }
        return null;
    }

    private static byte[] filePart(byte[] body, String ct) {
        int i = ct.indexOf("boundary=");
        if (i < 0) return null;
        String delim = "--" + ct.substring(i + 9).split(";")[0].replace("\"", "").trim();
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (int at = s.indexOf(delim), next; at >= 0; at = next) {
            next = s.indexOf(delim, at + delim.length());
            if (next < 0) break;
            String part = s.substring(at + delim.length(), next);
            int h = part.indexOf("\r\n\r\n");
            if (h >= 0 && part.substring(0, h).contains("name=\"file")) {
                String content = part.substring(h + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    // ---- nongtouch_api: the page address for a named file ----

    private JsonObject pageUrl(String op, Map<String, String> q) {
        String type = "Get_QiKanUrl".equals(op) ? "5" : "Get_BaoZhiUrl".equals(op) ? "4" : "Get_VideoUrl".equals(op) ? "7" : null;
        String file = "4".equals(type) ? q.get("baozhiname") : q.get("filename");
        if (type != null && record(type, file) != null) return o("Url", "@/page/" + ("5".equals(type) ? "qk/" : "4".equals(type) ? "bz/" : "sp/") + file + ".html");
        return o("errorMsg", "未找到资源");
    }

    private JsonObject record(String type, String file) {
        for (JsonObject r : data.cnki.get(type)) if (s(r, "file_name").equals(file)) return r;
        return null;
    }

    // ---- files, skins and pages ----

    private Object[] file(String rel) {
        if (uploads.containsKey(rel)) return new Object[]{200, "image/png", uploads.get(rel)};
        String name = rel.substring(rel.lastIndexOf('/') + 1), stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        if (rel.startsWith("book/")) {
            JsonObject b = data.resource("1", stem);
            if (b == null) return notFound();
            String text = s(b, "text") == null ? s(b, "describ") : s(b, "text");
            if (name.endsWith(".epub")) return new Object[]{200, "application/epub+zip", Gen.epub(stem, s(b, "bookName"), s(b, "author"), text)};
            if (name.endsWith(".txt")) return new Object[]{200, "text/plain; charset=utf-8", Gen.utf8(s(b, "bookName") + "\n" + s(b, "author") + "\n\n" + text)};
            if (name.endsWith(".pdf")) return new Object[]{200, "application/pdf", Gen.pdf(Arrays.asList("Book " + stem + "\nPage 1 of 2", "Book " + stem + "\nPage 2 of 2"))};
            return notFound();
        }
        if (rel.startsWith("pdf/skjc_qk/") || rel.startsWith("pdf/skjc_bz/")) {
            boolean qk = rel.startsWith("pdf/skjc_qk/");
            String[] parts = rel.split("/");
            JsonObject r = record(qk ? "5" : "4", stem);
            if (r == null || parts.length != 4 || !name.endsWith(".pdf") || stem.length() < (qk ? 10 : 12) || !parts[2].equals(stem.substring(0, qk ? 10 : 12))) return notFound();
            List<String> pages = new ArrayList<>();
            for (int i = 1; i <= 3; i++) pages.add((qk ? "Periodical " : "Newspaper ") + stem + "\nPage " + i + " of 3");
            return new Object[]{200, "application/pdf", Gen.pdf(pages)};
        }
        if (rel.startsWith("apk/") && rel.equals(s(data.seed.getAsJsonObject("version"), "downloadUrl"))) {
            return new Object[]{200, "application/vnd.android.package-archive", Gen.zip(new String[]{"AndroidManifest.xml",
                    "<manifest package=\"com.bellelio.app.bookstore\" versionCode=\"" + s(data.seed.getAsJsonObject("version"), "versionCode") + "\"/>",
                    "assets/version.txt", s(data.seed.getAsJsonObject("version"), "versionName")})};
        }
        if (rel.startsWith("share/") && shares.containsKey(stem)) {
            JsonObject sh = shares.get(stem);
            String link = "1".equals(s(sh, "kind")) ? "<p><a href=\"" + base + "/file/book/" + s(sh, "fileId") + ".epub\">下载</a></p>" : "";
            return html(s(sh, "title"), "<p>好书分享：《" + Gen.esc(s(sh, "title")) + "》</p>" + link);
        }
        if (rel.startsWith("head/") && name.endsWith(".png")) return new Object[]{200, "image/png", Gen.png(rel, 96, 96)};
        return notFound();
    }

    private Object[] skin(String name) {
        for (JsonObject st : Data.list(data.seed, "styles")) {
            String id = s(st, "styleId");
            if (name.equals(id + ".skin")) return new Object[]{200, "application/octet-stream", skinText(st)};
            if (name.equals(id + "-preview.png")) return new Object[]{200, "image/png", Gen.png(id, 120, 160)};
        }
        return notFound();
    }

    private static byte[] skinText(JsonObject style) {
        StringBuilder sb = new StringBuilder("# Skin: resource entry name = colour (#RRGGBB or #AARRGGBB); a drawable entry tints that image.\n");
        for (Map.Entry<String, JsonElement> e : style.getAsJsonObject("skin").entrySet()) sb.append(e.getKey()).append('=').append(e.getValue().getAsString()).append('\n');
        return Gen.utf8(sb.toString());
    }

    private Object[] html(String title, String body) { return new Object[]{200, "text/html; charset=utf-8", Gen.html(title, body)}; }

    private Object[] htmlPage(String rel) {
        String[] parts = rel.split("/");
        if (parts.length != 2 || !parts[1].endsWith(".html")) return notFound();
        String kind = parts[0], id = parts[1].substring(0, parts[1].length() - 5);
        switch (kind) {
            case "av": {
                JsonObject v = data.resource("3", id);
                if (v == null) break;
                String tag = "1".equals(s(v, "isVideo")) ? "video" : "audio";
                return html(s(v, "videoName"), "<" + tag + " controls poster=\"" + base + s(v, "cover").substring(1) + "\"></" + tag + ">\n<p>"
                        + Gen.esc(s(v, "describ")) + "</p><p>时长：" + Gen.esc(s(v, "duration")) + "</p>");
            }
            case "qk": case "bz": case "sp": {
                JsonObject r = record("qk".equals(kind) ? "5" : "bz".equals(kind) ? "4" : "7", id);
                if (r == null) break;
                String what = "sp".equals(kind) ? "<video controls poster=\"" + base + "/Content/CACV/FM/" + id.substring(0, 8) + "/" + id + ".jpg\"></video>"
                        : "<p><a href=\"" + base + "/file/pdf/" + ("qk".equals(kind) ? "skjc_qk/" + id.substring(0, 10) : "skjc_bz/" + id.substring(0, 12)) + "/" + id + ".pdf\">PDF</a></p>";
                return html(s(r, "external_source_name"), what + "\n<p>" + Gen.esc(s(r, "source") != null ? s(r, "source") : s(r, "paper_name") != null ? s(r, "paper_name") : s(r, "book_type_code_name")) + "</p>");
            }
            case "activity":
                for (JsonObject a : data.activities) if (s(a, "activityId").equals(id)) return html(s(a, "activityName"), s(a, "text"));
                break;
            case "notice":
                for (JsonObject n : data.notices) if (s(n, "id").equals(id)) return html(s(n, "title"), s(n, "content"));
                break;
            case "advert":
                for (JsonObject a : Data.list(data.seed, "adverts")) {
                    for (JsonObject pic : Data.list(a, "pictures")) if (s(pic, "id").equals(id)) return html(s(pic, "resTitle"), "<p>" + Gen.esc(s(a, "advertisingName")) + "</p>");
                }
                break;
            case "org":
                for (JsonObject g : Data.list(data.seed, "organisations")) if (s(g, "orgId").equals(id)) return html(s(g, "enterpriseName"), "<p>" + Gen.esc(s(g, "enterpriseIntroduction")) + "</p>");
                break;
            default:
                break;
        }
        return notFound();
    }

    // ---- the kept state as the seed starts it ----

    private void seedState() {
        for (Map.Entry<String, JsonElement> e : data.seed.getAsJsonObject("appUsers").entrySet()) appUsers.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        for (JsonObject x : Data.list(data.seed, "shelf")) addShelf(s(x, "userid"), s(x, "fileid"), new HashMap<String, String>());
        for (JsonObject x : Data.list(data.seed, "collections")) {
            String type = s(x, "columnType"), file = s(x, "fileid");
            JsonObject r = data.resource(type, file);
            String describ = r == null ? "" : "1".equals(type) ? s(r, "bookIntroduction") : "2".equals(type) ? s(r, "content") : "@/page/av/" + file + ".html";
            collections.add(o("id", newId(), "userid", s(x, "userid"), "fileId", file, "columnType", type, "type", "0", "name",
                    r == null ? file : s(r, "1".equals(type) ? "bookName" : "2".equals(type) ? "mainTitle" : "videoName"),
                    "cover", r == null ? "" : s(r, "cover"), "describ", describ, "playBack", "0", "createDate", Data.now(), "lasted", lasted(type, file)));
        }
        for (JsonObject r : Data.list(data.seed, "readRecords")) {
            addRecord(s(r, "userid"), s(r, "type"), s(r, "fileid"), s(r, "title"), s(r, "describ"), s(r, "imgurl"), s(r, "author"), r.get("createDate").getAsLong());
        }
        List<JsonObject> seedPosts = Data.list(data.seed, "posts");
        JsonObject xp = data.seed.getAsJsonObject("extraPosts");
        for (int n = 1; n <= xp.get("count").getAsInt(); n++) seedPosts.add(Data.expand(xp, n));
        List<String> postIds = new ArrayList<>();
        for (JsonObject p : seedPosts) postIds.add(s(addPost(s(p, "userid"), s(p, "describ"), s(p, "fileId"), s(p, "createDate")), "id"));
        List<JsonObject> seedComments = Data.list(data.seed, "comments");
        JsonObject xc = data.seed.getAsJsonObject("extraComments");
        for (int n = 1; n <= xc.get("count").getAsInt(); n++) seedComments.add(Data.expand(xc, n));
        for (JsonObject c : seedComments) addComment(postIds.get(c.get("post").getAsInt() - 1), s(c, "userid"), s(c, "comment"), s(c, "createDate"));
    }
}
