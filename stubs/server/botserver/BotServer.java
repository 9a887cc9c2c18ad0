// Stand-in for the bot's message server and upload server (the addresses MessageSender and
// FileUploadTask post to), for running and testing here: HTTPS on 127.0.0.1 at a port chosen at
// start, with the key pair of the key store named by the system properties botserver.keystore and
// botserver.password (made by the build). The message path answers a JSON array of messages: what
// the user sent is read from the request and looked up in a reply script (a JSON file mapping the
// user's words to the messages to answer); what the script lacks is answered by one text message
// quoting it. The upload path stores the multipart part Filedata and serves it back at the URL it
// answers.
package botserver;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BotServer {

    /** The paths of the app's default message and upload addresses. */
    public static final String MESSAGE_PATH = "/api/MobileAPI/MessageHandler";
    public static final String UPLOAD_PATH = "/maker/FileUploader.ashx";

    /** Each body posted to the message path, and the user's words read from it. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public final List<String> words = Collections.synchronizedList(new ArrayList<>());
    /** The URL of each stored upload, in order. */
    public final List<String> uploads = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, byte[][]> files = new ConcurrentHashMap<>();
    private final JsonObject script;
    private final HttpsServer server;

    private BotServer(JsonObject script, HttpsServer server) {
        this.script = script;
        this.server = server;
    }

    /**
     * Starts the server with the reply script at scriptFile (or none). Unless already set, the
     * JVM's trust store becomes the server's key store, so the app trusts it.
     */
    public static BotServer start(String scriptFile) throws Exception {
        String keyStore = System.getProperty("botserver.keystore", "target/botserver.jks");
        String password = System.getProperty("botserver.password", "changeit");
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", keyStore);
            System.setProperty("javax.net.ssl.trustStorePassword", password);
        }
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        JsonObject script = scriptFile == null ? new JsonObject()
                : JsonParser.parseString(Files.readString(Paths.get(scriptFile))).getAsJsonObject();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        BotServer bot = new BotServer(script, https);
        https.createContext("/", bot::handle);
        https.start();
        return bot;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + port();
    }

    public String messageUrl() {
        return baseUrl() + MESSAGE_PATH;
    }

    public String uploadUrl() {
        return baseUrl() + UPLOAD_PATH;
    }

    /** Points the app's two server settings (preferences "Labiba_Colors") at this server. */
    public void pointApp(Context context) {
        context.getSharedPreferences("Labiba_Colors", 0).edit()
                .putString("Set_Message_Url", messageUrl())
                .putString("Set_Upload_Url", uploadUrl())
                .commit();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String method = exchange.getRequestMethod();
        if (method.equals("POST") && path.equals(MESSAGE_PATH)) {
            answer(exchange, 200, "application/json", reply(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("POST") && path.equals(UPLOAD_PATH)) {
            String stored = store(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            JsonObject result = new JsonObject();
            result.addProperty("status", stored == null ? "error" : "success");
            result.addProperty(stored == null ? "message" : "url", stored == null ? "no Filedata part" : stored);
            answer(exchange, stored == null ? 400 : 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET") && files.containsKey(path)) {
            byte[][] file = files.get(path);
            answer(exchange, 200, new String(file[0], StandardCharsets.UTF_8), file[1]);
        } else {
            answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The messages answering one request: the script's for the user's words, or a quote of them. */
    String reply(String request) {
        received.add(request);
        String said = wordsOf(request);
        words.add(said);
        JsonArray answer = new JsonArray();
        JsonElement scripted = script.get(said);
        if (scripted != null && scripted.isJsonArray()) {
            for (JsonElement message : scripted.getAsJsonArray()) {
                answer.add(message(message.getAsJsonObject()));
            }
        } else {
            JsonObject text = new JsonObject();
            text.addProperty("text", "You sent: \"" + said + "\"");
            answer.add(message(text));
        }
        return answer.toString();
    }

    /** A script message in the protocol's form: text, quick_replies and attachment, absent ones null. */
    private static JsonObject message(JsonObject parts) {
        JsonObject message = new JsonObject();
        for (String key : new String[] {"text", "quick_replies", "attachment"}) {
            message.add(key, parts.has(key) ? parts.get(key) : JsonNull.INSTANCE);
        }
        JsonObject wrapped = new JsonObject();
        wrapped.add("message", message);
        return wrapped;
    }

    /**
     * Where MessageRequest's builders put the user's words: the profile's country (typed text,
     * buildSimplePage), the payload's page_id (a choice's payload, buildSourcePage), or the
     * payload's recipient label (an upload's kind, buildRecipientPage).
     */
    static String wordsOf(String request) {
        try {
            JsonObject event = JsonParser.parseString(request).getAsJsonObject().getAsJsonArray("blocks").get(0)
                    .getAsJsonObject().getAsJsonArray("events").get(0).getAsJsonObject();
            JsonObject profile = object(event, "profile");
            if (profile != null && string(profile, "country") != null) {
                return string(profile, "country");
            }
            JsonObject payload = object(event, "payload");
            if (payload != null && string(payload, "page_id") != null) {
                return string(payload, "page_id");
            }
            if (payload != null && payload.get("recipient") instanceof JsonArray && payload.getAsJsonArray("recipient").size() > 0) {
                return string(payload.getAsJsonArray("recipient").get(0).getAsJsonObject(), "label");
            }
        } catch (RuntimeException e) {
            // not a request of the app's form: nothing said
        }
        return "";
    }

    private static JsonObject object(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String string(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** Stores the Filedata part of a multipart body; answers the URL it is served at, or null. */
    private String store(String contentType, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return null;
        }
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"Filedata\"")) {
                continue;
            }
            String headers = part.substring(0, head);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            String fileName = (name.find() ? name.group(1) : "file").replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "/files/" + (uploads.size() + 1) + "/" + fileName;
            byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] mime = (type.find() ? type.group(1) : "application/octet-stream").getBytes(StandardCharsets.UTF_8);
            files.put(path, new byte[][] {mime, content});
            uploads.add(baseUrl() + path);
            return baseUrl() + path;
        }
        return null;
    }
}
