// Stand-in for the venue API server (<base url>/api/api.php), which can't be had. It answers every
// action the app calls, on 127.0.0.1, from stores, offers and photos kept in memory and seeded from
// venues.json beside it; uploaded photos are served back under /uploads/.
package venueapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VenueApiServer {

    private static final String[] STORE_FIELDS = {"ownerName", "title", "address", "contactNo", "email", "password",
            "area", "personCapacity", "facilities", "webSite", "fbLink", "instaLink"};

    private final HttpServer server;
    private final String baseUrl;
    private final List<JsonObject> stores = new ArrayList<>();
    private final List<JsonObject> offers = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Messages sent through the contactus action. */
    public final List<Map<String, String>> messages = new ArrayList<>();
    /** The query strings of the API requests, in order. */
    public final List<String> queries = new ArrayList<>();
    private int nextId = 1;

    public VenueApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        seed();
        server.createContext("/api/api.php", this::api);
        server.createContext("/uploads/", this::upload);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        VenueApiServer server = new VenueApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Venue API stand-in at " + server.getBaseUrl());
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored venue with this email, or null. */
    public synchronized JsonObject store(String email) {
        for (JsonObject store : stores) {
            if (store.get("email").getAsString().equalsIgnoreCase(email)) {
                return store;
            }
        }
        return null;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void seed() throws IOException {
        try (InputStream in = VenueApiServer.class.getResourceAsStream("venues.json")) {
            JsonObject seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement element : seed.getAsJsonArray("stores")) {
                JsonObject store = element.getAsJsonObject();
                String id = newId();
                store.addProperty("id", id);
                store.addProperty("profilePicUrl", "");
                store.addProperty("coverPicUrl", "");
                for (String list : new String[]{"gallery", "menu"}) {
                    JsonArray photos = new JsonArray();
                    for (JsonElement name : store.getAsJsonArray(list)) {
                        photos.add(photo(baseUrl + "uploads/" + name.getAsString()));
                    }
                    store.add(list, photos);
                }
                for (JsonElement offer : (JsonArray) store.remove("offers")) {
                    JsonObject o = offer.getAsJsonObject();
                    o.addProperty("offerId", newId());
                    o.addProperty("storeId", id);
                    o.addProperty("offerImage", "");
                    offers.add(o);
                }
                stores.add(store);
            }
        }
    }

    private JsonObject photo(String url) {
        JsonObject photo = new JsonObject();
        photo.addProperty("photoId", newId());
        photo.addProperty("photoUrl", url);
        return photo;
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] body;
        synchronized (this) {
            body = uploads.get(exchange.getRequestURI().getPath().substring("/uploads/".length()));
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }

        JsonObject answer;
        synchronized (this) {
            queries.add(exchange.getRequestURI().getRawQuery());
            answer = answer(params, files);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(Map<String, String> p, Map<String, byte[]> files) {
        String action = String.valueOf(p.get("action"));
        JsonObject store = findStore(p.get("storeid"));
        switch (action) {
            case "login": {
                JsonObject user = store(p.get("email"));
                if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                    return reply("201", "Email or Password is wrong", null);
                }
                user.addProperty("fcmToken", p.get("fcmToken"));
                return reply("200", "Login successful", user);
            }
            case "forgetPassword": {
                JsonObject user = store(p.get("email"));
                if (user == null) {
                    return reply("201", "This email is not registered.", null);
                }
                System.out.println("Mail to " + user.get("email").getAsString() + ": your password is "
                        + user.get("password").getAsString());
                return reply("200", "Your password has been sent to your email.", null);
            }
            case "changePassword":
                if (store == null || !store.get("password").getAsString().equals(p.get("oldPassword"))) {
                    return reply("201", "Incorrect password", null);
                }
                store.addProperty("password", p.get("newPassword"));
                return reply("200", "Password changed", null);
            case "getOffers": {
                JsonArray list = new JsonArray();
                for (JsonObject offer : offers) {
                    if (store != null && offer.get("storeId").getAsString().equals(store.get("id").getAsString())) {
                        list.add(offer);
                    }
                }
                return list.size() == 0 ? reply("200", "No offers", null) : reply("200", "Offers", list);
            }
            case "deleteOffer":
                for (Iterator<JsonObject> it = offers.iterator(); it.hasNext(); ) {
                    if (it.next().get("offerId").getAsString().equals(p.get("offer_id"))) {
                        it.remove();
                        return reply("200", "Offer deleted", null);
                    }
                }
                return reply("201", "Offer not found", null);
            case "deletePhoto":
                for (JsonObject s : stores) {
                    for (String list : new String[]{"gallery", "menu"}) {
                        JsonArray photos = s.getAsJsonArray(list);
                        for (int i = 0; i < photos.size(); i++) {
                            if (photos.get(i).getAsJsonObject().get("photoId").getAsString().equals(p.get("photo_id"))) {
                                photos.remove(i);
                                return reply("200", "Photo deleted", null);
                            }
                        }
                    }
                }
                return reply("201", "Photo not found", null);
            case "contactus":
                messages.add(p);
                return reply("200", "Thank you", null);
            case "register":
                if (p.get("email") == null || store(p.get("email")) != null) {
                    return reply("201", "This email is already registered.", null);
                }
                store = new JsonObject();
                store.addProperty("id", newId());
                store.addProperty("rate", "0");
                store.addProperty("rateBy", "");
                store.addProperty("createdDate", now());
                store.addProperty("profilePicUrl", "");
                store.addProperty("coverPicUrl", "");
                store.add("gallery", new JsonArray());
                store.add("menu", new JsonArray());
                stores.add(store);
                return reply("200", "Venue registered", save(store, p, files));
            case "update":
                if (store == null) {
                    return reply("201", "Venue not found", null);
                }
                JsonObject owner = store(String.valueOf(p.get("email")));
                if (owner != null && owner != store) {
                    return reply("201", "This email is already registered.", null);
                }
                return reply("200", "Venue updated", save(store, p, files));
            default:
                return reply("201", "Unknown action " + action, null);
        }
    }

    /** Copies the sent fields and photos onto the store. */
    private JsonObject save(JsonObject store, Map<String, String> p, Map<String, byte[]> files) {
        for (String field : STORE_FIELDS) {
            if (p.containsKey(field)) {
                store.addProperty(field, p.get(field));
            }
        }
        if (p.containsKey("lat")) {
            store.addProperty("latitude", p.get("lat"));
        }
        if (p.containsKey("lon")) {
            store.addProperty("longitude", p.get("lon"));
        }
        for (String[] pic : new String[][]{{"profilePic", "profilePicUrl"}, {"coverPic", "coverPicUrl"}}) {
            if (files.containsKey(pic[0])) {
                String name = newId() + ".jpg";
                uploads.put(name, files.get(pic[0]));
                store.addProperty(pic[1], baseUrl + "uploads/" + name);
            }
        }
        return store;
    }

    private JsonObject findStore(String id) {
        for (JsonObject store : stores) {
            if (store.get("id").getAsString().equals(id)) {
                return store;
            }
        }
        return null;
    }

    private static JsonObject reply(String code, String message, JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("ResponseCode", code);
        response.addProperty("ResponseMsg", message);
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body into its text fields and its files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                files.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
