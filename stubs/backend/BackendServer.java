/*
 * Stand-in for the app's own backend (config, contacts and occasions, categories, cards, timeline, history,
 * feedback, media upload reservations and the encrypted upload store, surprise creation, test login, the
 * checkout web page), for the social-network data import service (SNDS) with its Graph reads, and for the
 * image and video hosts that their replies name. A small HTTP server on localhost (port 8765) that keeps each
 * user's state in memory; catalogue.json and seed.json next to this file hold the catalogue and the seed data.
 * In-process: new BackendServer().start(8765) ... stop(). Alone: java backend.BackendServer [port]
 * (run from the project directory, or with -Dbackend.dir=<folder of the data files>).
 */
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    public static final int PORT = 8765;
    private static final int PAGE_SIZE = 10;
    private static final String TILE_ORDER = "friendOccasion holiday marketing";
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);

    /** What one user has stored on the backend. Tests may read it through user(token). */
    public static final class User {
        public final List<JSONObject> contacts = new ArrayList<>();
        /** The create requests received, each with the "cdsId" and "status" given to it. */
        public final List<JSONObject> surprises = new ArrayList<>();
        public final List<String> feedback = new ArrayList<>();
        public boolean connected;
        public String socialToken;
    }

    private static final class Upload {
        final long size;
        final byte[] key;
        final byte[] iv;
        byte[] plain;

        Upload(long size, byte[] key, byte[] iv) {
            this.size = size;
            this.key = key;
            this.iv = iv;
        }
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private final String catalogueText;
    private final JSONObject seed;
    private final byte[] clip;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final User defaultUser;
    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Set<String> surpriseIds = new HashSet<>();
    private JSONObject catalogue;
    private String base;
    private HttpServer server;

    public BackendServer() throws IOException {
        catalogueText = new String(data("catalogue.json"), UTF_8);
        clip = data("clip.mp4");
        try {
            seed = new JSONObject(new String(data("seed.json"), UTF_8));
            defaultUser = newUser(seed.getJSONObject("defaultUser"));
            JSONArray users = seed.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                usersByName.put(user.getString("username"), newUser(user));
                passwords.put(user.getString("username"), user.getString("password"));
            }
        } catch (JSONException e) {
            throw new IOException("seed.json: " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Backend stand-in at " + backend.base());
    }

    /** Listens on the loopback address; port 0 picks a free port. */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        try {
            catalogue = new JSONObject(catalogueText.replace("{base}", base));
        } catch (JSONException e) {
            throw new IOException("catalogue.json: " + e.getMessage(), e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return base;
    }

    /** The state behind an x-amz-access-token value; null is the default user, an unknown token a new user. */
    public synchronized User user(String accessToken) {
        return accessToken == null ? defaultUser : usersByToken.computeIfAbsent(accessToken, t -> new User());
    }

    /** The decrypted bytes uploaded for a media token, or null. */
    public synchronized byte[] uploaded(String mediaToken) {
        Upload upload = uploads.get(mediaToken);
        return upload == null ? null : upload.plain;
    }

    private User newUser(JSONObject json) throws JSONException {
        User user = new User();
        JSONArray contacts = json.optJSONArray("contacts");
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            user.contacts.add(contacts.getJSONObject(i));
        }
        return user;
    }

    /** A data file: -Dbackend.dir, else stubs/backend under the working directory, else the class path. */
    private static byte[] data(String name) throws IOException {
        File file = new File(System.getProperty("backend.dir", "stubs/backend"), name);
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new FileNotFoundException(file.getAbsolutePath());
            }
            return in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        query(exchange.getRequestURI().getRawQuery()), body, exchange.getRequestHeaders());
            }
        } catch (JSONException | IllegalArgumentException | DateTimeParseException e) {
            reply = text(400, "Bad request: " + e.getMessage());
        } catch (Exception e) {
            reply = text(500, "Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        exchange.getResponseBody().write(reply.body);
        exchange.close();
    }

    private Reply route(String method, String path, Map<String, String> query, byte[] body, Headers headers)
            throws Exception {
        User user = user(headers.getFirst("x-amz-access-token"));
        if (path.equals("/webservice")) {
            return webservice(method, query, body, headers);
        }
        if (method.equals("GET")) {
            switch (path) {
            case "/config":
                return json(200, new JSONObject().put("config", catalogue.getJSONObject("config")));
            case "/contacts":
                return contacts(user);
            case "/categories":
                return json(200, categories());
            case "/cards":
                return json(200, catalogue.getJSONObject("cards"));
            case "/timeline":
                return json(200, timeline(user));
            case "/history":
                return json(200, history(user, query.get("continuationKey")));
            case "/checkout":
                return checkout(query);
            case "/dialog/oauth":
                return oauthDialog(query);
            default:
                break;
            }
            if (path.startsWith("/images/") || path.startsWith("/graph/") && path.endsWith("/picture")) {
                // Any /images/ or Graph picture path gets a generated square of a single colour
                // rather than a stored picture. Only the path's hash picks the colour, and the
                // width and height come from the query, so two photo ids give two plain colours
                // and no real content.
                return png(path, query);
            }
            if (path.startsWith("/media/")) {
                // Every /media/ path gets the same clip.mp4 bytes, whichever video id it names,
                // whereas a real video host returns the video stored under that path.
                return new Reply(200, "video/mp4", clip);
            }
            if (path.startsWith("/pages/")) {
                return page(path.substring("/pages/".length()));
            }
        } else if (method.equals("POST")) {
            String text = new String(body, UTF_8);
            switch (path) {
            case "/contacts/update":
                return updateContacts(user, new JSONObject(text));
            case "/contacts/remove":
                return removeContacts(user, new JSONObject(text));
            case "/occasions/delete":
                return deleteOccasion(user, new JSONObject(text));
            case "/feedback":
                user.feedback.add(text.startsWith("{") ? new JSONObject(text).optString("feedback", text) : text);
                return json(200, new JSONObject().put("received", true));
            case "/uploads/reserve":
                return reserve(new JSONObject(text));
            case "/surprises":
                return createSurprise(user, new JSONObject(text));
            case "/login":
                return login(new JSONObject(text));
            case "/snds":
            case "/snds/":
                return snds(user, headers.getFirst("X-Amz-Target"), new JSONObject(text));
            default:
                break;
            }
        } else if (method.equals("PUT") && path.startsWith("/uploads/")) {
            return upload(path.substring("/uploads/".length()), body);
        }
        return text(404, "Not found: " + method + " " + path);
    }

    // ---- web-service calls (com.DraroRa caller)

    /** Answers with what it received (a gzip body decompressed); a POST must carry an access token. */
    private static Reply webservice(String method, Map<String, String> query, byte[] body, Headers headers)
            throws Exception {
        boolean gzip = "gzip".equalsIgnoreCase(headers.getFirst("Content-Encoding"));
        if (gzip) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        String token = headers.getFirst("x-amz-access-token");
        if (method.equals("POST") && token == null) {
            return text(401, "Request not signed");
        }
        return json(200, new JSONObject().put("method", method).put("query", new JSONObject(query))
                .put("requestId", headers.getFirst("X-Amzn-RequestId")).put("token", token).put("gzip", gzip)
                .put("body", new String(body, UTF_8)).put("length", body.length));
    }

    // ---- contacts and occasions

    private Reply contacts(User user) throws JSONException {
        return json(200, new JSONObject().put("contacts", new JSONArray(user.contacts)));
    }

    private int indexOf(User user, String registryId) {
        for (int i = 0; i < user.contacts.size(); i++) {
            if (user.contacts.get(i).optString("registryId").equals(registryId)) {
                return i;
            }
        }
        return -1;
    }

    /** registryId "" adds a contact and occasionId "" an occasion (both get ids); a known registryId replaces. */
    private Reply updateContacts(User user, JSONObject in) throws JSONException {
        JSONArray contacts = in.getJSONArray("contacts");
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject contact = contacts.getJSONObject(i);
            if (contact.optString("registryId").isEmpty()) {
                contact.put("registryId", "r-" + ids.incrementAndGet());
            }
            JSONArray occasions = contact.optJSONArray("occasions");
            if (occasions == null) {
                contact.put("occasions", occasions = new JSONArray());
            }
            for (int j = 0; j < occasions.length(); j++) {
                JSONObject occasion = occasions.getJSONObject(j);
                if (occasion.optString("occasionId").isEmpty()) {
                    occasion.put("occasionId", "o-" + ids.incrementAndGet());
                }
            }
            int at = indexOf(user, contact.getString("registryId"));
            if (at < 0) {
                user.contacts.add(contact);
            } else {
                user.contacts.set(at, contact);
            }
        }
        return contacts(user);
    }

    private Reply removeContacts(User user, JSONObject in) throws JSONException {
        JSONArray registryIds = in.getJSONArray("registryIds");
        for (int i = 0; i < registryIds.length(); i++) {
            int at = indexOf(user, registryIds.getString(i));
            if (at >= 0) {
                user.contacts.remove(at);
            }
        }
        return contacts(user);
    }

    private Reply deleteOccasion(User user, JSONObject in) throws JSONException {
        int at = indexOf(user, in.getString("registryId"));
        JSONArray occasions = at < 0 ? new JSONArray() : user.contacts.get(at).optJSONArray("occasions");
        for (int i = 0; occasions != null && i < occasions.length(); i++) {
            if (occasions.getJSONObject(i).optString("occasionId").equals(in.getString("occasionId"))) {
                occasions.remove(i);
                return contacts(user);
            }
        }
        return text(404, "No such occasion: " + in);
    }

    // ---- catalogue, timeline, history

    /** The catalogue's categories, each holiday date (MM-dd) given for this year and the next, label = next one. */
    private JSONObject categories() throws JSONException {
        JSONObject result = new JSONObject(catalogue.getJSONObject("categories").toString());
        LocalDate today = LocalDate.now();
        JSONArray occasions = result.getJSONArray("occasions");
        for (int i = 0; i < occasions.length(); i++) {
            JSONObject occasion = occasions.getJSONObject(i);
            JSONArray days = occasion.optJSONArray("occasionDate");
            String label = "null";
            if (days != null) {
                JSONArray dates = new JSONArray();
                for (int j = 0; j < days.length(); j++) {
                    for (int year = today.getYear(); year <= today.getYear() + 1; year++) {
                        LocalDate date = LocalDate.parse(year + "-" + days.getString(j));
                        dates.put(date.toString());
                        if (label.equals("null") && !date.isBefore(today)) {
                            label = date.toString();
                        }
                    }
                }
                occasion.put("occasionDate", dates);
            }
            occasion.put("label", label);
        }
        return result;
    }

    /** The category whose externalTypeId is the given type, else the "other" category. */
    private JSONObject categoryForType(JSONArray categories, String type) throws JSONException {
        JSONObject other = null;
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (category.optString("externalTypeId").equalsIgnoreCase(type)) {
                return category;
            }
            if (category.getString("catalogId").equals("other")) {
                other = category;
            }
        }
        return other;
    }

    private static void addTile(List<JSONObject> tiles, LocalDate start, LocalDate end, LocalDate date,
            JSONObject tile) throws JSONException {
        if (!date.isBefore(start) && !date.isAfter(end)) {
            tiles.add(tile.put("date", date.toString()));
        }
    }

    /** From the first of this month to a year ahead: the user's occasions, holidays and marketing tiles by date. */
    private JSONObject timeline(User user) throws JSONException {
        LocalDate today = LocalDate.now();
        LocalDate start = today.withDayOfMonth(1);
        LocalDate end = today.plusYears(1);
        JSONArray categories = categories().getJSONArray("occasions");
        List<JSONObject> tiles = new ArrayList<>();
        for (JSONObject contact : user.contacts) {
            JSONArray occasions = contact.optJSONArray("occasions");
            for (int i = 0; occasions != null && i < occasions.length(); i++) {
                JSONObject occasion = occasions.getJSONObject(i);
                LocalDate date;
                try {
                    date = LocalDate.parse(occasion.optString("date"));
                } catch (DateTimeParseException e) {
                    continue;
                }
                if (occasion.optBoolean("isAnnual")) {
                    date = date.withYear(today.getYear());
                    if (date.isBefore(today)) {
                        date = date.plusYears(1);
                    }
                }
                JSONObject category = categoryForType(categories, occasion.optString("externalTypeId"));
                String title = occasion.optString("title");
                addTile(tiles, start, end, date, new JSONObject().put("type", "friendOccasion")
                        .put("title", title.isEmpty() ? category.getString("title") : title)
                        .put("catalogId", category.getString("catalogId"))
                        .put("registryId", contact.getString("registryId"))
                        .put("occasionId", occasion.getString("occasionId")));
            }
        }
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            JSONArray dates = category.optJSONArray("occasionDate");
            for (int j = 0; dates != null && j < dates.length(); j++) {
                addTile(tiles, start, end, LocalDate.parse(dates.getString(j)), new JSONObject().put("type", "holiday")
                        .put("title", category.getString("title")).put("catalogId", category.getString("catalogId")));
            }
        }
        JSONArray marketing = catalogue.getJSONArray("marketingTiles");
        for (int i = 0; i < marketing.length(); i++) {
            JSONObject tile = new JSONObject(marketing.getJSONObject(i).toString());
            tile.remove("inDays");
            addTile(tiles, start, end, today.plusDays(marketing.getJSONObject(i).getInt("inDays")),
                    tile.put("type", "marketing"));
        }
        tiles.sort(Comparator.comparing((JSONObject t) -> t.optString("date"))
                .thenComparing(t -> TILE_ORDER.indexOf(t.optString("type"))));
        JSONArray sorted = new JSONArray();
        String month = "";
        for (JSONObject tile : tiles) {
            if (!tile.getString("date").substring(0, 7).equals(month)) {
                LocalDate first = LocalDate.parse(tile.getString("date")).withDayOfMonth(1);
                month = first.toString().substring(0, 7);
                sorted.put(new JSONObject().put("type", "separator").put("title", first.format(MONTH))
                        .put("date", first.toString()));
            }
            sorted.put(tile);
        }
        return new JSONObject().put("apiVersion", "1.0").put("timeline", new JSONObject()
                .put("startDate", start.toString()).put("endDate", end.toString())
                .put("iconImage", base + "/images/icon/timeline.png").put("tiles", sorted));
    }

    /** Created surprises, newest first, PAGE_SIZE a page; continuationKey is the next page's offset or null. */
    private JSONObject history(User user, String key) throws JSONException {
        int from = key == null || key.isEmpty() || key.equals("null") ? 0 : Integer.parseInt(key);
        int count = user.surprises.size();
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(count, from + PAGE_SIZE); i++) {
            JSONObject surprise = user.surprises.get(count - 1 - i);
            JSONObject card = new JSONObject(surprise.getString("card"));
            page.put(new JSONObject().put("surpriseId", surprise.getString("surpriseId"))
                    .put("orderId", surprise.getString("cdsId"))
                    .put("recipientName", card.optString("recipientName"))
                    .put("deliveryDate", surprise.optString("deliveryDate"))
                    .put("status", surprise.getString("status"))
                    .put("cardId", card.optString("designId")));
        }
        return new JSONObject().put("surprises", page)
                .put("continuationKey", from + PAGE_SIZE < count ? String.valueOf(from + PAGE_SIZE) : JSONObject.NULL);
    }

    // ---- uploads and surprises

    private Reply reserve(JSONObject in) throws JSONException {
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        random.nextBytes(key);
        random.nextBytes(iv);
        String token = "m-" + UUID.randomUUID();
        uploads.put(token, new Upload(in.getLong("size"), key, iv));
        Base64.Encoder base64 = Base64.getEncoder();
        return json(200, new JSONObject().put("reservation", new JSONObject().put("token", token)
                .put("url", base + "/uploads/" + token)
                .put("symmetricEncryptionKey", base64.encodeToString(key))
                .put("metadata", new JSONObject().put("x-amz-meta-x-amz-iv", base64.encodeToString(iv)))));
    }

    /** Keeps the upload only if it decrypts with the reserved key and IV to the reserved size. */
    private Reply upload(String token, byte[] body) throws Exception {
        Upload upload = uploads.get(token);
        if (upload == null) {
            return text(404, "No reservation " + token);
        }
        byte[] plain;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(upload.key, "AES"), new IvParameterSpec(upload.iv));
            plain = cipher.doFinal(body);
        } catch (GeneralSecurityException e) {
            return text(400, "Upload does not decrypt with the reserved key: " + e.getMessage());
        }
        if (plain.length != upload.size) {
            return text(400, "Upload has " + plain.length + " bytes, reserved " + upload.size);
        }
        upload.plain = plain;
        return json(200, new JSONObject());
    }

    private Reply createSurprise(User user, JSONObject in) throws JSONException {
        String surpriseId = in.getString("surpriseId");
        JSONObject card = new JSONObject(in.getString("card"));
        List<String> tokens = new ArrayList<>();
        JSONArray mediaTokens = in.optJSONArray("mediaTokens");
        for (int i = 0; mediaTokens != null && i < mediaTokens.length(); i++) {
            tokens.add(mediaTokens.getString(i));
        }
        JSONArray assets = card.optJSONArray("assets");
        for (int i = 0; assets != null && i < assets.length(); i++) {
            tokens.add(assets.getJSONObject(i).getString("token"));
        }
        for (String token : tokens) {
            if (uploaded(token) == null) {
                return text(400, "Media token not uploaded: " + token);
            }
        }
        if (!surpriseIds.add(surpriseId)) {
            return text(409, "Customization mismatch error: surprise " + surpriseId + " exists already");
        }
        String cdsId = "cds-" + ids.incrementAndGet();
        user.surprises.add(in.put("cdsId", cdsId).put("status", in.optBoolean("nonPurchase") ? "Sent" : "Awaiting payment"));
        return json(200, new JSONObject().put("cdsId", cdsId).put("surpriseId", surpriseId));
    }

    // ---- login, checkout page, social network service

    private Reply login(JSONObject in) throws JSONException {
        String username = in.optString("username");
        if (!passwords.containsKey(username) || !passwords.get(username).equals(in.optString("password"))) {
            return json(401, new JSONObject().put("response", new JSONObject().put("error",
                    new JSONObject().put("message", "Wrong username or password"))));
        }
        String token = "t-" + UUID.randomUUID();
        usersByToken.put(token, usersByName.get(username));
        return json(200, new JSONObject().put("response", new JSONObject().put("success", new JSONObject()
                .put("tokens", new JSONObject().put("bearer", new JSONObject().put("access_token", token))))));
    }

    /** The billing page. It takes no payment, so it never shows an order confirmation. */
    private Reply checkout(Map<String, String> query) {
        String html = "<!DOCTYPE html><html><head><title>Checkout</title></head><body><h1>Checkout</h1>"
                + "<p>Gift card amount: " + escape(query.get("amt")) + "</p>"
                + "<p>Recipient: " + escape(query.get("rcn")) + "</p>"
                + "<p>Payments cannot be taken here, so no order is placed.</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    /**
     * The social network's web login page: "Continue" goes to redirect_uri with a new access token in the
     * fragment, "Cancel" with an error description in the query.
     */
    private Reply oauthDialog(Map<String, String> query) throws JSONException {
        String redirect = escape(query.getOrDefault("redirect_uri", ""));
        // Unlike a real OAuth login dialog, this page asks for no credentials and does not check
        // redirect_uri against any registered value. "Continue" hands out a fresh access token at
        // once, and the name shown is always the seeded "me" user.
        String html = "<!DOCTYPE html><html><head><title>Log in</title></head><body><h1>Log in</h1>"
                + "<p><a id=\"login\" href=\"" + redirect + "#access_token=fb-web-" + UUID.randomUUID()
                + "&amp;expires_in=5184000\">Continue as " + escape(seed.getJSONObject("graph").getJSONObject("me")
                .getString("name")) + "</a></p><p><a id=\"cancel\" href=\"" + redirect
                + "?error_reason=user_denied&amp;error_description=Permissions+error&amp;error=access_denied\">Cancel</a></p>"
                + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    /** The about screens' pages (terms, privacy notice, licences), titled after the page asked for. */
    private Reply page(String name) {
        String title = escape(name.replace(".html", "").replace('-', ' '));
        String html = "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    private Reply snds(User user, String target, JSONObject in) throws JSONException {
        String operation = target == null ? "" : target.substring(target.lastIndexOf('.') + 1);
        switch (operation) {
        case "getConnectionStatus":
            return json(200, new JSONObject().put("isConnected", user.connected));
        case "connectAmazonCustomer":
            if (in.optString("token").isEmpty()) {
                return text(400, "No social network token");
            }
            user.socialToken = in.getString("token");
            user.connected = true;
            return json(200, new JSONObject().put("isConnected", true));
        case "disconnectAmazonCustomer":
            user.socialToken = null;
            user.connected = false;
            return json(200, new JSONObject());
        case "getSocialNetworkData":
            if (!user.connected) {
                return text(403, "Social network account not connected");
            }
            JSONObject request = in.getJSONObject("snRequest");
            JSONObject parameters = request.optJSONObject("parameters");
            JSONObject graph = graph(request.getString("path"), parameters == null ? "" : parameters.optString("fields"));
            if (graph == null) {
                return text(404, "Unknown Graph path " + request.getString("path"));
            }
            return json(200, new JSONObject().put("data", new JSONObject().put("response", graph.toString())));
        default:
            return text(400, "Unknown operation " + target);
        }
    }

    /** Graph reads on the seeded data; fields limits each node to those fields (default id,name). */
    private JSONObject graph(String path, String fields) throws JSONException {
        JSONObject graph = seed.getJSONObject("graph");
        Set<String> wanted = new HashSet<>(Arrays.asList((fields.isEmpty() ? "id,name" : fields).split(",")));
        switch (path) {
        case "me":
            return node(graph.getJSONObject("me"), "user", wanted);
        case "me/friends":
            return nodes(graph.getJSONArray("friends"), "user", wanted);
        case "me/friendlists":
            return nodes(graph.getJSONArray("friendlists"), "list", wanted);
        case "me/albums":
            return nodes(graph.getJSONArray("albums"), "album", wanted);
        case "me/videos":
        case "me/videos/uploaded":
            return nodes(graph.getJSONArray("videos"), "video", wanted);
        default:
            break;
        }
        JSONArray albums = graph.getJSONArray("albums");
        for (int i = 0; i < albums.length(); i++) {
            if (path.equals(albums.getJSONObject(i).getString("id") + "/photos")) {
                return nodes(albums.getJSONObject(i).getJSONArray("photos"), "photo", wanted);
            }
        }
        return null;
    }

    private JSONObject nodes(JSONArray items, String kind, Set<String> wanted) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            data.put(node(items.getJSONObject(i), kind, wanted));
        }
        return new JSONObject().put("data", data);
    }

    /** One node: its stored fields plus those derived from its id (pictures, sources, members), as wanted. */
    private JSONObject node(JSONObject item, String kind, Set<String> wanted) throws JSONException {
        String id = item.getString("id");
        String picture = base + "/graph/" + id + "/picture";
        JSONObject all = new JSONObject(item.toString());
        if (kind.equals("user")) {
            all.put("picture", new JSONObject().put("data", new JSONObject().put("url", picture + "?width=100&height=100")));
        } else if (kind.equals("photo")) {
            all.put("picture", picture + "?width=130&height=130").put("source", picture + "?width=720&height=720");
        } else if (kind.equals("video")) {
            all.put("src", base + "/media/video/" + id + ".mp4").put("thumbnail_link", picture + "?width=130&height=130");
        } else if (kind.equals("list")) {
            JSONArray members = new JSONArray();
            for (int i = 0; i < item.getJSONArray("members").length(); i++) {
                members.put(new JSONObject().put("id", item.getJSONArray("members").getString(i)));
            }
            all.put("members", new JSONObject().put("data", members));
        }
        JSONObject node = new JSONObject().put("id", id);
        for (String field : wanted) {
            if (all.has(field)) {
                node.put(field, all.get(field));
            }
        }
        return node;
    }

    // ---- helpers

    /** A solid PNG (colour from the path), width and height from the query (default 200). */
    private static Reply png(String path, Map<String, String> query) throws IOException {
        int width = Math.max(1, Math.min(1024, Integer.parseInt(query.getOrDefault("width", "200"))));
        int height = Math.max(1, Math.min(1024, Integer.parseInt(query.getOrDefault("height", "200"))));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, path.hashCode() & 0xFFFFFF | 0x404040);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return map;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Reply json(int code, JSONObject body) {
        return new Reply(code, "application/json; charset=utf-8", body.toString().getBytes(UTF_8));
    }

    private static Reply text(int code, String body) {
        return new Reply(code, "text/plain; charset=utf-8", body.getBytes(UTF_8));
    }
}
