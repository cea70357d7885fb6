// Stand-in server for the app's backend (used by tests and the start command); not the real backend.
// The catalogue built from seed.json (templates expanded in code), the JSON utilities and the queries over it.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class Data {
    final JsonObject seed;
    final List<JsonObject> columns = new ArrayList<>();      // all columns, children carry "parent"
    final List<JsonObject> resources = new ArrayList<>();    // kind 1 books, 2 articles, 3 audio-visual
    final Map<String, List<JsonObject>> cnki = new LinkedHashMap<>(); // resourceType 4, 5, 7: flat records
    final List<JsonObject> users = new ArrayList<>();        // accounts (userType 5)
    final List<JsonObject> machines = new ArrayList<>();     // organisations' machines (userType 4)
    final Map<String, List<String>> towns = new LinkedHashMap<>(); // county code -> town names
    final List<JsonObject> activities, notices;

    Data() {
        seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        for (JsonObject c : list(seed, "columns")) {
            columns.add(c);
            for (JsonObject ch : list(c, "children")) {
                ch.addProperty("parent", s(c, "columnId"));
                ch.addProperty("resType", s(c, "resType"));
                if (!ch.has("hasChild")) ch.addProperty("hasChild", "0");
                columns.add(ch);
            }
        }
        resources.addAll(list(seed, "resources"));
        for (JsonObject x : list(seed, "extra")) {
            String idKey = "1".equals(s(x, "kind")) ? "bookId" : "2".equals(s(x, "kind")) ? "articleId" : "videoId";
            for (int n = 1; n <= x.get("count").getAsInt(); n++) {
                JsonObject r = expand(x, n);
                r.addProperty(idKey, String.valueOf(x.get("startId").getAsInt() + n - 1));
                resources.add(r);
            }
        }
        for (JsonObject r : resources) {
            String id = id(r);
            if (!r.has("cover")) r.addProperty("cover", "@/img/" + kindName(s(r, "kind")) + "/" + id + ".png");
        }
        buildCnki();
        users.addAll(list(seed, "users"));
        buildAreas();
        activities = withExtras("activities", "extraActivities", "activityId");
        for (JsonObject a : activities) {
            a.addProperty("activityLink", "@/page/activity/" + s(a, "activityId") + ".html");
            a.addProperty("cover", "@/img/activity/" + s(a, "activityId") + ".png");
        }
        activities.sort(java.util.Comparator.comparing((JsonObject a) -> s(a, "createTime")).reversed());
        notices = withExtras("notices", "extraNotices", "id");
    }

    private static String readSeed() {
        try {
            String prop = System.getProperty("standin.seed");
            if (prop != null) return new String(Files.readAllBytes(new File(prop).toPath()), StandardCharsets.UTF_8);
            InputStream in = Data.class.getResourceAsStream("/seed.json");
            if (in == null) in = Data.class.getResourceAsStream("seed.json");
            if (in != null) {
                StringBuilder sb = new StringBuilder();
                InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8);
                char[] buf = new char[8192];
                for (int k; (k = r.read(buf)) > 0; ) sb.append(buf, 0, k);
                r.close();
                return sb.toString();
            }
            // Look for stubs/server/seed.json from the working directory and from where the classes lie.
            List<File> starts = new ArrayList<>();
            starts.add(new File("").getAbsoluteFile());
            URL loc = Data.class.getProtectionDomain().getCodeSource().getLocation();
            if (loc != null) starts.add(new File(loc.toURI()));
            for (File d : starts) {
                for (; d != null; d = d.getParentFile()) {
                    for (String rel : new String[]{"seed.json", "stubs/server/seed.json"}) {
                        File f = new File(d, rel);
                        if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        throw new IllegalStateException("seed.json not found (set -Dstandin.seed=PATH)");
    }

    private List<JsonObject> withExtras(String key, String extraKey, String idKey) {
        List<JsonObject> out = list(seed, key);
        JsonObject x = seed.getAsJsonObject(extraKey);
        for (int n = 1; n <= x.get("count").getAsInt(); n++) {
            JsonObject r = expand(x, n);
            r.addProperty(idKey, String.valueOf(x.get("startId").getAsInt() + n - 1));
            out.add(r);
        }
        return out;
    }

    private void buildCnki() {
        List<JsonObject> papers = new ArrayList<>(), periodicals = new ArrayList<>(), videos = new ArrayList<>();
        long latest = day(s(seed, "latestDate"));
        for (JsonObject p : list(seed, "newspapers")) {
            for (int d = 0; d < p.get("days").getAsInt(); d++) {
                long date = latest - d * 86400000L;
                for (int a = 1; a <= p.get("perDay").getAsInt(); a++) {
                    String file = s(p, "code") + ymd(date) + String.format("%03d", a);
                    papers.add(o("paper_name", s(p, "paper_name"), "type_name", s(p, "type_name"), "date", date, "file_name", file,
                            "external_source_name", pick(p, a) + "（第" + a + "版）", "external_source_id", file));
                }
            }
        }
        List<JsonObject> pers = list(seed, "periodicals");
        JsonObject xp = seed.getAsJsonObject("extraPeriodicals");
        for (int n = 1; n <= xp.get("count").getAsInt(); n++) pers.add(expand(xp, n));
        for (JsonObject p : pers) {
            for (int per = p.get("periods").getAsInt(); per >= 1; per--) {
                String period = String.format("%02d", per);
                for (int a = 1; a <= p.get("perIssue").getAsInt(); a++) {
                    String file = s(p, "code") + s(p, "year") + period + String.format("%03d", a);
                    periodicals.add(o("source", s(p, "source"), "type_name", s(p, "type_name"), "unit", s(p, "unit"), "year", s(p, "year"),
                            "period", period, "file_name", file, "external_source_name", pick(p, a), "external_source_id", file));
                }
            }
        }
        for (JsonObject v : list(seed, "videos")) {
            for (int n = 1; n <= v.get("count").getAsInt(); n++) {
                String file = s(v, "code") + String.format("%04d", n);
                videos.add(o("type_name", s(v, "type_name"), "book_type_code_name", s(v, "book_type_code_name"), "file_name", file,
                        "external_source_name", fill(s(v, "title"), n), "external_source_id", file));
            }
        }
        cnki.put("4", papers);
        cnki.put("5", periodicals);
        cnki.put("7", videos);
    }

    private static String pick(JsonObject p, int a) {
        JsonArray t = p.getAsJsonArray("titles");
        return t.get((a - 1) % t.size()).getAsString();
    }

    private void buildAreas() {
        JsonObject areas = seed.getAsJsonObject("areas"), tpl = seed.getAsJsonObject("areaTemplate");
        int m = 0;
        for (JsonObject city : list(seed.getAsJsonObject("province"), "city")) {
            for (JsonObject county : list(city, "county")) {
                String code = s(county, "cocode");
                JsonObject a = areas.getAsJsonObject(code);
                Map<String, List<String>> byTown = new LinkedHashMap<>();
                if (a != null) {
                    for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("towns").entrySet()) byTown.put(e.getKey(), strings(e.getValue()));
                    if (a.has("orgs")) byTown.put("", strings(a.get("orgs")));
                } else {
                    for (JsonElement t : tpl.getAsJsonArray("towns")) {
                        String town = t.getAsString().replace("{county}", s(county, "coname"));
                        List<String> orgs = new ArrayList<>();
                        for (JsonElement og : tpl.getAsJsonArray("orgs")) orgs.add(og.getAsString().replace("{town}", town));
                        byTown.put(town, orgs);
                    }
                }
                List<String> townNames = new ArrayList<>();
                for (Map.Entry<String, List<String>> e : byTown.entrySet()) {
                    if (!e.getKey().isEmpty()) townNames.add(e.getKey());
                    for (String org : e.getValue()) {
                        m++;
                        machines.add(o("userId", "m" + m, "userZch", org, "userName", org, "townName", e.getKey(), "countryId", code,
                                "cityId", s(city, "cicode"), "orgId", "1", "accId", "1", "password", "", "enterprise", org));
                    }
                }
                towns.put(code, townNames);
            }
        }
    }

    // ---- catalogue views ----

    JsonObject column(String id) {
        for (JsonObject c : columns) if (s(c, "columnId").equals(id)) return c;
        return null;
    }

    List<JsonObject> children(String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : columns) if (id != null && id.equals(s(c, "parent"))) out.add(c);
        return out;
    }

    /** Resources of a column and of its child columns, in seed order. */
    List<JsonObject> resourcesOf(String columnId) {
        List<String> ids = new ArrayList<>();
        ids.add(columnId);
        for (JsonObject c : children(columnId)) ids.add(s(c, "columnId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : resources) if (ids.contains(s(r, "columnId"))) out.add(r);
        return out;
    }

    JsonObject resource(String kind, String id) {
        for (JsonObject r : resources) if ((kind == null || kind.equals(s(r, "kind"))) && id(r).equals(id)) return r;
        return null;
    }

    static String id(JsonObject r) {
        return s(r, "1".equals(s(r, "kind")) ? "bookId" : "2".equals(s(r, "kind")) ? "articleId" : "videoId");
    }

    static String kindName(String kind) { return "1".equals(kind) ? "book" : "2".equals(kind) ? "article" : "av"; }

    JsonObject columnOut(JsonObject c) {
        return o("columnId", s(c, "columnId"), "columnName", s(c, "columnName"), "resType", s(c, "resType"),
                "columnKindDes", s(c, "resType"), "hasChild", s(c, "hasChild"));
    }

    /** A resource as the MediaBean keys name it. */
    JsonObject media(JsonObject r, int reads) {
        String id = id(r), kind = s(r, "kind");
        JsonObject m = o("id", id, "cover", s(r, "cover"), "description", s(r, "describ"), "time", s(r, "time"), "browse", String.valueOf(reads), "columnKindDes", kind);
        if ("1".equals(kind)) {
            put(m, "bookId", id); put(m, "bookName", s(r, "bookName")); put(m, "title", s(r, "bookName")); put(m, "author", s(r, "author"));
            put(m, "press", s(r, "publishingOrgName"));
        } else if ("2".equals(kind)) {
            put(m, "articleId", id); put(m, "mainTitle", s(r, "mainTitle")); put(m, "title", s(r, "mainTitle")); put(m, "content", s(r, "content"));
        } else {
            put(m, "videoId", id); put(m, "videoName", s(r, "videoName")); put(m, "title", s(r, "videoName"));
            put(m, "isVideo", s(r, "isVideo")); put(m, "duration", s(r, "duration")); put(m, "videoCover", s(r, "cover"));
            put(m, "previewUrl", "@/page/av/" + id + ".html");
            JsonObject col = column(s(r, "columnId"));
            put(m, "columnName", col == null ? null : s(col, "columnName"));
        }
        return m;
    }

    // ---- the group / detail queries over the flat records ----

    List<JsonObject> filter(String type, JsonElement constraint) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> recs = cnki.get(type);
        if (recs == null) return out;
        List<String[]> cons = new ArrayList<>();
        if (constraint != null && constraint.isJsonArray()) {
            for (JsonElement c : constraint.getAsJsonArray()) {
                if (!c.isJsonObject()) continue;
                JsonObject co = c.getAsJsonObject();
                if (co.has("name")) cons.add(new String[]{s(co, "name"), s(co, "value")});
                else for (Map.Entry<String, JsonElement> e : co.entrySet()) cons.add(new String[]{e.getKey(), s(co, e.getKey())});
            }
        }
        next:
        for (JsonObject r : recs) {
            for (String[] c : cons) if (!matches(r, c[0], c[1])) continue next;
            out.add(r);
        }
        return out;
    }

    private static boolean matches(JsonObject r, String name, String value) {
        if (value == null || value.isEmpty()) return true;
        String v = s(r, name);
        if (v == null) return false;
        return v.equals(value) || ("date".equals(name) && v.matches("\\d{9,}") && ymd(Long.parseLong(v)).equals(value));
    }

    /** Groups the matching records by the fields in group; each group carries max_<f> for the maxvalue fields. */
    List<JsonObject> group(String type, JsonElement constraint, List<String> group, List<String> max) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject r : filter(type, constraint)) {
            StringBuilder key = new StringBuilder();
            for (String f : group) key.append(s(r, f)).append('\u0001');
            JsonObject g = groups.get(key.toString());
            if (g == null) {
                g = new JsonObject();
                for (String f : group) if (r.has(f)) g.add(f, r.get(f));
                g.addProperty("totalCount", "0");
                groups.put(key.toString(), g);
            }
            g.addProperty("totalCount", String.valueOf(Integer.parseInt(s(g, "totalCount")) + 1));
            for (String f : max) {
                JsonElement v = r.get(f), cur = g.get("max_" + f);
                if (v != null && (cur == null || compare(v, cur) > 0)) g.add("max_" + f, v);
            }
        }
        return new ArrayList<>(groups.values());
    }

    /** The matching records with the fields in queryfield. */
    List<JsonObject> detail(String type, JsonElement constraint, List<String> fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : filter(type, constraint)) {
            JsonObject x = new JsonObject();
            for (String f : fields.isEmpty() ? new ArrayList<>(r.keySet()) : fields) if (r.has(f)) x.add(f, r.get(f));
            out.add(x);
        }
        return out;
    }

    private static int compare(JsonElement a, JsonElement b) {
        String x = a.getAsString(), y = b.getAsString();
        if (x.matches("-?\\d+") && y.matches("-?\\d+")) return Long.compare(Long.parseLong(x), Long.parseLong(y));
        return x.compareTo(y);
    }

    /** A flat record as the search reply gives it: its own keys and the camel-case keys MediaBean reads. */
    static JsonObject recordOut(JsonObject r) {
        JsonObject m = r.deepCopy();
        put(m, "fileName", s(r, "file_name")); put(m, "paperName", s(r, "paper_name"));
        put(m, "externalSourceName", s(r, "external_source_name")); put(m, "externalSourceId", s(r, "external_source_id"));
        return m;
    }

    // ---- JSON utilities ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) return;
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(x instanceof JsonElement ? (JsonElement) x : new JsonPrimitive(String.valueOf(x)));
            o.add(k, a);
        } else o.addProperty(k, String.valueOf(v));
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        return out;
    }

    static String fill(String tpl, int n) {
        return tpl == null ? null : tpl.replace("{nn}", String.format("%02d", n)).replace("{n}", String.valueOf(n));
    }

    /** A template object with {n}/{nn} filled in its text fields (count and startId dropped). */
    static JsonObject expand(JsonObject tpl, int n) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : tpl.entrySet()) {
            if (e.getKey().equals("count") || e.getKey().equals("startId")) continue;
            JsonElement v = e.getValue();
            r.add(e.getKey(), v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? new JsonPrimitive(fill(v.getAsString(), n)) : v.deepCopy());
        }
        return r;
    }

    static <T> List<T> page(List<T> all, String pageNo, String pageSize) {
        int size = num(pageSize, 0), p = Math.max(1, num(pageNo, 1));
        if (size <= 0) return all;
        int from = (p - 1) * size;
        return from >= all.size() ? Collections.<T>emptyList() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int num(String v, int def) {
        try { return Integer.parseInt(v.trim()); } catch (Exception e) { return def; }
    }

    /** yyyyMMdd of an instant in UTC (issue dates lie at 10:00 UTC, the same day from UTC-10 to UTC+13). */
    static String ymd(long millis) { return fmt("yyyyMMdd", "UTC").format(new Date(millis)); }

    static long day(String yyyyMMdd) {
        try { return fmt("yyyy-MM-dd HH", "UTC").parse(yyyyMMdd + " 10").getTime(); } catch (Exception e) { throw new IllegalArgumentException(e); }
    }

    static String now() { return fmt("yyyy-MM-dd HH:mm:ss", null).format(new Date()); }

    static SimpleDateFormat fmt(String p, String tz) {
        SimpleDateFormat f = new SimpleDateFormat(p);
        if (tz != null) f.setTimeZone(TimeZone.getTimeZone(tz));
        return f;
    }
}
