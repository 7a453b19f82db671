/*
 * Stand-in for the app's server (the .example hosts of its URLs): a small HTTP server on 127.0.0.1
 * that answers every path the app posts to from its own data file, stubs/server/data.json, kept in
 * memory while it runs. The app reaches it through the server setting (Constant.server).
 * Start: main [port] (default 8080), from the repo's root.
 */
package server;

import com.obvelia.medical.obvelia.Helper.CommonForVolley;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer implements HttpHandler {

    public final JSONObject data;
    /** Posts of a lower "version" are answered {"appUpdate": true}. */
    public int minVersion;
    /** The last part of each request's path, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The parameters of each report to blank-activity. */
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final HttpServer http;

    public StandInServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        minVersion = data.getInt("minVersion");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        path = path.substring(path.lastIndexOf('/') + 1);
        requests.add(path);
        JSONObject answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(path, params(new JSONObject(body.isEmpty() ? "{}" : body)));
        } catch (RuntimeException | JSONException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"status\":false}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A post's parameters: the posted object, or the query text in its "data", decrypted. */
    private JSONObject params(JSONObject body) throws JSONException {
        if (!body.has("data")) {
            return body;
        }
        JSONObject params = new JSONObject();
        for (String pair : CommonForVolley.GetData(body.getString("data"), data.getString("AESKey")).split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        return params;
    }

    /** The answer to a post, or null for an error (an unknown path or user). */
    private synchronized JSONObject answer(String path, JSONObject params) throws JSONException {
        if (params.has("version") && params.getInt("version") < minVersion) {
            return new JSONObject().put("appUpdate", true);
        }
        JSONObject lists = data.getJSONObject("lists");
        JSONObject user = data.getJSONObject("users").optJSONObject(params.optString("email"));
        if (user == null && !lists.has(path)) {
            return null;
        }
        JSONObject ok = new JSONObject().put("status", true);
        switch (path) {
            case "drawer4.php":
                JSONObject more = new JSONObject()
                        .put("MyUserProfileData", new JSONArray().put(user.getJSONObject("profile")))
                        .put("myTabs", data.getJSONArray("myTabs"));
                return user.has("courses") ? more.put("myList", user.getJSONArray("courses")) : more;
            case "blank-activity":
                reports.add(params);
                return ok;
            case "updateUserCourse":
                user.put("courseID", params.getInt("courseID"));
                return ok;
            case "bookmarkTreasures":
                JSONObject bookmarks = user.getJSONObject("bookmarks");
                String treasure = params.getString("treasureID");
                bookmarks.put(treasure, 1 - bookmarks.optInt(treasure));
                return ok.put("isBookmarked", bookmarks.getInt(treasure));
            case "verify-token":
                if (!user.getString("apiKey").equals(params.optString("apiKey"))) {
                    return new JSONObject().put("status", false);
                }
                user.put("token", UUID.randomUUID().toString());
                return ok.put("AUTH_TOKEN", user.getString("token"));
            case "treasures":
                JSONArray treasures = new JSONArray(data.getJSONArray("treasures").toString());
                for (int i = 0; i < treasures.length(); i++) {
                    JSONObject each = treasures.getJSONObject(i);
                    each.put("isBookmarked", user.getJSONObject("bookmarks").optInt(each.getString("id")));
                }
                return new JSONObject().put("treasures", treasures);
            default:
                // packages, blog, srp, solutions, mcqTabValues: the same for every user
                return lists.optJSONObject(path);
        }
    }
}
