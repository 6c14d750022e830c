/*
 * Keeps one process-wide Socket.IO connection for the messenger, authenticates it, and routes
 * server events into the app's stores and event bus. The static methods act on a single instance
 * built by create(Application); before that, or after destroy, they do nothing or return false. A
 * connect opens the socket, onConnect sends the JWT, and the server's "ready" event sets the ready
 * flag, starts the heartbeat and cancels any pending reconnect; room joins are only sent while
 * ready. The library's own reconnection is turned off: failures drop a token into a one-slot queue
 * that a Timer polls, sleeping a growing delay before it connects again. The ready, error and
 * forceDisconnect flags and the joined-room map are shared by socket callbacks, the timer thread
 * and the static callers.
 */
package com.dordavel.channel.plugin.android.socket;

import android.app.Application;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.global.RxBus;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;
import com.dordavel.channel.plugin.android.store.PopupStore;
import com.dordavel.channel.plugin.android.store.ProfileBotStore;
import com.dordavel.channel.plugin.android.store.SocketStore;
import com.dordavel.channel.plugin.android.store.UserChatStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.util.draw.Display;
import com.dordavel.channel.plugin.android.util.lang.StringUtils;
import com.google.gson.Gson;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.client.SocketIOException;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.EngineIOException;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {

    /**
     * Milliseconds between heartbeat emits (30 s); each tick also checks whether the display is
     * locked.
     */
    private static final int HEARTBEAT_INTERVAL = 30000;
    /**
     * Milliseconds the reconnect timer waits before its first poll and between later polls of the
     * queue.
     */
    private static final int RECONNECT_POP_INTERVAL = 500;

    private Application application;
    private static SocketManager socketManager;
    private Socket socket;
    private String channelId;

    /**
     * Set true by connect_error and error events, cleared on connect; read by isError.
     */
    private AtomicBoolean error;
    /**
     * When true, a disconnect counts as intentional: onDisconnect queues no reconnect and reports
     * DISCONNECTED instead of ERROR.
     */
    private AtomicBoolean forceDisconnect;
    /**
     * Only onReady sets this true; any error or disconnect clears it. enqueueReconnect adds
     * nothing while it is true, and chatAction sends nothing while it is false.
     */
    private AtomicBoolean ready; //when all set
    private Subscription heartbeat;
    /**
     * Capacity one, so repeated failures collapse into a single pending reconnect token.
     */
    private BlockingQueue<Integer> reconnectQueue; //limit 1
    /**
     * Built lazily by setReconnectConsumer(true); cancelled and nulled by
     * setReconnectConsumer(false).
     */
    private Timer reconnectConsumer;
    /**
     * Backoff delays in seconds, indexed by attemptCount and capped at the last entry: attempt 0
     * waits 5 s, attempt 6 waits 89 s, and attempt 10 gives min(10, 6) = 6, so it also waits 89 s.
     */
    private int[] attemptDelay = new int[]{5, 8, 13, 21, 34, 55, 89};
    /**
     * Reset to 0 in onConnect, so the backoff restarts after any successful connection.
     */
    private AtomicInteger attemptCount = new AtomicInteger();
    /**
     * Used as a set of joined chat ids; every value is true. It is cleared whenever the connection
     * errors or drops, because rooms must be joined again on a new connection.
     */
    private ConcurrentHashMap<String, Boolean> chatRoomMap = new ConcurrentHashMap<>();

    /**
     * Receives each chat id confirmed by a "joined" event, through post.
     */
    @Deprecated
    private static PublishSubject<String> chatJoinedPublishSubject= PublishSubject.create();

    public SocketManager() { }

    /**
     * Only the first call builds the instance; later calls are ignored, even with a different
     * Application. init creates the socket but does not connect it.
     */
    public static void create(Application application) {
        if(socketManager == null) {
            socketManager = new SocketManager();
            socketManager.application = application;
            socketManager.init();
        }
    }

    /**
     * connectSocket refuses to connect while the channel id is null, so this must be called before
     * connect.
     */
    public static void setChannelId(String channelId) {
        if(socketManager != null) {
            socketManager.channelId = channelId;
        }
    }

    public static boolean isReady() {
        if(socketManager != null) {
            return socketManager.ready.get();
        }
        return false;
    }

    public static boolean isError() {
        if(socketManager != null) {
            return socketManager.error.get();
        }
        return false;
    }

    /**
     * Membership only reflects "joined" confirmations from the server, not join requests still in
     * flight.
     */
    public static Boolean isJoined(String chatId) {
        if(socketManager != null && chatId != null) {
            try {
                return socketManager.chatRoomMap.containsKey(chatId);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
        return false;
    }

    /**
     * Does nothing unless messengerState is true. The token is also skipped while the connection
     * is ready.
     */
    public static void reconnect() {
        if(socketManager != null && GlobalStore.get().messengerState.get()) {
            socketManager.enqueueReconnect();
        }
    }

    /**
     * Passes resetState true so the store shows CONNECTING; timer retries pass false and leave the
     * ERROR state visible.
     */
    public static void connect() {
        if(socketManager != null) {
            socketManager.connectSocket(true);
        }
    }

    /**
     * A forced disconnect, so onDisconnect reports DISCONNECTED, no reconnect is queued, and the
     * reconnect timer is cancelled.
     */
    public static void disconnect() {
        if(socketManager != null) {
            socketManager.disconnect(true);
            socketManager.stopHeartbeat();
        }
    }

    /**
     * off() removes every listener before the disconnect, so the resulting disconnect event is not
     * handled. After this every static method is a no-op until create runs again and builds a
     * fresh instance.
     */
    public static void destroy() {
        if(socketManager != null) {
            socketManager.setReconnectConsumer(false);
            socketManager.stopHeartbeat();
            socketManager.socket.off();
            socketManager.socket.disconnect();
            socketManager.channelId = null;
            socketManager.forceDisconnect = null;
            socketManager.ready = null;
            socketManager.reconnectQueue = null;
            socketManager.socket = null;
            socketManager = null;
        }
    }

    @Deprecated
    public static Observable<String> observable() {
        // Events are buffered rather than dropped and delivered on the Android main thread.
        return chatJoinedPublishSubject
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Deprecated
    public static void post(String chatId) {
        if(chatJoinedPublishSubject != null) {
            chatJoinedPublishSubject.onNext(chatId);
        }
    }

    // Polls until the chat room is joined, then emits true
    public static Observable<Boolean> createJoinObservable(final String chatId) {
        // The join is only sent when the connection is ready; otherwise the observable keeps
        // polling until some later join is confirmed.
        if(SocketManager.isReady() && !SocketManager.isJoined(chatId)) {
            SocketManager.joinChat(chatId);
        }
        // The loop blocks whichever thread subscribes, checking every 100 ms, and emits a single
        // true once the room appears in chatRoomMap; an interruption is logged and nothing is
        // emitted.
        return Observable.create(emitter -> {
            try {
                while(!SocketManager.isJoined(chatId)) {
                    Thread.sleep(100);
                }
                emitter.onNext(true);
            } catch(Exception e) {
                L.e(e.getMessage());
            }
        }, rx.Emitter.BackpressureMode.LATEST);
    }

    /**
     * Sends "join" with the path "/user-chats/<id>"; the room counts as joined only when the
     * server answers with "joined".
     */
    public static void joinChat(String chatId) {
        if(socketManager != null) {
            socketManager.chatAction("join", chatId);
        }
    }

    /**
     * The room is dropped from the local map right away, without waiting for the server's "leaved"
     * event.
     */
    public static void leaveChat(String chatId) {
        if(socketManager != null && chatId != null) {
            socketManager.chatAction("leave", chatId);
            socketManager.onChatLeaved(chatId);
        }
    }

    public static void typing(Typing typing) {
        try {
            if(socketManager != null) {
                // Serialized with Gson and then rewrapped as a JSONObject, so the socket sends a
                // JSON object rather than a string.
                socketManager.emit("typing", new JSONObject(new Gson().toJson(typing)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the flags and the socket, then registers every event listener once; no connection is
     * made here.
     */
    private void init() {
        forceDisconnect = new AtomicBoolean(false);
        ready = new AtomicBoolean(false);
        error = new AtomicBoolean(false);
        reconnectQueue = new ArrayBlockingQueue<>(1);

        // set options
        try {
            IO.Options opts = new IO.Options();
            // Library reconnection is off; the reconnect queue and timer handle retries instead.
            // Only the websocket transport is used.
            opts.reconnection = false;
            opts.transports = new String[]{"websocket"};
            socket = IO.socket(getSocketEndPoint(), opts);
        } catch (URISyntaxException e) {
            // A malformed endpoint makes create throw instead of leaving the instance without a
            // socket.
            throw new RuntimeException(e);
        }

        // set listeners
        socket.on("connect", onConnect);
        socket.on("connect_error", onConnectError);
        socket.on("connect_timeout", onConnectTimeout);
        socket.on("connecting", onConnecting);
        socket.on("disconnect", onDisconnect);
        socket.on("error", onError);
        socket.on("ping", onPing);
        socket.on("pong", onPong);
        socket.on("reconnect", onReconnect);
        socket.on("reconnect_attempt", onReconnectAttempt);
        socket.on("reconnect_error", onReconnectError);
        socket.on("reconnect_failed", onReconnectFailed);
        socket.on("reconnecting", onReconnecting);
        socket.on("authenticated", onAuthenticated);
        socket.on("ready", onReady);
        socket.on("create", onCreate);
        socket.on("delete", onDelete);
        socket.on("joined", onJoined);
        socket.on("leaved", onLeaved);
        socket.on("push", onPush);
        socket.on("unauthorized", onUnauthorized);
        socket.on("update", onUpdate);
        socket.on("typing", onTyping);
    }

    /**
     * Synchronized so that concurrent calls from connectSocket and disconnect cannot create two
     * timers.
     */
    private synchronized void setReconnectConsumer(boolean state) {
        if(state) {
            if(reconnectConsumer == null) {
                reconnectConsumer = new Timer();
                reconnectConsumer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // Each poll acts only when a token is waiting. The sleep blocks the
                            // timer thread, so no other poll runs meanwhile. If the queue was
                            // cleared during the sleep (by onReady or a disconnect), remove throws
                            // NoSuchElementException, which is logged, and connectSocket is
                            // skipped.
                            if (reconnectQueue.peek() != null) {
                                // getAndIncrement moves the counter on every attempt: the first
                                // retry after a reset uses index 0 (5 s), the next uses index 1 (8
                                // s), and so on.
                                int currentAttempt = Math.min(attemptCount.getAndIncrement(), attemptDelay.length - 1);
                                Thread.sleep(attemptDelay[currentAttempt] * 1000);
                                reconnectQueue.remove();
                                connectSocket(false);
                            }
                        } catch (Exception e) {
                            L.e(e.getMessage());
                        }
                    }
                }, RECONNECT_POP_INTERVAL, RECONNECT_POP_INTERVAL);
            }
        } else {
            if(reconnectConsumer != null) {
                try {
                    // Once cancelled, a Timer cannot be rescheduled, so the field is nulled and
                    // the next enable builds a new one.
                    reconnectConsumer.cancel();
                } catch (Exception ignored) {
                } finally {
                    reconnectConsumer = null;
                }
            }
        }
    }

    /**
     * Stops any earlier subscription first so only one interval runs. Sends one heartbeat at once,
     * then one per tick.
     */
    private void startHeartbeat() {
        stopHeartbeat();
        sendHeartbeat();
        heartbeat = Observable.interval(HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS)
            .subscribe(new Subscriber<Long>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Long t) {
                    // A locked screen ends the connection with a forced disconnect; onDisconnect
                    // then stops this heartbeat.
                    if(Display.isLocked()) {
                        L.d("Display locked. disconnect.");
                        disconnect(true);
                    } else {
                        sendHeartbeat();
                    }
                }
            });
    }

    /**
     * Synchronized because it runs from socket callbacks, the heartbeat tick and the static
     * callers.
     */
    private synchronized void stopHeartbeat() {
        if(heartbeat != null && !heartbeat.isUnsubscribed()) {
            heartbeat.unsubscribe();
        }
    }

    /**
     * Clears the error and force flags and resets the backoff counter, then authenticates; ready
     * becomes true only later, in onReady.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            L.d("onConnect: ");
            try {
                error.set(false);
                forceDisconnect.set(false);
                attemptCount.set(0);
                //authentication or not
                authentication();

            } catch(Exception e) {
                L.e(e.getMessage());
            }
        }
    };

    /**
     * Only marks the store ERROR; no reconnect token is queued here.
     */
    private Emitter.Listener onConnectTimeout = args -> {
        L.d("onConnectTimeout");
        SocketStore.get().socketState.set(SocketStatus.ERROR);
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // ready is cleared before enqueueReconnect, because enqueueReconnect adds nothing
            // while ready is true.
            ready.set(false);
            enqueueReconnect();
            error.set(true);
            SocketStore.get().socketState.set(SocketStatus.ERROR);
            try {
                String message = "";
                // The cause may be either exception type; anything else leaves the logged message
                // empty.
                if(args[0] instanceof EngineIOException) {
                    EngineIOException ex = (EngineIOException)args[0];
                    message = ex.getMessage();
                }

                if(args[0] instanceof SocketIOException) {
                    SocketIOException e = (SocketIOException)args[0];
                    message = e.getMessage();
                }
                L.e("onConnectError: " + message);
            } catch(Exception e) {
                L.e(e.getMessage());
            }

            clear();
        }
    };

    private Emitter.Listener onConnecting = args -> L.d("onConnecting");

    /**
     * The reason is args[0] as text. Both branches fire SOCKET_DISCONNECTED and forget joined
     * rooms.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String reason = "" + args[0];
            L.d("onDisconnect: " + reason + " " + forceDisconnect.get());

            ready.set(false);
            stopHeartbeat();
            // An unforced drop queues a retry and shows ERROR; a forced one shows DISCONNECTED.
            if(!forceDisconnect.get()) {
                enqueueReconnect();
                SocketStore.get().socketState.set(SocketStatus.ERROR);
            } else {
                SocketStore.get().socketState.set(SocketStatus.DISCONNECTED);
            }

            Action.invoke(ActionType.SOCKET_DISCONNECTED);
            clear();
        }
    };

    private Emitter.Listener onError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // If args[0] is not an EngineIOException, the cast throws and the catch logs its
                // toString instead.
                EngineIOException ex = (EngineIOException)args[0];
                L.e("onError: " + args.length + " " + ex.getMessage());
            } catch(Exception e) {
                L.e("onError: " + args.length + " " + args[0].toString());
            }

            error.set(true);
            SocketStore.get().socketState.set(SocketStatus.ERROR);
            ready.set(false);
            enqueueReconnect();
            clear();
        }
    };

    /**
     * Ping and pong events are accepted and ignored.
     */
    private Emitter.Listener onPing = args -> {
    };

    private Emitter.Listener onPong = args -> {
    };

    private Emitter.Listener onReconnect = args -> L.d("onReconnect: " + ((Integer) args[0]).intValue());

    private Emitter.Listener onReconnectAttempt = args -> L.d("onReconnectAttempt: " + ((Integer) args[0]).intValue());

    /**
     * enqueueReconnect runs before ready is cleared, so a token is added only if ready was already
     * false.
     */
    private Emitter.Listener onReconnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            SocketIOException ex = (SocketIOException)args[0];
            L.e("onReconnectError: " + ex.getMessage());
            enqueueReconnect();
            ready.set(false);
            SocketStore.get().socketState.set(SocketStatus.ERROR);
        }
    };

    private Emitter.Listener onReconnectFailed = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e("onReconnectFailed");
            enqueueReconnect();
            ready.set(false);
            SocketStore.get().socketState.set(SocketStatus.ERROR);
        }
    };

    private Emitter.Listener onReconnecting = args -> L.d("onReconnecting: " + ((Integer) args[0]).intValue());

    private Emitter.Listener onAuthenticated = args -> L.d("onAuthenticated: " + args[0]);

    /**
     * The server sends this after authentication succeeds.
     */
    private Emitter.Listener onReady = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if(Display.isLocked()) {
                L.d("Locked. disconnect.");
                // The no-argument disconnect is the static one, which also stops the heartbeat.
                disconnect();
            } else {
                L.d("Ready");
                ready.set(true);
                startHeartbeat();
                // Clearing the queue stops a pending retry from reconnecting a connection that is
                // already up.
                clearReconnectQueue();
                SocketStore.get().socketState.set(SocketStatus.READY);
            }
        }
    };

    private Emitter.Listener onJoined = args -> {
        L.d("onJoined: " + args[0]);
        try {
            // The chat id is the second token of the room path split on '/'; a shorter result
            // throws and is logged.
            String chatId =StringUtils.split((String)args[0], '/')[1];
            if (chatId != null){
                onChatJoined(chatId);
                post(chatId);
            }
        } catch(Exception e) {
            L.e(e.getMessage());
        }

    };

    /**
     * Only logs; leaveChat has already removed the room from the local map.
     */
    private Emitter.Listener onLeaved = args -> {
        L.d("onLeaved: " + args[0]);
        try {
            StringUtils.split((String)args[0], '/');
        } catch(Exception e) {
            L.e(e.getMessage());
        }
    };

    private Emitter.Listener onUnauthorized = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e("onUnauthorized: " + args[0].toString());
            ready.set(false);
            // forceDisconnect is set before disconnecting, so onDisconnect reports DISCONNECTED
            // and queues no retry.
            forceDisconnect.set(true);
            socket.disconnect();
        }
    };

    private Emitter.Listener onTyping = args -> {
        L.d("onTyping: " + args[0].toString());
        // Parse failures give null and the event is dropped. createdAt is stamped with the local
        // receive time.
        Typing typing = parseJson(args[0].toString(), Typing.class);
        if(typing != null) {
            typing.setCreatedAt(TimeUtils.getCurrentTime());
            RxBus.post(typing);
        }
    };

    /**
     * Referenced bot, manager, chat and user records are stored before the message, so they are
     * already in the stores when the message arrives.
     */
    private Emitter.Listener onPush = args -> {
        L.d("onPush: " + args[0].toString());
        try {
            JSONObject json = (JSONObject)args[0];
            String type = json.getString("type");

            if(json.has("refers")) {
                JSONObject refers = json.getJSONObject("refers");

                if(refers.has("bot")) {
                    BotStore.get().bots.upsert(parseJson(refers.getString("bot"), Bot.class));
                }

                if(refers.has("manager")) {
                    ManagerStore.get().managers.upsert(parseJson(refers.getString("manager"), Manager.class));
                }

                if(refers.has("userChat")) {
                    UserChatStore.get().userChats.upsert(parseJson(refers.getString("userChat"), UserChat.class));
                }

                if(refers.has("user")) {
                    UserStore.get().user.set(parseJson(refers.getString("user"), User.class), false);
                }
            }

            if("message".equals(type)) {
                Message message = parseJson(json.getString("entity"), Message.class);

                if(message != null) {
                    // The popup is set only when messengerState is false; the message is stored
                    // either way.
                    if (!GlobalStore.get().messengerState.get()) {
                        PopupStore.get().popupMessage.set(message);
                    }
                    UserChatStore.get().messages.upsert(message);
                }
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    };

    /**
     * Create and update both upsert. onDelete passes false, which changes only the chatSession
     * case; the other types are upserted even on delete.
     */
    private Emitter.Listener onCreate = args -> {
        L.d("+ onCreate) " + getTag((JSONObject)args[0]) + args[0].toString());
        onMessage((JSONObject)args[0], true);
    };

    private Emitter.Listener onUpdate = args -> {
        L.d("~ onUpdate) " + getTag((JSONObject)args[0]) + args[0].toString());
        onMessage((JSONObject)args[0], true);
    };

    private Emitter.Listener onDelete = args -> {
        L.d("- onDelete) " + getTag((JSONObject)args[0]) + args[0].toString());
        onMessage((JSONObject)args[0], false);
    };

    /**
     * With no JWT the socket is closed by force, so no reconnect loop starts without credentials.
     */
    private void authentication() {
        String jwt = GlobalStore.get().jwt.get();
        if(jwt == null) {
            disconnect(true);
        } else {
            emit("authentication", jwt);
        }
    }

    /**
     * The payload is an empty string; any exception from the emit is logged and swallowed.
     */
    private void sendHeartbeat() {
        try {
            L.i("Heartbeat");
            socket.emit("heartbeat", "");
        } catch (Exception e) {
            L.e("socket error");
        }
    }

    /**
     * Builds a log prefix such as "message (id): ", or returns empty when type or entity.id is
     * missing.
     */
    private String getTag(JSONObject json) {
        try {
            return String.format("%s (%s): ", json.getString("type"), json.getJSONObject("entity").getString("id"));
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * When not ready, the request is dropped without a retry.
     */
    private void chatAction(String action, String idIn) {
        if(socket == null) {
            return;
        }

        if(idIn != null) {
            if(ready.get()) {
                emit(action, String.format("/user-chats/%s", idIn));
            }
        }
    }

    /**
     * Ignores payloads that lack type or entity, and ignores unknown types. Parse errors are
     * logged, and the message is not applied.
     */
    private void onMessage(JSONObject json, boolean isUpsert) {
        try {
            if(!json.has("type") || !json.has("entity")) {
                return;
            }

            String entity = json.getString("entity");
            switch(json.getString("type")) {
                case "message":
                    Message message = parseJson(entity, Message.class);
                    if(message == null) {
                        return;
                    }

                    if(json.has("refers")) {
                        JSONObject refers = json.getJSONObject("refers");
                        if(refers.has("bot")) {
                            Bot bot = parseJson(refers.getString("bot"), Bot.class);
                            BotStore.get().bots.upsert(bot);
                        }
                    }

                    Message oldMessage = UserChatStore.get().messages.get(message.getChatId());
                    // The stored message for the chat is replaced only when the incoming one is at
                    // least as new. With a stored createdAt of 1000 and an incoming 900, the store
                    // keeps the old one, but the new one is still posted to RxBus.
                    if(oldMessage == null || oldMessage.getCreatedAt() <= message.getCreatedAt()) {
                        UserChatStore.get().messages.upsert(message);
                    }

                    RxBus.post(message);

                    if(message.getProfileBot() != null) {
                        ProfileBotStore.get().requestFocus.set(true);
                    }

                    // A deleted message also clears the popup if the popup shows that same message
                    // id.
                    if(message.isDeleted()) {
                        Message popupMessage = PopupStore.get().popupMessage.get();
                        if(popupMessage != null &&
                                popupMessage.getId() != null &&
                                popupMessage.getId().equals(message.getId())) {
                            PopupStore.get().popupMessage.reset();
                        }
                    }
                    break;
                case "userChat":
                    UserChat chat = parseJson(entity, UserChat.class);
                    if(chat == null) {
                        return;
                    }

                    // The chat is posted to RxBus before its referenced records and before the
                    // chat itself is stored.
                    RxBus.post(chat);

                    if(json.has("refers")) {
                        JSONObject refers = json.getJSONObject("refers");
                        if(refers.has("message")) {
                            Message msg = parseJson(refers.getString("message"), Message.class);
                            UserChatStore.get().messages.upsert(msg);
                        }
                        if(refers.has("manager")) {
                            Manager manager = parseJson(refers.getString("manager"), Manager.class);
                            ManagerStore.get().managers.upsert(manager);
                        }
                        if(refers.has("bot")) {
                            Bot bot = parseJson(refers.getString("bot"), Bot.class);
                            BotStore.get().bots.upsert(bot);
                        }
                    }

                    UserChatStore.get().userChats.upsert(chat);
                    break;
                case "chatSession":
                    Session session = parseJson(entity, Session.class);
                    if(session == null) {
                        return;
                    }
                    // Only sessions whose person type is "user" are stored or removed; other
                    // sessions are ignored.
                    if("user".equals(session.getPersonType()))
                    {
                        if(json.has("refers")) {
                            JSONObject refers = json.getJSONObject("refers");
                            if(refers.has("bot")) {
                                Bot bot = parseJson(refers.getString("bot"), Bot.class);
                                BotStore.get().bots.upsert(bot);
                            }

                            if(refers.has("manager")) {
                                Manager manager = parseJson(refers.getString("manager"), Manager.class);
                                ManagerStore.get().managers.upsert(manager);
                            }
                        }

                        if(isUpsert){
                            UserChatStore.get().sessions.upsert(session);
                        } else {
                            UserChatStore.get().sessions.remove(session);
                        }
                    }
                    break;
                case "manager":
                    Manager manager = parseJson(entity, Manager.class);
                    if(manager == null) {
                        return;
                    }
                    ManagerStore.get().managers.upsert(manager);
                    break;
                case "bot":
                    Bot bot = parseJson(entity, Bot.class);
                    if(bot != null) {
                        BotStore.get().bots.upsert(bot);
                    }
                    break;
                case "user":
                    User user = parseJson(entity, User.class);
                    if(user != null) {
                        UserStore.get().user.set(user);
                    }
                    break;
                case "channel":
                    Channel channel = parseJson(entity, Channel.class);
                    if(channel != null) {
                        ChannelStore.get().channelState.set(channel);
                    }
                    break;
            }
        } catch(Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Returns null for a null source or a parse failure, using the custom Gson from ParseUtils.
     */
    private <T> T parseJson(String source, Class<T> targetClass) {
        if(source == null) return null;
        try {
            return ParseUtils.getCustomGson().fromJson(source, targetClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void disconnect(boolean forceDisconnect) {
        // The flag is set before socket.disconnect so that onDisconnect reads the intended mode.
        // The queue is cleared first so a pending token cannot reconnect right after.
        this.forceDisconnect.set(forceDisconnect);
        try {
            clearReconnectQueue();
            socket.disconnect();
        } catch(Exception ignored) {

        }
        // An unforced disconnect queues a fresh retry; a forced one also stops the reconnect
        // timer.
        if(!forceDisconnect) {
            enqueueReconnect();
        } else {
            setReconnectConsumer(false);
        }
    }

    private void clear() {
        chatRoomMap.clear();
    }

    private void onChatJoined(String chatId) {
        if(chatId != null) {
            chatRoomMap.put(chatId, true);
        }
    }

    private void onChatLeaved(String chatId) {
        if(chatId != null) {
            chatRoomMap.remove(chatId);
        }
    }

    private void emit(String event, Object param) {
        if (param != null && socket != null) {
            socket.emit(event, param);
        }
    }

    /**
     * Does nothing when already connected or when no channel id is set. Each attempt also makes
     * sure the reconnect timer is running.
     */
    private void connectSocket(boolean resetState) {
        if(socket != null) {
            if(!socket.connected() && channelId != null) {
                L.d("try connect");
                socket.connect();
                setReconnectConsumer(true);
                if(resetState) {
                    SocketStore.get().socketState.set(SocketStatus.CONNECTING);
                }
            }
        }
    }

    /**
     * Exceptions are ignored, for example when destroy has already nulled the queue.
     */
    private void clearReconnectQueue() {
        try {
            reconnectQueue.clear();
        } catch(Exception ignored) {
        }
    }

    /**
     * Skipped while ready. When a token is already waiting, add throws IllegalStateException,
     * which is ignored, so at most one retry is ever pending.
     */
    private void enqueueReconnect() {
        if(!ready.get())
        {
            try {
                reconnectQueue.add(1);
            } catch(Exception ignored) {
            }
        }
    }

    /**
     * Reads the endpoint from the socket_endpoint string resource; the built-in default is used
     * only when no Application is set.
     */
    String getSocketEndPoint() {
        String socketEndPoint = "https://ws.messenger.example/front-v4";
        if(application != null) {
            socketEndPoint = application.getString(R.string.socket_endpoint);
        }

        return socketEndPoint;
    }
}
