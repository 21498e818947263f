// Stand-in for the servers this app talks to, which can't be had here: the app's backend (every route of
// com.torravio.forme data/api/ServerClient.kt, inside the ApiResponse envelope) and the radio's feeds
// (com.galrevik.fm.mx data/api/Api.kt and ServerClient.kt, and GetStreamingUrl's stream redirects).
// JDK and ZXing, bound to 127.0.0.1. It serves the JSON files in stubs/server/data (system property
// stubserver.data), with the little state the app's jobs show: users, sessions, points, histories, likes.
// Reward codes are drawn as PNG images with ZXing.
// Run from the project root: java -cp <zxing core and javase jars> stubs/server/StubServer.java [port]
// In tests: StubServer s = StubServer.start(0); s.url(); s.setMaintenance(true); s.setMinVersion(20000); s.received("/configuration"); s.reset(); s.stop();
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the backend and radio routes by matching each request's method and raw path, in the order
 * they were registered, against patterns where every {name} becomes a capture group. Backend
 * routes record the request body, then reply in an OK envelope with the handler's data and extra
 * fields; a thrown Ko instead gives a KO envelope, and maintenance gives a 503 reply. Radio and
 * image routes send their reply as it is. JSON replies get {base} and {country} filled in.
 * Handlers edit the maps loaded from the data files in place, so reset() reloads them. Backend
 * routes that need a user find it through the FORME cookie that login sets.
 */
@SuppressWarnings("unchecked")
public class StubServer {

    private interface Handler { Object handle(Req r) throws IOException; }

    private record Route(String method, Pattern path, boolean api, Handler handler) {}

    /** A reply sent as it is, outside the ApiResponse envelope. */
    private record Raw(int status, String type, byte[] body, String location) {}

    /** A "KO" reply: its code, message and any other envelope fields (userHash, url, title, image). */
    private static class Ko extends RuntimeException {
        final Map<String, Object> envelope;

        Ko(int code, String message, Object... extra) {
            super(message);
            envelope = map("status", "KO", "code", code, "message", message);
            envelope.putAll(map(extra));
        }
    }

    private static final String COOKIE = "FORME";

    private final Path dir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
    private final Map<String, Object> db = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    /** Each user's bubbles and rewards histories, newest first, by user id. */
    private final Map<Object, Map<String, Object>> histories = new HashMap<>();
    private final Set<Object> liked = new HashSet<>();
    private final Map<String, Object> received = new java.util.concurrent.ConcurrentHashMap<>();
    private final HttpServer http;
    private volatile boolean maintenance;
    private volatile int minVersion;

    public static void main(String[] args) throws IOException {
        System.out.println("Stub server on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    /** Starts a server with fresh state on the given port, or on a free one for port 0. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** While on, every backend route answers HTTP 503 with the maintenance reply. */
    public void setMaintenance(boolean on) { maintenance = on; }

    /** The body of the last backend request to this path (an empty map for none), or null if none came. */
    public Object received(String path) { return received.get(path); }

    /** The min_version /configuration sends; the app compares it with its own version, 1.5.0 = 10500. */
    public void setMinVersion(int version) { minVersion = version; }

    /** Back to the state the data files give: no sessions, likes or requests, out of maintenance. */
    public void reset() throws IOException {
        for (String name : List.of("users", "configuration", "widgets", "bubbles", "glups", "polls", "radio", "pages"))
            db.put(name, new Json(Files.readString(dir.resolve(name + ".json"))).value());
        sessions.clear();
        // The histories in bubbles.json are the demo user's (the first in users.json); any other user starts empty.
        histories.clear();
        histories.put(((Map<String, Object>) list(db.get("users")).get(0)).get("id"),
            map("bubbles", obj("bubbles").get("history"), "rewards", obj("bubbles").get("rewardsHistory")));
        liked.clear();
        received.clear();
        maintenance = false;
        minVersion = num(obj("configuration").get("min_version"));
    }

    private StubServer(int port) throws IOException {
        reset();

        api("POST", "/user/login", this::login);
        api("POST", "/user/register", this::register);
        api("POST", "/user/editProfile", this::editProfile);
        api("POST", "/user/recoveryPassword", r -> {
            r.extra.put("message", "Te enviamos un correo para recuperar tu contraseña.");
            return null;
        });
        api("POST", "/user/logout", r -> {
            sessions.remove(r.session());
            return null;
        });
        api("GET", "/user/getProfile", r -> profile(r.user()));
        api("GET", "/user/getReferralCode", r -> map("referralCode", r.user().get("referralCode"), "qr", "{base}/img/qr.png"));
        api("POST", "/user/updateCountry", r -> {
            r.user().put("state", r.body().get("state"));
            return null;
        });
        api("POST", "/terms/accept", r -> {
            found(user("userHash", r.body().get("userHash"))).put("termsPending", false);
            return null;
        });
        api("POST", "/configuration", r -> {
            Map<String, Object> configuration = new LinkedHashMap<>(obj("configuration"));
            configuration.put("min_version", minVersion);
            // A module is left out of the configuration of the countries it is "off" in.
            configuration.put("modules", list(configuration.get("modules")).stream()
                .filter(m -> !list(((Map<String, Object>) m).getOrDefault("off", List.of())).contains(r.country())).toList());
            return configuration;
        });
        api("GET", "/home/{width}/{grid}", r -> obj("widgets").get("home"));
        api("GET", "/microsite/{id}/{width}/{grid}", r -> found(((Map<String, Object>) obj("widgets").get("microsites")).get(r.p(1))));
        api("POST", "/home/counttap/{id}", r -> null);
        api("GET", "/notification/home/{width}/{grid}", r -> obj("widgets").get("notifications"));
        api("GET", "/notification/home-ids", r -> list(obj("widgets").get("notifications")).stream().map(n -> ((Map<String, Object>) n).get("id")).toList());
        api("GET", "/bubbles/points", r -> bubbles(r.user(), List.of()));
        api("GET", "/bubbles/home/{icon}/{image}", r -> bubbles(r.user(), list(obj("bubbles").get("categories")).stream().map(c -> {
            // Each category comes with its first page (page 0); the app asks for the next ones.
            Map<String, Object> category = new LinkedHashMap<>((Map<String, Object>) c);
            List<Object> rewards = list(category.get("rewards"));
            category.put("rewards", rewards.subList(0, Math.min(rewards.size(), num(obj("configuration").get("default_pagination")))));
            return category;
        }).toList()));
        api("GET", "/bubbles/detailinfo", r -> map("bubbles", bubbles(r.user(), null).get("bubbles"), "actions", obj("bubbles").get("actions")));
        api("GET", "/bubbles/reward/category/{id}/{page}", r -> page(r, list(category(r.p(1)).get("rewards")), Integer.parseInt(r.p(2)), 0));
        api("GET", "/bubbles/detail/{historyId}/{step}/{width}/{rcId}", this::rewardDetail);
        api("GET", "/bubbles/exchange/reward/{historyId}/{step}", this::exchange);
        api("POST", "/bubbles/add", this::addBubbles);
        api("GET", "/bubbles/history/bubbles/{page}", r -> record(r, history(r.user(), "bubbles"), r.p(1)));
        api("GET", "/bubbles/history/rewards/{width}/{page}", r -> record(r, history(r.user(), "rewards"), r.p(2)));
        api("PUT", "/bubbles/history/reward/remove/{historyId}", r -> {
            history(r.user(), "rewards").removeIf(w -> r.p(1).equals(((Map<String, Object>) w).get("hId")));
            return null;
        });
        api("GET", "/rule/home", r -> list(obj("bubbles").get("rules")).subList(0, 2));
        api("GET", "/rule/list", r -> obj("bubbles").get("rules"));
        api("POST", "/code/validate", r -> found(((Map<String, Object>) obj("bubbles").get("scan")).get(r.body().get("data")), 10040, "Código no reconocido"));
        api("GET", "/glup/home/{width}", r -> glups(r, null, null));
        api("GET", "/glup/dynamic/{id}/home/{width}", r -> glups(r, r.p(1), null));
        api("POST", "/glup/search/{width}", r -> glups(r, null, r.body().get("search")));
        api("POST", "/glup/dynamic/{id}/search/{width}", r -> glups(r, r.p(1), r.body().get("search")));
        api("POST", "/likes/switch", r -> {
            if (!liked.remove(r.body().get("id"))) liked.add(r.body().get("id"));
            return null;
        });
        api("GET", "/poll/{id}", r -> poll((Map<String, Object>) found(obj("polls").get(r.p(1))), 0));
        api("POST", "/poll/answer", this::answer);

        // Images and web pages the data links to; a page holds the links of its entry in pages.json.
        raw("GET", "/img/{name}", r -> new Raw(200, "image/png", Files.readAllBytes(dir.resolve("placeholder.png")), null));
        raw("GET", "/codes/{type}/{code}", r -> new Raw(200, "image/png", codeImage(r.p(1), r.p(2)), null));
        raw("GET", "/web/{page}", r -> new Raw(200, "text/html; charset=utf-8", ("<html><body><h1>" + r.p(1) + "</h1>"
            + String.join("", list(obj("pages").getOrDefault(r.p(1), List.of())).stream().map(l -> "<a href=\"" + l + "\">" + l + "</a>").toList())
            + "</body></html>").getBytes(UTF_8), null));

        // The radio's feeds: the stream is chosen per country, the schedule and share text per country code.
        raw("GET", "/player_connection_api/select_url", r ->
            List.of(map("station", 1, "url", "{base}/stream/" + r.query("country") + ".mp3", "connection", r.query("conn"), "_ccfmurl", "")));
        raw("GET", "/prod/{country}/programacion.json", this::schedule);
        raw("GET", "/public-content/{country}/programacion/programacion.json", this::schedule);
        raw("GET", "/public-content/{country}/redes/redes.txt", r -> new Raw(200, "text/plain; charset=utf-8", obj("radio").get("redes").toString().getBytes(UTF_8), null));
        raw("GET", "/now_playing_api/now_playing/id_station/{id}", r -> obj("radio").get("nowPlaying"));
        raw("GET", "/api/listen", r -> new Raw(302, "text/plain", new byte[0], url() + "/stream/samcloud-" + r.query("sid") + ".mp3"));
        raw("GET", "/api/livestream-redirect/{name}", r -> new Raw(302, "text/plain", new byte[0], url() + "/stream/" + r.p(1)));
        raw("GET", "/stream/{name}", r -> new Raw(200, "audio/mpeg", new byte[0], null));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    private void api(String method, String path, Handler handler) { route(method, path, true, handler); }

    private void raw(String method, String path, Handler handler) { route(method, path, false, handler); }

    private void route(String method, String path, boolean api, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), api, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            for (Route route : routes) {
                Matcher m = route.path().matcher(ex.getRequestURI().getRawPath());
                if (!route.method().equals(ex.getRequestMethod()) || !m.matches()) continue;
                Req r = new Req(ex, m);
                if (route.api()) received.put(ex.getRequestURI().getRawPath(), r.body);
                if (!route.api()) {
                    send(ex, r.country(), 200, route.handler().handle(r));
                } else if (maintenance) {
                    send(ex, r.country(), 503, new Ko(503, "Estamos mejorando la app. Vuelve en unos minutos.", "title", "En mantenimiento",
                        "image", "{base}/img/maintenance.png", "data", map("title", "En mantenimiento")).envelope);
                } else {
                    Map<String, Object> envelope;
                    try {
                        // A reply with no data still carries an empty object: the app maps "data" into a non-null value.
                        envelope = map("status", "OK", "code", 200, "data", Objects.requireNonNullElse(route.handler().handle(r), Map.of()));
                        envelope.putAll(r.extra);
                    } catch (Ko ko) {
                        envelope = ko.envelope;
                    }
                    send(ex, r.country(), 200, envelope);
                }
                return;
            }
            send(ex, "", 404, new Raw(404, "text/plain", "Not found".getBytes(UTF_8), null));
        } catch (RuntimeException e) {
            send(ex, "", 500, new Ko(500, String.valueOf(e)).envelope);
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, String country, int status, Object out) throws IOException {
        Raw raw = out instanceof Raw given ? given : new Raw(status, "application/json; charset=utf-8",
            Json.write(out).replace("{base}", url()).replace("{country}", country).getBytes(UTF_8), null);
        if (raw.location() != null) ex.getResponseHeaders().set("Location", raw.location());
        ex.getResponseHeaders().set("Content-Type", raw.type());
        ex.sendResponseHeaders(raw.status(), raw.body().length == 0 ? -1 : raw.body().length);
        ex.getResponseBody().write(raw.body());
    }

    // Users and sessions

    private Object login(Req r) {
        Map<String, Object> body = r.body(), u;
        if (body.containsKey("fuid")) {
            // Facebook: a user registered with this Facebook id logs in; anyone else is sent to register.
            u = user("fuid", body.get("fuid"));
            if (u == null) return map("isRegistered", false);
        } else {
            u = user("email", body.get("email"));
            if (u == null || !Objects.equals(u.get("password"), body.get("password")))
                throw new Ko(10008, "El email o la contraseña no son correctos.");
        }
        if (Boolean.TRUE.equals(u.get("termsPending")))
            throw new Ko(15013, "Debes aceptar los nuevos términos y condiciones.", "userHash", u.get("userHash"), "url", "{base}/web/terms");
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        Map<String, Object> out = profile(u);
        out.put("isRegistered", true);
        return out;
    }

    private Object register(Req r) {
        Map<String, Object> body = r.body();
        if (body.get("email") != null && user("email", body.get("email")) != null)
            throw new Ko(10010, "Ya existe una cuenta con ese email.");
        Map<String, Object> u = new LinkedHashMap<>();
        for (String key : List.of("email", "password", "firstname", "lastname", "state", "genre", "phone"))
            u.put(key, body.get(key));
        String id = "u" + (list(db.get("users")).size() + 1);
        // The app sends the birth date as dd/MM/yyyy and reads it back as yyyy-MM-dd HH:mm:ss.
        String[] birth = String.valueOf(body.get("birthDateStr")).split("/");
        u.putAll(map("id", id, "internaliaUserId", "i" + id, "userHash", "h" + id, "fuid", body.get("userId"),
            "isSocial", body.get("userId") != null, "pushEnabled", Boolean.TRUE.equals(body.get("pushEnabled")),
            "birthDate", map("date", birth.length == 3 ? birth[2] + "-" + birth[1] + "-" + birth[0] + " 00:00:00" : null,
                "timezone", "UTC", "timezone_type", 3),
            "address", map(), "referralCode", id.toUpperCase() + "-FORME", "points", 0));
        list(db.get("users")).add(u);
        return map("id", id, "pushEnabled", u.get("pushEnabled"));
    }

    private Object editProfile(Req r) {
        Map<String, Object> u = r.user(), body = r.body();
        Object newPassword = body.get("newPassword");
        if (newPassword != null && !newPassword.toString().isEmpty()) {
            if (!Objects.equals(u.get("password"), body.get("oldPassword")))
                throw new Ko(10008, "La contraseña actual no es correcta.");
            u.put("password", newPassword);
        }
        for (String key : List.of("firstname", "lastname", "genre", "state", "address", "phone"))
            if (body.containsKey(key)) u.put(key, body.get(key));
        if (body.containsKey("isPushEnabled")) u.put("pushEnabled", body.get("isPushEnabled"));
        return null;
    }

    private Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> out = new LinkedHashMap<>(u);
        out.remove("password");
        return out;
    }

    private Map<String, Object> user(String key, Object value) {
        for (Object u : list(db.get("users")))
            if (value != null && value.toString().equalsIgnoreCase(String.valueOf(((Map<String, Object>) u).get(key))))
                return (Map<String, Object>) u;
        return null;
    }

    // Bubbles and rewards

    private Map<String, Object> bubbles(Map<String, Object> u, Object categories) {
        return map("bubbles", map("now", u.get("points"), "danger", obj("bubbles").get("danger")),
            "categories", categories, "showPincodesIcon", true);
    }

    /** /bubbles/add serves pincodes, poll rewards and loyalty actions: the body's type tells which. */
    private Object addBubbles(Req r) {
        Map<String, Object> u = r.user();
        String type = String.valueOf(r.body().get("type"));
        int points;
        Object concept;
        if (type.equals("PINCODE_TYPE")) {
            Object code = String.valueOf(((Map<String, Object>) r.body().get("data")).get("code")).trim().toUpperCase();
            points = num(found(((Map<String, Object>) obj("bubbles").get("pincodes")).get(code), 10030, "El código no es válido."));
            u.put("pincodes", num(u.get("pincodes")) + 1);
            concept = "Código " + code;
        } else {
            String slug = type.startsWith("action-answer-pool-") ? "action-answer-pool" : type;
            Map<String, Object> action = list(obj("bubbles").get("actions")).stream().map(a -> (Map<String, Object>) a)
                .filter(a -> slug.equals(a.get("slug"))).findFirst().orElse(map());
            points = num(action.get("bubbles"));
            concept = action.get("name");
        }
        int total = num(u.get("points")) + points;
        u.put("points", total);
        if (points > 0) event(u, "ACCUMULATION", points, concept);
        // One shape for both replies: BubblesAdded (pincodes, polls) and LoyaltyResponse (loyalty actions).
        return map("points", points, "actionPoints", points, "totalPoints", total,
            "status", "OK", "code", 200, "data", map("points", points));
    }

    private Object rewardDetail(Req r) {
        Map<String, Object> w = reward(r, r.p(1));
        boolean done = Integer.parseInt(r.p(2)) > 1 || "INTERCHANGED".equals(w.get("state"));
        return map("template", done ? "FINISH_TEMPLATE" : "DETAIL_TEMPLATE",
            "header", map("image", w.get("image"), "bubbles", w.get("bubbles")),
            "bodyTop", map("category", w.get("category"), "title", w.get("title"),
                "bubbles", map("status", done ? "INTERCHANGED" : "AVAILABLE", "price", w.get("bubbles"), "text", done ? "Canjeado" : null)),
            "body", map("description", map("text", w.get("description"), "type", "DESCRIPTION_PLAIN_TYPE"), "type", w.get("codeType"),
                "code", done ? w.get("code") : null, "imageCode", done ? codeImageUrl(w) : null, "is_url", false),
            "bodyBottom", map("terms", "{base}/web/terms"),
            "button", map("active", !done, "isPhysical", w.get("physical"), "text", "Canjear",
                "action", map("link", "forme://bubbles/detail/" + r.p(1) + "/2")));
    }

    private Object exchange(Req r) {
        Map<String, Object> u = r.user(), w = reward(r, r.p(1));
        int points = num(u.get("points")), price = num(w.get("bubbles"));
        if (points < price) throw new Ko(10050, "No tienes burbujas suficientes para este beneficio.");
        u.put("points", points - price);
        event(u, "REDEMPTION", price, w.get("title"));
        // The exchange is a new entry of the rewards history, with its own id, that opens as done.
        Map<String, Object> exchanged = new LinkedHashMap<>(w);
        exchanged.putAll(map("hId", w.get("hId") + "-" + UUID.randomUUID().toString().substring(0, 8), "stepId", 2, "state", "INTERCHANGED"));
        history(u, "rewards").add(0, exchanged);
        // The app loads the next step of the reward from this link.
        return map("action", map("link", "forme://bubbles/detail/" + r.p(1) + "/" + (Integer.parseInt(r.p(2)) + 1)));
    }

    private Map<String, Object> category(String id) {
        for (Object c : list(obj("bubbles").get("categories")))
            if (id.equals(((Map<String, Object>) c).get("id"))) return (Map<String, Object>) c;
        throw new Ko(404, "Categoría no encontrada");
    }

    /** A reward of the catalogue or of the session user's rewards history. */
    private Map<String, Object> reward(Req r, String historyId) {
        Map<String, Object> u = sessions.get(r.session());
        List<Object> all = new ArrayList<>(u == null ? List.of() : history(u, "rewards"));
        for (Object c : list(obj("bubbles").get("categories"))) all.addAll(list(((Map<String, Object>) c).get("rewards")));
        for (Object w : all)
            if (historyId.equals(((Map<String, Object>) w).get("hId"))) return (Map<String, Object>) w;
        throw new Ko(404, "Beneficio no encontrado");
    }

    private Object record(Req r, List<Object> all, String page) {
        return map("events", page(r, all, Integer.parseInt(page), 1), "paginate", r.extra.get("paginate"));
    }

    /** The user's "bubbles" or "rewards" history, newest first. */
    private List<Object> history(Map<String, Object> u, String kind) {
        return list(histories.computeIfAbsent(u.get("id"), id -> map("bubbles", new ArrayList<>(), "rewards", new ArrayList<>())).get(kind));
    }

    /** Puts a bubbles event at the top of the user's history. */
    private void event(Map<String, Object> u, String type, int points, Object concept) {
        List<Object> events = history(u, "bubbles");
        events.add(0, map("id", "e" + (events.size() + 1), "type", type, "points", points, "concept", concept,
            "createdAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
    }

    /** Where the image of a reward's code is: drawn from the code for a QR or barcode, the placeholder otherwise. */
    private static String codeImageUrl(Map<String, Object> w) {
        Object type = w.get("codeType");
        return "IMG_QR".equals(type) || "IMG_BARCODE".equals(type)
            ? "{base}/codes/" + type + "/" + URLEncoder.encode(String.valueOf(w.get("code")), UTF_8) : "{base}/img/code.png";
    }

    /**
     * The code as a PNG: a QR code, or a barcode, EAN-13 for 13 digits and Code 128 otherwise; at the size the
     * reward's details show it (200dp square, 120dp high), so that it needs no scaling.
     */
    private static byte[] codeImage(String type, String code) throws IOException {
        boolean qr = type.equals("IMG_QR");
        BarcodeFormat format = qr ? BarcodeFormat.QR_CODE : code.matches("\\d{13}") ? BarcodeFormat.EAN_13 : BarcodeFormat.CODE_128;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            MatrixToImageWriter.writeToStream(new MultiFormatWriter().encode(code, format, qr ? 200 : 300, qr ? 200 : 120), "PNG", png);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        return png.toByteArray();
    }

    // Glups and polls

    private Object glups(Req r, String id, Object search) {
        Map<String, Object> u = sessions.get(r.session());
        int pincodes = u == null ? 0 : num(u.get("pincodes"));
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Object> group : obj("glups").entrySet()) {
            if (id != null && !id.equals(group.getKey())) continue;
            for (Object item : list(group.getValue())) {
                Map<String, Object> g = new LinkedHashMap<>((Map<String, Object>) item);
                if (search != null && !(g.get("title") + " " + g.get("description")).toLowerCase().contains(search.toString().toLowerCase()))
                    continue;
                // A locked glup opens once the user has entered quantityForUnlocked pincodes.
                Map<String, Object> lock = (Map<String, Object>) g.remove("contentLocked");
                if (lock != null && pincodes < num(lock.get("quantityForUnlocked"))) {
                    if ("0".equals(r.query("withBlocked"))) continue;
                    lock = new LinkedHashMap<>(lock);
                    lock.put("cont", pincodes);
                    g.put("contentLocked", lock);
                }
                boolean like = liked.contains(g.get("id"));
                g.put("liked", like);
                g.put("likes", num(g.get("likes")) + (like ? 1 : 0));
                out.add(g);
            }
        }
        String page = r.query("page");
        return page(r, out, page == null ? 1 : Integer.parseInt(page), 1);
    }

    private Object poll(Map<String, Object> poll, int index) {
        List<Object> questions = list(poll.get("questions"));
        // No question left: the app ends the poll and claims its bubbles.
        return map("title", poll.get("title"), "question", index < questions.size() ? questions.get(index) : null);
    }

    private Object answer(Req r) {
        Object questionId = r.body().get("questionId");
        for (Object poll : obj("polls").values()) {
            List<Object> questions = list(((Map<String, Object>) poll).get("questions"));
            for (int i = 0; i < questions.size(); i++)
                if (((Map<String, Object>) questions.get(i)).get("id").equals(questionId)) return poll((Map<String, Object>) poll, i + 1);
        }
        throw new Ko(404, "Pregunta no encontrada");
    }

    /** The radio picks the day's list by its position (day of week), so days 0 to 7 all carry the programs. */
    private Object schedule(Req r) {
        List<Object> days = new ArrayList<>();
        for (int day = 0; day < 8; day++) days.add(map("day", String.valueOf(day), "programs", obj("radio").get("programs")));
        return map("id_request", "1", "country_id", "1", "country_name", r.p(1), "country_code", r.p(1), "dayparting", days);
    }

    // Helpers

    /** One page of a list (first = number of the first page); the paginate goes into the envelope. */
    private List<Object> page(Req r, List<Object> all, int page, int first) {
        int limit = r.query("limit") == null ? 0 : Integer.parseInt(r.query("limit"));
        if (limit <= 0) limit = num(obj("configuration").get("default_pagination"));
        int from = Math.min(all.size(), Math.max(0, (page - first) * limit)), to = Math.min(all.size(), from + limit);
        r.extra.put("paginate", map("current", page, "prev", page > first ? page - 1 : 0, "next", to < all.size() ? page + 1 : 0,
            "itemCount", to - from, "totalCount", all.size()));
        return all.subList(from, to);
    }

    private Map<String, Object> obj(String name) { return (Map<String, Object>) db.get(name); }

    private static List<Object> list(Object o) { return (List<Object>) o; }

    private static int num(Object o) { return o == null ? 0 : ((Number) o).intValue(); }

    private static <T> T found(T o) { return found(o, 404, "No encontrado"); }

    private static <T> T found(T o, int code, String message) {
        if (o == null) throw new Ko(code, message);
        return o;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private final class Req {
        final HttpExchange ex;
        final Matcher m;
        final Object body;
        /** Envelope fields besides status, code and data (message, paginate). */
        final Map<String, Object> extra = new LinkedHashMap<>();

        Req(HttpExchange ex, Matcher m) throws IOException {
            this.ex = ex;
            this.m = m;
            String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            body = text.isBlank() ? Map.of() : new Json(text).value();
        }

        String p(int group) { return URLDecoder.decode(m.group(group), UTF_8); }

        Map<String, Object> body() { return (Map<String, Object>) body; }

        String query(String key) {
            String query = ex.getRequestURI().getRawQuery();
            if (query != null)
                for (String pair : query.split("&"))
                    if (pair.startsWith(key + "=")) return URLDecoder.decode(pair.substring(key.length() + 1), UTF_8);
            return null;
        }

        String country() { return Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("X-app-country"), "PE"); }

        /** The session token of the FORME cookie that login set. */
        String session() {
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null)
                for (String cookie : cookies.split(";"))
                    if (cookie.trim().startsWith(COOKIE + "=")) return cookie.trim().substring(COOKIE.length() + 1);
            return null;
        }

        Map<String, Object> user() {
            return found(sessions.get(session()), 10020, "Tu sesión ha caducado. Vuelve a iniciar sesión.");
        }
    }

    /** Just enough JSON: objects, arrays, strings, numbers, true, false and null. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                boolean object = c == '{';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == (object ? '}' : ']')) i++;
                else do {
                    if (object) {
                        skip();
                        String key = string();
                        skip();
                        i++; // the colon
                        m.put(key, value());
                    } else {
                        l.add(value());
                    }
                    skip();
                } while (s.charAt(i++) == ',');
                return object ? m : l;
            }
            if (c == '"') return string();
            for (Object literal : new Object[] {true, false, null})
                if (s.startsWith(String.valueOf(literal), i)) {
                    i += String.valueOf(literal).length();
                    return literal;
                }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            for (i++; s.charAt(i) != '"'; i++) {
                char c = s.charAt(i);
                if (c == '\\') {
                    c = s.charAt(++i);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                        i += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) {
                        c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    }
                }
                b.append(c);
            }
            i++;
            return b.toString();
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        static String write(Object o) {
            if (o instanceof Map<?, ?> m) {
                StringJoiner j = new StringJoiner(",", "{", "}");
                m.forEach((k, v) -> j.add(write(k) + ":" + write(v)));
                return j.toString();
            }
            if (o instanceof List<?> l) {
                StringJoiner j = new StringJoiner(",", "[", "]");
                l.forEach(v -> j.add(write(v)));
                return j.toString();
            }
            if (o instanceof String str) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : str.toCharArray())
                    b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                return b.append('"').toString();
            }
            return String.valueOf(o);
        }
    }
}
