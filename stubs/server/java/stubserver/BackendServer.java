/*
 * Replacement for the app's backend, a Drupal-style REST service that cannot be had here. It is
 * written from the app's own callers (webservices/WebserviceGarmevoUtil, WebServicesPitchPerfectUtil,
 * LoginActivity's password reset, ConnectionSendDataToServer and the activities that post JSON, and
 * the tasks that parse the replies), on the JDK's com.sun.net.httpserver with no framework.
 *
 * It listens at the port and path of R.string.GARMEVO_SERVER_URL and serves the password reset at
 * the path of R.string.GARMEVO_FORGET_PASSWORD, both read from src/main/res/values/strings.xml.
 * Content comes from stubs/server/seed.json; uploads are kept in memory per user and shown by
 * later reads. Files the app downloads or shows (images, PDFs, videos, training pages) are small
 * placeholders it makes at start, served under /files/. Paths are taken relative to the project
 * root: the system property stubserver.root, else the working directory.
 *
 * Run: java -cp <classes> stubserver.BackendServer    Tests: BackendServer.start() / stop().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class BackendServer {

    private static BackendServer current;

    private final HttpServer http;
    private final String serverUrl;
    private final String resetUrl;
    private final String apiPath;
    private final String resetPath;
    private final String fileBase;
    private final String sessionName;
    private final Map<String, Object> seed;
    private final Map<String, Asset> files = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Kept> kept = new HashMap<>();
    /** Per unique_device_id: each news or announcement entry as last answered to that device. */
    private final Map<String, Map<String, String>> answered = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts the server (once; later calls return the running one). */
    public static synchronized BackendServer start() {
        if (current == null) {
            try {
                current = new BackendServer(Paths.get(System.getProperty("stubserver.root",
                        System.getProperty("user.dir"))));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return current;
    }

    /** Stops the running server; its sessions and uploads are dropped. */
    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current = null;
        }
    }

    /** The push registration id the running server holds for a user, "" when none. */
    public static synchronized String registrationId(String uid) {
        synchronized (current) {
            Kept k = current.kept.get(uid);
            return k == null ? "" : k.registrationId;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
        System.out.println("Backend replacement listening at " + s.serverUrl
                + " (password reset: " + s.resetUrl + ")");
        Thread.currentThread().join();
    }

    private BackendServer(Path root) throws IOException {
        File strings = root.resolve("src/main/res/values/strings.xml").toFile();
        serverUrl = stringResource(strings, "GARMEVO_SERVER_URL");
        resetUrl = stringResource(strings, "GARMEVO_FORGET_PASSWORD");
        URI api = URI.create(serverUrl);
        URI reset = URI.create(resetUrl);
        int port = api.getPort() < 0 ? 80 : api.getPort();
        if (!api.getHost().equals(reset.getHost()) || port != (reset.getPort() < 0 ? 80 : reset.getPort())) {
            throw new IOException("GARMEVO_FORGET_PASSWORD must be on the host and port of GARMEVO_SERVER_URL");
        }
        apiPath = api.getPath().endsWith("/") ? api.getPath() : api.getPath() + "/";
        resetPath = reset.getPath();
        fileBase = api.getScheme() + "://" + api.getHost() + ":" + port + "/files/";
        sessionName = "SESS" + hex(serverUrl).substring(0, 32);
        @SuppressWarnings("unchecked")
        Map<String, Object> s = (Map<String, Object>) Json.parse(new String(
                Files.readAllBytes(root.resolve("stubs/server/seed.json")), StandardCharsets.UTF_8));
        seed = s;
        makeFiles();
        http = HttpServer.create(new InetSocketAddress(api.getHost(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private static String stringResource(File strings, String name) throws IOException {
        try {
            NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(strings)
                    .getElementsByTagName("string");
            for (int i = 0; i < l.getLength(); i++) {
                Element e = (Element) l.item(i);
                if (name.equals(e.getAttribute("name"))) return e.getTextContent().trim();
            }
        } catch (Exception e) {
            throw new IOException("cannot read " + strings, e);
        }
        throw new IOException("no string " + name + " in " + strings);
    }

    // ---------------------------------------------------------------- request handling

    private static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Asset {
        final String type;
        final byte[] bytes;

        Asset(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final class Session {
        final Map<String, Object> user;
        final String token;

        Session(Map<String, Object> user, String token) {
            this.user = user;
            this.token = token;
        }
    }

    /** What one user uploaded, each map keyed by the record's identity so a resend replaces it. */
    private static final class Kept {
        String registrationId = "";
        final Map<String, Map<String, Object>> checkins = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> pobs = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> surgical = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> demographic = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> synergy = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> targets = new LinkedHashMap<>();
        final List<Map<String, Object>> trainingVisits = new ArrayList<>();
    }

    private static final class Req {
        final HttpExchange ex;
        final String method;
        final Map<String, String> params = new HashMap<>();
        final String body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            body = text(ex.getRequestBody().readAllBytes());
            form(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.toLowerCase().contains("json")) form(body, params);
        }

        String header(String name) {
            List<String> v = ex.getRequestHeaders().get(name);
            return v == null ? "" : String.join("; ", v);
        }

        String param(String name) {
            String v = params.get(name);
            if (v == null) throw new HttpError(400, "missing parameter " + name);
            return v;
        }

        /** The "data" member of a JSON body {"data": ...}. */
        Object data() {
            Object o;
            try {
                o = Json.parse(body);
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, e.getMessage());
            }
            if (!(o instanceof Map) || !((Map<?, ?>) o).containsKey("data")) {
                throw new HttpError(400, "body must be {\"data\": ...}");
            }
            return ((Map<?, ?>) o).get("data");
        }

        /** UTF-8, or ISO-8859-1 (what the app's StringEntity sends) when the bytes are not UTF-8. */
        private static String text(byte[] b) {
            try {
                return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(b)).toString();
            } catch (CharacterCodingException e) {
                return new String(b, StandardCharsets.ISO_8859_1);
            }
        }

        private static void form(String q, Map<String, String> into) {
            if (q == null || q.isEmpty()) return;
            try {
                for (String pair : q.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, "malformed form data");
            }
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/") && ex.getRequestMethod().equals("GET")) {
                Asset a = files.get(path.substring("/files/".length()));
                if (a == null) throw new HttpError(404, "no such file");
                type = a.type;
                out = a.bytes;
            } else {
                Req r = new Req(ex);
                Object reply;
                if (path.equals(resetPath) && r.method.equals("POST")) {
                    reply = passwordReset(r);
                } else if (path.startsWith(apiPath)) {
                    reply = api(r, path.substring(apiPath.length()));
                } else {
                    throw new HttpError(404, "no such route");
                }
                out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            code = e.code;
            out = Json.write(obj("error", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = Json.write(obj("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private Object api(Req r, String route) {
        if (route.equals("user/login") && r.method.equals("POST")) return login(r);
        Session s = session(r);
        Map<String, Object> u = s.user;
        Kept k = kept.computeIfAbsent(str(u.get("uid")), x -> new Kept());
        switch (r.method + " " + route) {
            case "POST push_notifications":
                k.registrationId = r.param("token");
                return list(true);
            case "GET settings":
                return obj("vid", str(seed.get("vid")));
            case "POST taxonomy_vocabulary/getTree":
                return categories(r.params.get("vid"));
            case "POST brochure/retrieve":
                return brochure(r.param("nid"));
            case "GET detailing_document":
                return documents();
            case "POST user_training/retrieve":
                return trainings(u, k, !"false".equals(r.params.get("is_first_time")));
            case "POST training_taken/retrieve":
                return trainingsTaken(u, k);
            case "POST training_location/insert":
                return trainingLocation(r, k);
            case "POST news/retrieve":
                return news(r.param("nid"), r.param("unique_device_id"));
            case "POST customer/retrieve":
                return customers(u);
            case "POST customer_count/retrieve":
                return customerCounts(u);
            case "GET schedule_list":
            case "POST schedule_update":
                return schedules(u);
            case "GET pitch_list":
                return pitchItems();
            case "GET audit_questions":
                return questions();
            case "POST pitch_wizard/retrieve":
                return wizard(!"false".equals(r.params.get("isFirstTime")));
            case "POST insertcheckin/checkin_detail_insert":
                return checkin(r, k);
            case "POST procedure_layers/retrieve":
                return obj("procedures", procedures());
            case "POST surgical_kyc_data/retrieve":
                return surgicalRows(k);
            case "POST surgical_kyc/retrieve":
                return surgicalUpload(r, k);
            case "POST demo_kyc_fields/retrieve":
                return kycFields(!"false".equals(r.params.get("isFirstTime")));
            case "POST demographic_kyc_data/retrieve":
                return new ArrayList<>(k.demographic.values());
            case "POST demographic_kyc_upload/retrieve":
                return demographicUpload(r, k);
            case "POST sku_code_search/retrieve":
                return skus();
            case "POST report/retrieve":
                return new ArrayList<>(k.checkins.values());
            case "POST pob_report/retrieve":
                return new ArrayList<>(k.pobs.values());
            case "POST pob_insert/upload":
                return pobUpload(r, k);
            case "POST synergy_form_fields/retrieve":
                return synergyFields();
            case "POST synergy_form_upload/retrieve":
                return synergyUpload(r, k);
            case "POST target_revenue/insert":
                return targetUpload(r, k);
            default:
                break;
        }
        String[] seg = route.split("/", -1);
        if (r.method.equals("GET") && seg.length == 2 && seg[0].equals("session_validate")) {
            if (!seg[1].equals(str(u.get("uid")))) throw new HttpError(403, "session belongs to another user");
            return list(true);
        }
        if (r.method.equals("GET") && seg.length == 4 && seg[0].equals("products")) {
            return products(seg[1], !"false".equals(seg[2]));
        }
        if (r.method.equals("GET") && seg.length == 2 && seg[0].equals("node")) return node(seg[1]);
        if (r.method.equals("GET") && seg.length == 2 && seg[0].equals("user_profile")) return profile(seg[1]);
        throw new HttpError(404, "no such route");
    }

    // ---------------------------------------------------------------- session

    private Object login(Req r) {
        String name = r.params.getOrDefault("username", "");
        String pass = r.params.getOrDefault("password", "");
        Map<String, Object> u = userNamed(name);
        if (u == null || !str(u.get("password")).equals(pass)) {
            throw new HttpError(401, "Wrong username or password.");
        }
        String sessid = randomText();
        String token = randomText();
        sessions.put(sessid, new Session(u, token));
        return obj("sessid", sessid, "session_name", sessionName, "token", token,
                "user", obj("uid", str(u.get("uid")), "name", str(u.get("username")),
                        "mail", str(u.get("username")), "status", "1"));
    }

    /** The live session named by the Cookie header whose CSRF token matches, else 401. */
    private Session session(Req r) {
        String token = r.header("X-CSRF-Token");
        for (String c : r.header("Cookie").split(";")) {
            int eq = c.indexOf('=');
            if (eq < 0 || !c.substring(0, eq).trim().equals(sessionName)) continue;
            Session s = sessions.get(c.substring(eq + 1).trim());
            if (s != null && s.token.equals(token)) return s;
        }
        throw new HttpError(401, "Access denied: no live session");
    }

    private Object passwordReset(Req r) {
        Object o;
        try {
            o = Json.parse(r.body);
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, e.getMessage());
        }
        if (!(o instanceof Map) || !(((Map<?, ?>) o).get("username") instanceof String)) {
            throw new HttpError(400, "body must be {\"username\": ...}");
        }
        return list(userNamed((String) ((Map<?, ?>) o).get("username")) != null);
    }

    private Map<String, Object> userNamed(String name) {
        for (Map<String, Object> u : rows(seed, "users")) {
            if (str(u.get("username")).equalsIgnoreCase(name.trim())) return u;
        }
        return null;
    }

    private Object profile(String uid) {
        for (Map<String, Object> u : rows(seed, "users")) {
            if (str(u.get("uid")).equals(uid)) {
                return obj("uid", uid, "rsp_name", str(u.get("name")), "rsp_mobile", str(u.get("mobile")),
                        "rsp_level", str(u.get("level")), "points", str(u.get("points")),
                        "user_mail", str(u.get("username")), "zone", str(u.get("zone")),
                        "city", str(u.get("city")), "retailer", str(u.get("retailer")),
                        "retailer_type", str(u.get("retailer_type")),
                        "user_pic", fileBase + "images/user/" + uid + ".png");
            }
        }
        throw new HttpError(404, "no such user");
    }

    // ---------------------------------------------------------------- products and documents

    private Object categories(String vid) {
        List<Object> out = new ArrayList<>();
        if (!str(seed.get("vid")).equals(vid)) return out;
        for (Map<String, Object> c : rows(seed, "categories")) {
            out.add(obj("tid", str(c.get("tid")), "vid", vid, "name", str(c.get("name")), "description", "",
                    "weight", str(c.get("weight")), "depth", "0", "parents", list("0")));
        }
        return out;
    }

    private Object products(String tid, boolean firstTime) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : rows(seed, "products")) {
            if (!str(p.get("tid")).equals(tid) || (firstTime && !flag(p, "published"))) continue;
            String nid = str(p.get("nid"));
            out.add(obj("nid", nid, "tid", tid, "title", str(p.get("title")),
                    "status", flag(p, "published") ? "1" : "0", "image", fileBase + "images/product/" + nid + ".png"));
        }
        return out;
    }

    private Object node(String nid) {
        Map<String, Object> p = find("products", "nid", nid);
        Map<String, Object> n = obj("nid", nid, "type", "product", "title", str(p.get("title")),
                "status", flag(p, "published") ? "1" : "0", "language", "und",
                "field_category", obj("und", list(obj("tid", str(p.get("tid"))))));
        textField(n, "body", p.get("body"));
        textField(n, "field_features", p.get("features"));
        textField(n, "field_technical_specifications", p.get("specs"));
        if (p.containsKey("brochure_fid")) {
            n.put("field_brochure", fileField(p.get("brochure_fid"), nid + "_brochure.pdf", "application/pdf",
                    "brochure/" + nid + "_brochure.pdf"));
        }
        if (p.containsKey("video_fid")) {
            n.put("field_product_video", fileField(p.get("video_fid"), nid + "_video.mp4", "video/mp4",
                    "video/" + nid + "_video.mp4"));
        }
        return n;
    }

    private static void textField(Map<String, Object> node, String field, Object html) {
        if (html != null && !str(html).isEmpty()) {
            node.put(field, obj("und", list(obj("value", str(html), "summary", "", "format", "full_html",
                    "safe_value", str(html)))));
        }
    }

    private Object fileField(Object fid, String filename, String mime, String path) {
        return obj("und", list(obj("fid", str(fid), "filename", filename, "uri", "public://" + filename,
                "filemime", mime, "url", fileBase + path)));
    }

    private Object brochure(String nid) {
        Map<String, Object> p = find("products", "nid", nid);
        boolean b = p.containsKey("brochure_fid");
        boolean v = p.containsKey("video_fid");
        return list(obj("pro_brochure_url", b ? fileBase + "brochure/" + nid + "_brochure.pdf" : "",
                "prod_video_url", v ? fileBase + "video/" + nid + "_video.mp4" : "",
                "brochure_fid", b ? str(p.get("brochure_fid")) : "", "video_fid", v ? str(p.get("video_fid")) : "",
                "title", str(p.get("title"))));
    }

    private Object documents() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : rows(seed, "documents")) {
            for (Object pnid : (List<?>) d.get("products")) {
                out.add(obj("ddnid", str(d.get("ddnid")), "pnid", str(pnid), "fid", str(d.get("fid")),
                        "uri", documentUrl(d), "title", str(d.get("title")), "filename", str(d.get("filename"))));
            }
        }
        return out;
    }

    private String documentUrl(Map<String, Object> d) {
        return fileBase + documentPath(d);
    }

    private static String documentPath(Map<String, Object> d) {
        return "docs/" + str(d.get("fid")) + "/"
                + URLEncoder.encode(str(d.get("filename")), StandardCharsets.UTF_8).replace("+", "%20");
    }

    // ---------------------------------------------------------------- trainings, news

    private List<Map<String, Object>> trainingsOf(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : rows(seed, "trainings")) {
            Object users = t.get("users");
            if (users == null || ((List<?>) users).contains(str(u.get("uid")))) out.add(t);
        }
        return out;
    }

    private static boolean taken(Kept k, String nid) {
        for (Map<String, Object> v : k.trainingVisits) {
            if (nid.equals(v.get("tid"))) return true;
        }
        return false;
    }

    private Object trainings(Map<String, Object> u, Kept k, boolean firstTime) {
        Map<String, Object> product = new LinkedHashMap<>();
        for (Map<String, Object> t : trainingsOf(u)) {
            String nid = str(t.get("nid"));
            if (flag(t, "published")) {
                product.put(nid, obj("training", str(t.get("title")), "image", fileBase + "images/training/" + nid + ".png",
                        "body", fileBase + "training/" + nid + ".html", "date", str(t.get("date")),
                        "taken", taken(k, nid) ? "1" : "0"));
            } else if (!firstTime) {
                product.put(nid, obj("delete", nid));
            }
        }
        return obj("product", product);
    }

    private Object trainingsTaken(Map<String, Object> u, Kept k) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : trainingsOf(u)) {
            if (flag(t, "published")) {
                String nid = str(t.get("nid"));
                out.add(obj("nid", nid, "status", taken(k, nid) ? "1" : "0"));
            }
        }
        return out;
    }

    /**
     * The full modes (retrieve, announcement, latest) answer every published entry; the changes
     * modes (news, announcementNew) answer the device only the entries new or changed since its
     * last answer to it, plus the deletions.
     */
    private Object news(String mode, String device) {
        boolean news = mode.equals("retrieve") || mode.equals("news");
        boolean withDeletes = mode.equals("news") || mode.equals("announcementNew");
        if (!news && !mode.equals("announcement") && !mode.equals("announcementNew") && !mode.equals("latest")) {
            throw new HttpError(400, "unknown mode " + mode);
        }
        List<Map<String, Object>> items = new ArrayList<>(rows(seed, news ? "news" : "announcements"));
        items.sort((a, b) -> Long.compare(Long.parseLong(str(b.get("created"))), Long.parseLong(str(a.get("created")))));
        Map<String, String> sent = answered.computeIfAbsent(device, x -> new HashMap<>());
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> n : items) {
            String nid = str(n.get("nid"));
            Map<String, Object> entry;
            if (!flag(n, "published")) {
                if (withDeletes) out.put(nid, obj("delete", nid));
                continue;
            } else if (news) {
                entry = obj("title", str(n.get("title")), "body", str(n.get("body")),
                        "uri", fileBase + "images/news/" + nid + ".png", "created", str(n.get("created")));
            } else {
                String fid = str(n.get("fid"));
                entry = obj("title", str(n.get("title")), "body", str(n.get("body")),
                        "created_date", str(n.get("created")), fid, obj("url", fileBase + "announcement/" + fid + ".pdf"));
            }
            String text = Json.write(entry);
            if (!text.equals(sent.put((news ? "news/" : "announcement/") + nid, text)) || !withDeletes) {
                out.put(nid, entry);
            }
            if (mode.equals("latest")) break;
        }
        return out;
    }

    private Object trainingLocation(Req r, Kept k) {
        List<Map<String, Object>> visits = new ArrayList<>();
        for (Map<String, Object> e : entries(r.data())) {
            Map<String, Object> h = map(e, "header");
            String time = h.containsKey("checkout_time") ? "checkout_time" : "checkin_time";
            visits.add(obj("tid", need(h, "tid"), "latitude", str(h.get("latitude")),
                    "longitude", str(h.get("longitude")), time, need(h, time)));
        }
        k.trainingVisits.addAll(visits);
        return obj("result", "true");
    }

    // ---------------------------------------------------------------- customers and meetings

    private List<Map<String, Object>> customersOf(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows(seed, "customers")) {
            if (((List<?>) c.get("users")).contains(str(u.get("uid")))) out.add(c);
        }
        return out;
    }

    private Object customers(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : customersOf(u)) {
            for (Map<String, Object> p : rows(c, "contacts")) {
                out.add(obj("cid", str(c.get("cid")), "cpid", str(p.get("cpid")),
                        "customer_name", str(c.get("customer_name")), "name", str(c.get("type")),
                        "cpname", str(p.get("cpname")), "address_name", str(c.get("address_name")),
                        "addline_one", str(c.get("addline_one")), "addline_two", str(c.get("addline_two")),
                        "city_name_name", str(c.get("city")), "state", str(c.get("state")),
                        "pincode", str(c.get("pincode"))));
            }
        }
        return out;
    }

    /** Seeded counts for past months (coverage[0] is last month), then this month's: the user's customers. */
    private Object customerCounts(Map<String, Object> u) {
        List<?> coverage = (List<?>) u.get("coverage");
        YearMonth now = YearMonth.now(ZoneOffset.UTC);
        List<Object> out = new ArrayList<>();
        int id = 1;
        for (int i = coverage.size() - 1; i >= 0; i--) {
            out.add(obj("id", String.valueOf(id++), "count_date", now.minusMonths(i + 1).toString(),
                    "count", str(coverage.get(i))));
        }
        out.add(obj("id", String.valueOf(id), "count_date", now.toString(), "count", String.valueOf(customersOf(u).size())));
        return out;
    }

    private Object schedules(Map<String, Object> u) {
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : rows(seed, "meetings")) {
            if (!str(m.get("uid")).equals(str(u.get("uid")))) continue;
            long due = today + Long.parseLong(str(m.get("due_in_days"))) * 86400L;
            out.add(obj("entity_id", str(m.get("cid")), "duedate", String.valueOf(due)));
        }
        return out;
    }

    private Object questions() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> q : rows(seed, "questions")) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : q.entrySet()) row.put(e.getKey(), str(e.getValue()));
            out.add(row);
        }
        return out;
    }

    /** Stores a meeting as report/retrieve gives it back: answers keyed by question id (qlid). */
    private Object checkin(Req r, Kept k) {
        Map<String, Map<String, Object>> byTrack = new HashMap<>();
        for (Map<String, Object> q : rows(seed, "questions")) byTrack.put(str(q.get("track_id")), q);
        Map<String, Map<String, Object>> got = new LinkedHashMap<>();
        for (Map<String, Object> e : entries(r.data())) {
            Map<String, Object> h = map(e, "header");
            Map<String, String> comments = new HashMap<>();
            for (Map<String, Object> c : entries(e.getOrDefault("comments", list()))) {
                comments.put(need(c, "track_id"), str(c.get("value")));
            }
            Map<String, Object> answers = new LinkedHashMap<>();
            for (Map<String, Object> y : entries(e.getOrDefault("yesno", list()))) {
                String track = need(y, "track_id");
                Map<String, Object> q = byTrack.get(track);
                if (q == null) continue;
                answers.put(str(q.get("qlid")), obj("ans", y.containsKey("value") ? needInt(y, "value") : "0",
                        "qtype", str(q.get("qtype")), "comments", comments.get(track)));
            }
            Map<String, Object> nodes = new LinkedHashMap<>();
            for (Map<String, Object> v : entries(e.getOrDefault("visited_nodes", list()))) {
                nodes.put(String.valueOf(nodes.size()), obj("nid", needInt(v, "nid"), "fid", needInt(v, "fid"),
                        "start_time", need(v, "start_time"), "end_time", need(v, "end_time")));
            }
            String key = need(h, "device_key");
            got.put(key, obj("cid", needInt(h, "customer_id"), "cpid", needInt(h, "contact_person_id"),
                    "checkin_time", needInt(h, "checkin_time"), "device_key", key,
                    "question", answers, "visited_node", nodes));
        }
        k.checkins.putAll(got);
        return list(true);
    }

    private Object pobUpload(Req r, Kept k) {
        Map<String, Map<String, Object>> got = new LinkedHashMap<>();
        for (Map<String, Object> e : entries(r.data())) {
            Map<String, Object> h = map(e, "header");
            List<Object> values = new ArrayList<>();
            for (Map<String, Object> v : entries(e.get("values"))) {
                values.add(obj("code", need(v, "code"), "volume", needInt(v, "volume"),
                        "revenue", need(v, "revenue")));
            }
            String guid = need(h, "guid");
            got.put(guid, obj("cid", needInt(h, "cust_id"), "device_key", guid,
                    "update_time", need(h, "update_date"), "order_time", need(h, "order_date"), "values", values));
        }
        k.pobs.putAll(got);
        return list(true);
    }

    // ---------------------------------------------------------------- pitches, procedures, KYC

    private Object pitchItems() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : rows(seed, "pitches")) {
            String pid = str(p.get("pid"));
            for (Map<String, Object> item : rows(p, "items")) {
                Map<String, Object> row = obj("pid", pid, "pitch_name", str(p.get("pitch_name")),
                        "estimated_time", str(p.get("estimated_time")), "description", str(p.get("description")),
                        "img_url", fileBase + "images/pitch/" + pid + ".png");
                if (item.containsKey("nid")) {
                    Map<String, Object> prod = find("products", "nid", str(item.get("nid")));
                    row.putAll(obj("nid", str(prod.get("nid")), "fid", "0", "title", str(prod.get("title")),
                            "entity_type", "product", "uri", ""));
                } else {
                    Map<String, Object> d = find("documents", "fid", str(item.get("fid")));
                    row.putAll(obj("nid", str(((List<?>) d.get("products")).get(0)), "fid", str(d.get("fid")),
                            "title", str(d.get("title")), "entity_type", "detailed_document", "uri", documentUrl(d)));
                }
                out.add(row);
            }
        }
        return out;
    }

    private Map<String, Object> procedures() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> p : rows(seed, "procedures")) {
            List<Object> layers = new ArrayList<>();
            for (Map<String, Object> l : rows(p, "layers")) {
                layers.add(obj("layer", str(l.get("layer")), "tid", str(l.get("tid"))));
            }
            out.put(str(p.get("tid")), obj("procedure", str(p.get("procedure")), "tid", str(p.get("tid")), "layers", layers));
        }
        return out;
    }

    private Object wizard(boolean firstTime) {
        Map<String, String> names = new HashMap<>();
        for (Map<String, Object> p : rows(seed, "procedures")) {
            names.put(str(p.get("tid")), str(p.get("procedure")));
            for (Map<String, Object> l : rows(p, "layers")) names.put(str(l.get("tid")), str(l.get("layer")));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> w : rows(seed, "wizard")) {
            if (firstTime && flag(w, "deleted")) continue;
            out.add(obj("pkid", str(w.get("pkid")), "sgmntid", str(w.get("sgmntid")), "name", names.get(str(w.get("sgmntid"))),
                    "lyrid", str(w.get("lyrid")), "layer_name", names.get(str(w.get("lyrid"))),
                    "from_nid", str(w.get("from_nid")), "to_nid", str(w.get("to_nid")), "pitch_id", str(w.get("pitch_id")),
                    "question", str(w.get("question")), "deleted", flag(w, "deleted") ? "1" : "0"));
        }
        return out;
    }

    private Object surgicalRows(Kept k) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : k.surgical.values()) {
            out.add(obj("sgmntid", s.get("procedure"), "lyrid", s.get("layer"), "cid", s.get("cid"),
                    "no_of_surgery", s.get("nosurgery"), "sync_key", s.get("sync_key"), "prod_nid", s.get("nid"),
                    "prod_sku", s.get("sku"), "no_of_foils", s.get("no_of_foils"),
                    "revenue_potential", s.get("revenue_potential")));
        }
        return out;
    }

    /** Procedure KYC rows, one per customer, procedure and layer (the app's own row identity). */
    private Object surgicalUpload(Req r, Kept k) {
        Map<String, Map<String, Object>> got = new LinkedHashMap<>();
        for (Map<String, Object> e : entries(r.data())) {
            Map<String, Object> row = obj("cid", needInt(e, "cid"), "nosurgery", needInt(e, "nosurgery"),
                    "sync_key", need(e, "sync_key"), "procedure", needInt(e, "procedure"), "layer", needInt(e, "layer"),
                    "nid", needInt(e, "nid"), "sku", need(e, "sku"),
                    "revenue_potential", intOrNull(e, "revenue_potential"), "no_of_foils", intOrNull(e, "no_of_foils"));
            got.put(row.get("cid") + "|" + row.get("procedure") + "|" + row.get("layer"), row);
        }
        k.surgical.putAll(got);
        return obj("result", "true");
    }

    private Object kycFields(boolean firstTime) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : rows(seed, "kyc_fields")) {
            if (firstTime && flag(f, "deleted")) continue;
            boolean text = str(f.get("type")).equals("textfield");
            List<Object> options = new ArrayList<>();
            List<Object> tids = new ArrayList<>();
            if (text) {
                options.add("");
                tids.add("0");
            } else {
                for (Object o : (List<?>) f.get("options")) options.add(str(o));
                for (Object o : (List<?>) f.get("tids")) tids.add(str(o));
            }
            out.add(obj("id", str(f.get("id")), "name", str(f.get("name")), "type", str(f.get("type")),
                    "is_deleted", flag(f, "deleted") ? "1" : "0", "options", options, "tids", tids));
        }
        return out;
    }

    private Object demographicUpload(Req r, Kept k) {
        Map<String, Map<String, Object>> got = new LinkedHashMap<>();
        for (Map<String, Object> e : entries(r.data())) {
            Map<String, Object> row = obj("dkyc_id", needInt(e, "dkyc_id"), "cid", needInt(e, "cid"),
                    "tid", needInt(e, "tid"), "textfield", need(e, "textfield"));
            got.put(row.get("cid") + "|" + row.get("dkyc_id"), row);
        }
        k.demographic.putAll(got);
        return obj("result", "true");
    }

    private Object skus() {
        Map<String, Object> header = new LinkedHashMap<>();
        for (Map.Entry<String, Object> h : map(seed, "sku_header").entrySet()) header.put(h.getKey(), str(h.getValue()));
        List<String> tids = new ArrayList<>(header.keySet());
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : rows(seed, "skus")) {
            List<?> values = (List<?>) s.get("values");
            Map<String, Object> attributes = new LinkedHashMap<>();
            for (int i = 0; i < tids.size(); i++) {
                attributes.put("a" + (i + 1), obj("tid", tids.get(i), "value", str(values.get(i))));
            }
            list.add(obj("sku", str(s.get("sku")), "nid", str(s.get("nid")), "attributes", attributes));
        }
        return obj("header", header, "skus", list);
    }

    private Object synergyFields() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : rows(seed, "synergy_fields")) {
            out.add(obj("qid", str(f.get("qid")), "text", str(f.get("text")), "type", str(f.get("type")),
                    "deleted", flag(f, "deleted") ? "1" : "0"));
        }
        return out;
    }

    private Object synergyUpload(Req r, Kept k) {
        Map<String, Map<String, Object>> got = new LinkedHashMap<>();
        for (Map<String, Object> e : entries(r.data())) {
            String cid = e.containsKey("cid") ? needInt(e, "cid") : "";
            Map<String, Object> row = obj("cid", cid, "ques_id", needInt(e, "ques_id"), "value", need(e, "value"));
            got.put(cid + "|" + row.get("ques_id"), row);
        }
        k.synergy.putAll(got);
        return obj("result", "true");
    }

    private Object targetUpload(Req r, Kept k) {
        Map<String, Map<String, Object>> got = new LinkedHashMap<>();
        for (Map<String, Object> e : entries(r.data())) {
            Map<String, Object> row = obj("month", needInt(e, "month"), "year", needInt(e, "year"),
                    "value", need(e, "value"), "type", need(e, "type"));
            got.put(row.get("year") + "|" + row.get("month") + "|" + row.get("type"), row);
        }
        k.targets.putAll(got);
        return list(true);
    }

    // ---------------------------------------------------------------- placeholder files

    private static final int[] COLOURS = {0x2E7D32, 0x1565C0, 0xC62828, 0xF9A825, 0x6A1B9A, 0x00838F, 0xEF6C00, 0x5D4037};

    private void makeFiles() {
        for (Map<String, Object> p : rows(seed, "products")) {
            String nid = str(p.get("nid"));
            image("product", nid);
            if (p.containsKey("brochure_fid")) files.put("brochure/" + nid + "_brochure.pdf", pdf(p.get("title") + " - brochure"));
            if (p.containsKey("video_fid")) files.put("video/" + nid + "_video.mp4", mp4(str(p.get("title"))));
        }
        for (Map<String, Object> d : rows(seed, "documents")) {
            String name = str(d.get("filename"));
            files.put(documentPath(d), name.endsWith(".pdf") ? pdf(str(d.get("title"))) : mp4(str(d.get("title"))));
        }
        for (Map<String, Object> t : rows(seed, "trainings")) {
            String nid = str(t.get("nid"));
            image("training", nid);
            String title = html(str(t.get("title")));
            files.put("training/" + nid + ".html", new Asset("text/html; charset=utf-8", ("<!DOCTYPE html><html><head>"
                    + "<meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                    + html(str(t.get("summary"))) + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        }
        for (Map<String, Object> n : rows(seed, "news")) image("news", str(n.get("nid")));
        for (Map<String, Object> a : rows(seed, "announcements")) {
            files.put("announcement/" + str(a.get("fid")) + ".pdf", pdf(str(a.get("title"))));
        }
        for (Map<String, Object> p : rows(seed, "pitches")) image("pitch", str(p.get("pid")));
        for (Map<String, Object> u : rows(seed, "users")) image("user", str(u.get("uid")));
    }

    private void image(String kind, String id) {
        files.put("images/" + kind + "/" + id + ".png", png(COLOURS[Math.floorMod(id.hashCode(), COLOURS.length)]));
    }

    /** A 48x48 PNG of one solid colour. */
    private static Asset png(int rgb) {
        int side = 48;
        byte[] raw = new byte[side * (1 + side * 3)];
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int at = y * (1 + side * 3) + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw);
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(b);
            o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(side).putInt(side).put(new byte[] {8, 2, 0, 0, 0}).array());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return new Asset("image/png", b.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    /** A one-page PDF showing the title. */
    private static Asset pdf(String title) {
        String text = title.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 14 Tf 24 90 Td (" + text + ") Tj 0 -24 Td /F1 10 Tf (Placeholder document) Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 160] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) b.append(String.format("%010d 00000 n \n", off));
        b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return new Asset("application/pdf", b.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Not a playable video: an MP4 "ftyp" box and a "free" box saying it is a placeholder. */
    private static Asset mp4(String title) {
        byte[] note = ("Placeholder video, not playable: " + title).getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + note.length);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + note.length).put("free".getBytes(StandardCharsets.US_ASCII)).put(note);
        return new Asset("video/mp4", b.array());
    }

    // ---------------------------------------------------------------- small helpers

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? Collections.emptyList() : (List<Map<String, Object>>) v;
    }

    private Map<String, Object> find(String kind, String key, String value) {
        for (Map<String, Object> m : rows(seed, kind)) {
            if (str(m.get(key)).equals(value)) return m;
        }
        throw new HttpError(404, "no " + kind + " with " + key + " " + value);
    }

    /** The rows of an upload: a JSON array, or an object keyed by position; each must be an object. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> entries(Object data) {
        Iterable<?> items;
        if (data instanceof List) items = (List<?>) data;
        else if (data instanceof Map) items = ((Map<?, ?>) data).values();
        else throw new HttpError(400, "expected an array or object");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : items) {
            if (!(o instanceof Map)) throw new HttpError(400, "expected objects");
            out.add((Map<String, Object>) o);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (!(v instanceof Map)) throw new HttpError(400, "missing object " + key);
        return (Map<String, Object>) v;
    }

    private static String need(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v == null || v instanceof Map || v instanceof List) throw new HttpError(400, "missing " + key);
        return str(v);
    }

    private static String needInt(Map<String, Object> m, String key) {
        String v = need(m, key).trim();
        if (!v.matches("-?\\d+")) throw new HttpError(400, key + " must be an integer");
        return v;
    }

    private static String intOrNull(Map<String, Object> m, String key) {
        String v = need(m, key).trim();
        return v.equalsIgnoreCase("null") ? "null" : needInt(m, key);
    }

    private static boolean flag(Map<String, Object> m, String key) {
        return Boolean.TRUE.equals(m.get(key));
    }

    /** Scalars as the app reads them: text, with whole numbers as plain digits. */
    private static String str(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        Collections.addAll(l, items);
        return l;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String randomText() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String hex(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
