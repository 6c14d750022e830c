/*
 * Stand-in for the chat plugin's server and its socket (the vendor's service, which can't be had):
 * a small server on this machine that the plugin's settings ch_api_endpoint and socket_endpoint
 * point at. It keeps users, chats and messages in memory, so a user starts new, with no chats.
 * The channel it serves has a support bot whose actions open a chat with a profile bot. Its socket
 * speaks Engine.IO 3 / Socket.IO 2 over a websocket: it authenticates the session, says "ready"
 * and lets the user join and leave chat rooms.
 */
package chatserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class ChatServer {
    public static final int HTTP_PORT = 18480;
    public static final int SOCKET_PORT = 18481;
    private static final String NAMESPACE = "/front-v4";
    private static final String[] ACTIONS = {"Steps are not counted", "Points and rewards", "Something else"};

    private static ChatServer instance;
    private final Gson gson = new Gson();
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<String, JsonObject> usersByVeil = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> chats = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();

    /**
     * Starts the server once per process; later calls do nothing.
     */
    public static synchronized void start() throws IOException {
        if (instance == null) {
            ChatServer server = new ChatServer();
            server.listen();
            instance = server;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    private void listen() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", HTTP_PORT), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                reply(exchange, 500, String.valueOf(e.getMessage()));
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        Socket socket = new Socket();
        socket.setReuseAddr(true);
        socket.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        JsonObject body = "GET".equals(method) || "DELETE".equals(method) ? new JsonObject()
                : JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();

        if (path.length == 2 && path[0].equals("files")) {
            image(exchange);
            return;
        }
        if (path.length == 2 && path[1].equals("boot")) {
            reply(exchange, 200, boot(body));
            return;
        }
        if (path.length == 2 && path[1].equals("countries")) {
            reply(exchange, 200, countries());
            return;
        }
        JsonObject user = usersByToken.get(String.valueOf(exchange.getRequestHeaders().getFirst("x-session")));
        if (user == null) {
            reply(exchange, 401, "No session");
            return;
        }
        String route = method + " " + String.join("/", path).replaceAll("user-chats/[^/]+", "user-chats/ID")
                .replaceAll("messages/[^/]+", "messages/ID").replaceAll("(plugins|support-bots)/[^/]+", "$1/ID");
        switch (route) {
            case "GET app/plugins/ID/lounge":
                JsonObject lounge = new JsonObject();
                lounge.add("platforms", new JsonArray());
                lounge.add("followingManagers", new JsonArray());
                reply(exchange, 200, lounge);
                break;
            case "GET app/user-chats":
                reply(exchange, 200, userChats(user));
                break;
            case "GET app/user-chats/ID":
            case "DELETE app/user-chats/ID":
                JsonObject chat = chats.get(path[2]);
                if (chat == null || !chat.get("userId").equals(user.get("id"))) {
                    reply(exchange, 404, "No such chat");
                } else {
                    if ("DELETE".equals(method)) {
                        chats.remove(path[2]);
                    }
                    reply(exchange, 200, chat(chat));
                }
                break;
            case "POST app/support-bots/ID/user-chats":
                reply(exchange, 200, chat(createChat(user, body.get("actionIndex").getAsInt())));
                break;
            case "PUT app/user-chats/ID/messages/ID/profile-bot":
                updateProfile(exchange, user, path[2], path[4], body);
                break;
            case "PATCH app/users/me":
                user.addProperty("language", body.get("language").getAsString());
                JsonObject result = new JsonObject();
                result.add("user", user);
                reply(exchange, 200, result);
                break;
            default:
                reply(exchange, 404, "Not found");
        }
    }

    private JsonObject boot(JsonObject body) {
        String veilId = body.has("veilId") && !body.get("veilId").isJsonNull() ? body.get("veilId").getAsString() : null;
        JsonObject user = veilId != null ? usersByVeil.get(veilId) : null;
        if (user == null) {
            veilId = UUID.randomUUID().toString();
            user = new JsonObject();
            user.addProperty("id", "user-" + ids.incrementAndGet());
            user.addProperty("language", body.has("language") ? body.get("language").getAsString() : "en");
            user.add("profile", new JsonObject());
            usersByVeil.put(veilId, user);
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);

        String language = user.get("language").getAsString();
        JsonObject plugin = new JsonObject();
        plugin.addProperty("id", "1");
        plugin.addProperty("key", "pedometer");
        plugin.addProperty("color", "#2F5BEA");
        plugin.addProperty("gradientColor", "#6A3DE8");
        plugin.addProperty("textColor", "white");
        plugin.addProperty("welcomeMessage", "ko".equals(language) ? "안녕하세요! 무엇을 도와드릴까요?"
                : "ja".equals(language) ? "こんにちは！何かお困りですか？" : "Hello! How can we help you?");
        JsonObject channel = new JsonObject();
        channel.addProperty("id", "1");
        channel.addProperty("name", "Pedometer Support");
        channel.addProperty("expectedResponseDelay", "normal");
        channel.addProperty("workingTimeText", "Mon-Fri 10:00-18:00");
        channel.addProperty("working", true);
        channel.add("contacts", new JsonArray());

        JsonObject response = new JsonObject();
        response.add("plugin", plugin);
        response.add("channel", channel);
        response.add("user", user);
        response.addProperty("veilId", veilId);
        response.addProperty("sessionJWT", token);
        response.add("supportBot", supportBot());
        return response;
    }

    private JsonObject bot() {
        JsonObject bot = new JsonObject();
        bot.addProperty("id", "bot-1");
        bot.addProperty("name", "Support bot");
        return bot;
    }

    private JsonObject supportBot() {
        JsonArray files = new JsonArray();
        for (int page = 1; page <= 2; page++) {
            JsonObject file = new JsonObject();
            file.addProperty("id", "file-guide-" + page);
            file.addProperty("name", "guide-" + page + ".png");
            file.addProperty("url", "http://localhost:" + HTTP_PORT + "/files/guide-" + page + ".png");
            file.addProperty("type", "image");
            file.addProperty("width", 320);
            file.addProperty("height", 240);
            files.add(file);
        }
        JsonObject message = message(null, "bot", "Hi! What can we help you with?");
        message.add("files", files);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "support-bot-1");
        entry.add("bot", bot());
        entry.add("message", message);
        entry.add("actions", gson.toJsonTree(ACTIONS));
        return entry;
    }

    private JsonObject message(String chatId, String personType, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("id", "message-" + ids.incrementAndGet());
        message.addProperty("chatId", chatId);
        message.addProperty("personType", personType);
        message.addProperty("personId", "bot".equals(personType) ? "bot-1" : null);
        message.addProperty("createdAt", System.currentTimeMillis() + ids.get());
        message.addProperty("plainText", text);
        JsonObject block = new JsonObject();
        block.addProperty("type", "text");
        block.addProperty("value", text);
        JsonArray blocks = new JsonArray();
        blocks.add(block);
        message.add("blocks", blocks);
        return message;
    }

    private JsonObject profileField(JsonObject user, String key, String name, String type) {
        JsonObject field = new JsonObject();
        field.addProperty("key", key);
        field.addProperty("name", name);
        field.addProperty("type", type);
        JsonElement value = user.getAsJsonObject("profile").get(key);
        if (value != null) {
            field.add("value", value);
        }
        return field;
    }

    /**
     * A chat the support bot opens: the user's pick, the bot's answer, and the profile bot asking
     * for what the user's profile lacks.
     */
    private JsonObject createChat(JsonObject user, int actionIndex) {
        String chatId = String.valueOf(ids.incrementAndGet());
        JsonObject chat = new JsonObject();
        chat.addProperty("id", chatId);
        chat.addProperty("userId", user.get("id").getAsString());
        chat.addProperty("state", "opened");
        chat.addProperty("createdAt", System.currentTimeMillis());
        chats.put(chatId, chat);

        List<JsonObject> list = new ArrayList<>();
        list.add(message(chatId, "user", ACTIONS[actionIndex]));
        list.add(message(chatId, "bot", "Thank you. A manager will answer soon; please leave your contact."));
        JsonObject profileBot = message(chatId, "bot", "Contact");
        JsonArray fields = new JsonArray();
        fields.add(profileField(user, "mobileNumber", "Mobile number", "string"));
        fields.add(profileField(user, "age", "Age", "number"));
        fields.add(profileField(user, "name", "Name", "string"));
        profileBot.add("profileBot", fields);
        list.add(profileBot);
        messages.put(chatId, list);
        chat.addProperty("updatedAt", profileBot.get("createdAt").getAsLong());
        return chat;
    }

    /**
     * Checks the answer against the field's type: a mobile number must be a valid number, a number
     * a number, and text not empty.
     */
    private void updateProfile(HttpExchange exchange, JsonObject user, String chatId, String messageId, JsonObject body) throws IOException {
        JsonObject message = null;
        for (JsonObject candidate : messages.getOrDefault(chatId, new ArrayList<>())) {
            if (candidate.get("id").getAsString().equals(messageId) && candidate.has("profileBot")) {
                message = candidate;
            }
        }
        if (message == null || body.size() != 1) {
            reply(exchange, 404, "No such profile bot");
            return;
        }
        String key = body.keySet().iterator().next();
        JsonElement value = body.get(key);
        for (JsonElement element : message.getAsJsonArray("profileBot")) {
            JsonObject field = element.getAsJsonObject();
            if (field.get("key").getAsString().equals(key)) {
                String error = check(key, field.get("type").getAsString(), value);
                if (error != null) {
                    reply(exchange, 422, error);
                    return;
                }
                field.add("value", value);
                user.getAsJsonObject("profile").add(key, value);
                JsonObject result = new JsonObject();
                result.add("message", message);
                result.add("user", user);
                reply(exchange, 200, result);
                return;
            }
        }
        reply(exchange, 404, "No such profile field");
    }

    private String check(String key, String type, JsonElement value) {
        if (!value.isJsonPrimitive()) {
            return "Enter a value.";
        }
        if ("mobileNumber".equals(key)) {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            try {
                return util.isValidNumber(util.parse(value.getAsString(), null)) ? null : "Enter a valid mobile number.";
            } catch (Exception e) {
                return "Enter a valid mobile number.";
            }
        }
        if ("number".equals(type)) {
            return value.getAsJsonPrimitive().isNumber() ? null : "Enter a number.";
        }
        return value.getAsString().trim().isEmpty() ? "Enter a value." : null;
    }

    private JsonObject userChats(JsonObject user) {
        JsonArray userChats = new JsonArray();
        JsonArray lastMessages = new JsonArray();
        for (JsonObject chat : chats.values()) {
            if (chat.get("userId").equals(user.get("id"))) {
                userChats.add(chat);
                List<JsonObject> list = messages.get(chat.get("id").getAsString());
                lastMessages.add(list.get(list.size() - 1));
            }
        }
        JsonObject result = new JsonObject();
        result.add("userChats", userChats);
        result.add("messages", lastMessages);
        result.add("sessions", new JsonArray());
        result.add("managers", new JsonArray());
        JsonArray bots = new JsonArray();
        bots.add(bot());
        result.add("bots", bots);
        return result;
    }

    private JsonObject chat(JsonObject chat) {
        JsonObject result = new JsonObject();
        result.add("userChat", chat);
        result.add("messages", gson.toJsonTree(messages.get(chat.get("id").getAsString())));
        JsonArray bots = new JsonArray();
        bots.add(bot());
        result.add("bots", bots);
        return result;
    }

    private JsonArray countries() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        JsonArray countries = new JsonArray();
        for (String region : util.getSupportedRegions()) {
            JsonObject country = new JsonObject();
            country.addProperty("code", region);
            country.addProperty("name", new Locale("", region).getDisplayCountry(Locale.ENGLISH));
            country.addProperty("callingCode", util.getCountryCodeForRegion(region));
            countries.add(country);
        }
        return countries;
    }

    /**
     * The support bot's guide pictures, drawn as they are asked for.
     */
    private void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x2F5BEA));
        graphics.fillRect(0, 0, 320, 240);
        graphics.setColor(Color.WHITE);
        graphics.fillOval(110, 70, 100, 100);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private void reply(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = (body instanceof String ? (String) body : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body instanceof String ? "text/plain; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Engine.IO packets: "0" open, "2" ping, "3" pong, "4" a Socket.IO packet ("40" connect, "42"
     * event), each Socket.IO packet of the plugin's namespace written as "4x/front-v4,[...]".
     */
    private class Socket extends WebSocketServer {

        Socket() {
            super(new InetSocketAddress("localhost", SOCKET_PORT));
        }

        @Override
        public void onOpen(WebSocket connection, ClientHandshake handshake) {
            connection.send("0{\"sid\":\"" + UUID.randomUUID() + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}");
            connection.send("40");
        }

        @Override
        public void onMessage(WebSocket connection, String packet) {
            // Only pings, the namespace connect and events get a reply; other Engine.IO and
            // Socket.IO packets, such as a close, are dropped without being acted on.
            if (packet.equals("2")) {
                connection.send("3");
            } else if (packet.startsWith("40" + NAMESPACE)) {
                connection.send("40" + NAMESPACE);
            } else if (packet.startsWith("42" + NAMESPACE + ",")) {
                // The array is read from right after the namespace comma, so an event that carries
                // a Socket.IO 2 acknowledgement id there fails to parse, and no acknowledgement is
                // ever sent back.
                JsonArray event = JsonParser.parseString(packet.substring(NAMESPACE.length() + 3)).getAsJsonArray();
                String name = event.get(0).getAsString();
                String argument = event.size() > 1 && event.get(1).isJsonPrimitive() ? event.get(1).getAsString() : null;
                if (name.equals("authentication")) {
                    if (usersByToken.containsKey(String.valueOf(argument))) {
                        emit(connection, "authenticated", true);
                        emit(connection, "ready", null);
                    } else {
                        emit(connection, "unauthorized", "Invalid session");
                    }
                } else if (name.equals("join")) {
                    emit(connection, "joined", argument);
                } else if (name.equals("leave")) {
                    emit(connection, "leaved", argument);
                }
            }
        }

        private void emit(WebSocket connection, String event, Object argument) {
            JsonArray packet = new JsonArray();
            packet.add(event);
            if (argument != null) {
                packet.add(gson.toJsonTree(argument));
            }
            connection.send("42" + NAMESPACE + "," + packet);
        }

        @Override
        public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket connection, Exception e) {
        }

        @Override
        public void onStart() {
        }
    }
}
