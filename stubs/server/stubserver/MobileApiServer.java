/*
 * The server's stand-in. The app's real server can't be had here, so this small HTTPS server does
 * its work on 127.0.0.1:443 from a JSON data file: users with their fields and password, likes,
 * shortlists, system tags, office tags, notifications and stories. Lists, totals and pages are
 * computed from the data; likes, shortlists, office-tag answers and read notifications are kept in
 * memory. Every path is POST /mobile_api/NAME.php with form fields, answered as
 * {"error": bool, "message": text, "result": [rows]}; GET /uploads/ANY gives a placeholder picture.
 * pay_success.php stands in for billing and always answers unpaid.
 *
 * Alone: mvn -q test-compile exec:java -Dexec.args=stubs/sample-data.json (README).
 * The tests call start(json) with their own data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MobileApiServer {
    static final int PAGE_SIZE = 10;
    private static HttpsServer server;
    private static JsonObject data;

    public static void main(String[] args) throws Exception {
        String file = args.length > 0 ? args[0] : "stubs/sample-data.json";
        start(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        System.out.println("The server's stand-in listens on https://127.0.0.1:443 with " + file);
    }

    /** Serves this data from now on; the server is started on the first call. */
    public static synchronized void start(String json) throws Exception {
        data = JsonParser.parseString(json).getAsJsonObject();
        if (server != null) return;
        char[] pass = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/tls/test.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", MobileApiServer::handle);
        server.start();
    }

    /** Closes the port, as a server that can't be reached. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.startsWith("/uploads/")) {
            body = picture();
            type = "image/png";
        } else if (path.startsWith("/mobile_api/") && path.endsWith(".php")) {
            String name = path.substring("/mobile_api/".length(), path.length() - ".php".length());
            Map<String, String> form = form(exchange.getRequestBody());
            JsonObject answer;
            synchronized (MobileApiServer.class) {
                answer = answer(name, form);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Volley sends the body as a=1&b=2&. */
    static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    static JsonObject answer(String name, Map<String, String> form) {
        String user = form.getOrDefault("customer_id", "");
        switch (name) {
            case "login": {
                JsonObject rec = user(form.get("user_id"));
                if (rec == null || !text(rec, "password").equals(form.get("password")))
                    return fail("Invalid user id or password");
                return ok("Login successful", row(rec, "customer_id", "name", "gender", "pay_amount"));
            }
            case "notification_count": {
                int unread = 0;
                for (JsonObject n : notifications(user)) if (!n.get("read").getAsBoolean()) unread++;
                JsonObject row = new JsonObject();
                row.addProperty("row_num", String.valueOf(unread));
                return ok("", row);
            }
            case "notification_list": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject n : notifications(user)) rows.add(0, row(n, "c_uid", "c_name", "c_date", "message", "flag_value"));
                rows.sort((a, b) -> text(b, "c_date").compareTo(text(a, "c_date")));
                return page(rows, form);
            }
            case "update_notification":
                for (JsonObject n : notifications(user)) n.addProperty("read", true);
                return ok("Notifications read");
            case "system_tag":
                return profiles(user, pairs("system_tags", 0, user), form);
            case "ulike_list":
                return profiles(user, pairs("likes", 0, user), form);
            case "some_like_list":
                return profiles(user, pairs("likes", 1, user), form);
            case "shot_list":
                return profiles(user, pairs("shortlists", 0, user), form);
            case "post_like": {
                String liker = form.getOrDefault("search_by_id", "");
                String liked = form.getOrDefault("cust_id", "");
                if (user(liker) == null || user(liked) == null) return fail("No record found");
                if (!toggle("likes", liker, liked)) return ok("Like removed");
                JsonObject n = new JsonObject();
                n.addProperty("customer_id", liked);
                n.addProperty("c_uid", liker);
                n.addProperty("c_name", text(user(liker), "name"));
                n.addProperty("c_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                n.addProperty("message", text(user(liker), "name") + " liked your profile");
                n.addProperty("flag_value", "1");
                n.addProperty("read", false);
                list("notifications").add(n);
                return ok("Liked");
            }
            case "post_short_list": {
                String by = form.getOrDefault("search_by_id", "");
                String profile = form.getOrDefault("cust_id", "");
                if (user(by) == null || user(profile) == null) return fail("No record found");
                return ok(toggle("shortlists", by, profile) ? "Shortlisted" : "Shortlist removed");
            }
            case "office_tag_list":
                return officeTags(user, form);
            case "post_office_tag": {
                String me = form.getOrDefault("cust_id", "");
                for (JsonElement e : list("office_tags")) {
                    JsonObject tag = e.getAsJsonObject();
                    if (text(tag, "tag_id").equals(form.get("tag_id"))
                            && form.getOrDefault("tag_customer_id", "").equals(other(tag, me))) {
                        tag.getAsJsonObject("answers").addProperty(me, form.getOrDefault("status", ""));
                        return ok("Answer saved");
                    }
                }
                return fail("No record found");
            }
            case "search_by_id": {
                JsonObject rec = user(form.get("cust_id"));
                if (rec == null) return fail("No record found");
                JsonObject row = profileRow(form.getOrDefault("search_by_id", ""), rec, 1);
                row.addProperty("probability", probability(user(form.get("search_by_id")), rec));
                return ok("", row);
            }
            case "search_result":
                return search(form);
            case "customer_details":
            case "full_details": {
                JsonObject rec = user(user);
                if (rec == null) return fail("No record found");
                JsonObject row = rec.deepCopy();
                row.remove("password");
                row.addProperty("age", age(rec));
                return ok("", row);
            }
            case "success_stories": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : list("stories")) rows.add(row(e.getAsJsonObject(), "name"));
                if (rows.isEmpty()) return fail("No record found");
                return ok("", rows.toArray(new JsonObject[0]));
            }
            case "pay_success":
                return fail("Payment not completed");
            default:
                return null;
        }
    }

    private static JsonObject officeTags(String user, Map<String, String> form) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("office_tags")) {
            JsonObject tag = e.getAsJsonObject();
            String other = other(tag, user);
            if (other == null || user(other) == null) continue;
            JsonObject rec = user(other);
            JsonObject answers = tag.getAsJsonObject("answers");
            JsonObject row = row(tag, "tag_id", "id_sent_date_tag", "meeting_date_time", "meet_place", "meet_address");
            row.addProperty("tag_customer_id", other);
            row.addProperty("name", text(rec, "name"));
            for (int i = 1; i <= 3; i++) row.addProperty("npic" + i, text(rec, "picture" + i));
            row.addProperty("liked_no", answers.has(user) ? "1" : "0");
            row.addProperty("liked_status", text(answers, user));
            row.addProperty("opliked_status", text(answers, other));
            row.addProperty("like_num", String.valueOf(pairs("likes", 1, other).size()));
            row.addProperty("short_num", String.valueOf(pairs("shortlists", 1, other).size()));
            row.addProperty("mode", text(rec, "mode"));
            rows.add(row);
        }
        JsonObject answer = page(rows, form);
        answer.addProperty("tag_num_count", String.valueOf(rows.size()));
        return answer;
    }

    private static JsonObject search(Map<String, String> form) {
        String by = form.getOrDefault("search_by_id", "");
        String gender = form.getOrDefault("gender", "");
        Integer min = number(form.get("min_age")), max = number(form.get("max_age"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("users")) {
            JsonObject rec = e.getAsJsonObject();
            Integer age = number(age(rec));
            if (text(rec, "customer_id").equals(by) || text(rec, "gender").equalsIgnoreCase(gender)) continue;
            if (min != null && (age == null || age < min) || max != null && (age == null || age > max)) continue;
            if (!matches(rec, "religion_name", form.get("reli")) || !matches(rec, "caste_name", form.get("caste"))
                    || !matches(rec, "maritial_status", form.get("mari")) || !matches(rec, "servicetype", form.get("jobt")))
                continue;
            found.add(rec);
        }
        List<JsonObject> rows = profileRows(by, found);
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("probability", probability(user(by), found.get(i)));
        return page(rows, form);
    }

    private static boolean matches(JsonObject rec, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || text(rec, field).equalsIgnoreCase(wanted);
    }

    /** The share of the searcher's preferred religion, caste and age range that the profile meets. */
    static String probability(JsonObject searcher, JsonObject rec) {
        if (searcher == null) return "0%";
        int met = 0;
        if (prefers(searcher, "preferred_religion", text(rec, "religion_name"))) met++;
        if (prefers(searcher, "preferred_cast", text(rec, "caste_name"))) met++;
        Integer age = number(age(rec));
        Integer from = number(text(searcher, "preferred_age_from")), to = number(text(searcher, "preferred_age_to"));
        if (age != null && (from == null || age >= from) && (to == null || age <= to)) met++;
        return Math.round(met * 100f / 3) + "%";
    }

    private static boolean prefers(JsonObject searcher, String field, String value) {
        String wanted = text(searcher, field);
        return wanted.isEmpty() || wanted.equalsIgnoreCase(value);
    }

    private static JsonObject profiles(String viewer, List<String> ids, Map<String, String> form) {
        List<JsonObject> recs = new ArrayList<>();
        for (String id : ids) if (user(id) != null) recs.add(user(id));
        return page(profileRows(viewer, recs), form);
    }

    /** One row a profile, each carrying the list's total. */
    private static List<JsonObject> profileRows(String viewer, List<JsonObject> recs) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rec : recs) rows.add(profileRow(viewer, rec, recs.size()));
        return rows;
    }

    static JsonObject profileRow(String viewer, JsonObject rec, int total) {
        String id = text(rec, "customer_id");
        JsonObject row = row(rec, "customer_id", "name", "mother_tongue", "education", "height", "weight", "mode", "add_date");
        for (int i = 1; i <= 3; i++) row.addProperty("npic" + i, text(rec, "picture" + i));
        row.addProperty("details", age(rec));
        row.addProperty("like_num", String.valueOf(pairs("likes", 1, id).size()));
        row.addProperty("short_num", String.valueOf(pairs("shortlists", 1, id).size()));
        row.addProperty("like_prog", pairs("likes", 0, viewer).contains(id) ? "1" : "0");
        row.addProperty("short_prog", pairs("shortlists", 0, viewer).contains(id) ? "1" : "0");
        row.addProperty("row_num", String.valueOf(total));
        return row;
    }

    /** Ten rows a page, page_num from 0. */
    static JsonObject page(List<JsonObject> rows, Map<String, String> form) {
        Integer page = number(form.get("page_num"));
        int from = (page == null ? 0 : page) * PAGE_SIZE;
        if (rows.isEmpty()) return fail("No record found");
        if (from < 0 || from >= rows.size()) return fail("No more records");
        return ok("", rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())).toArray(new JsonObject[0]));
    }

    /** Ids paired with id in the named list of [from, to] pairs: side 0 gives the "to" of id's pairs. */
    private static List<String> pairs(String listName, int side, String id) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : list(listName)) {
            JsonArray pair = e.getAsJsonArray();
            if (pair.get(side).getAsString().equals(id)) ids.add(pair.get(1 - side).getAsString());
        }
        return ids;
    }

    /** Adds the pair, or removes it where it stands; true when added. */
    private static boolean toggle(String listName, String from, String to) {
        JsonArray list = list(listName);
        for (int i = 0; i < list.size(); i++) {
            JsonArray pair = list.get(i).getAsJsonArray();
            if (pair.get(0).getAsString().equals(from) && pair.get(1).getAsString().equals(to)) {
                list.remove(i);
                return false;
            }
        }
        JsonArray pair = new JsonArray();
        pair.add(from);
        pair.add(to);
        list.add(pair);
        return true;
    }

    private static String other(JsonObject tag, String user) {
        JsonArray between = tag.getAsJsonArray("between");
        if (between.get(0).getAsString().equals(user)) return between.get(1).getAsString();
        if (between.get(1).getAsString().equals(user)) return between.get(0).getAsString();
        return null;
    }

    private static List<JsonObject> notifications(String user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("notifications"))
            if (text(e.getAsJsonObject(), "customer_id").equals(user)) found.add(e.getAsJsonObject());
        return found;
    }

    private static JsonObject user(String id) {
        for (JsonElement e : list("users"))
            if (text(e.getAsJsonObject(), "customer_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    static String age(JsonObject rec) {
        Integer y = number(text(rec, "dob_year")), m = number(text(rec, "dob_month")), d = number(text(rec, "dob_day"));
        if (y == null || m == null || d == null) return "";
        return String.valueOf(Period.between(LocalDate.of(y, m, d), LocalDate.now()).getYears());
    }

    private static Integer number(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A field as text: missing or null gives "". */
    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The named fields as they stand, a JSON null kept. */
    private static JsonObject row(JsonObject from, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) row.add(key, from.has(key) ? from.get(key).deepCopy() : new JsonPrimitive(""));
        return row;
    }

    private static JsonObject ok(String message, JsonObject... rows) {
        JsonObject answer = fail(message);
        answer.addProperty("error", false);
        for (JsonObject row : rows) answer.getAsJsonArray("result").add(row);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", true);
        answer.addProperty("message", message);
        answer.add("result", new JsonArray());
        return answer;
    }

    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE0E0E0));
        g.fillRect(0, 0, 96, 96);
        g.setColor(new Color(0x9E9E9E));
        g.fillOval(24, 16, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
