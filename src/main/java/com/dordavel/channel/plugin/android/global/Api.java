/*
 * Builds each server call as a Chain around a lazy Observable: request assembles url, query, JSON
 * body and session header, runs the call synchronously on the io scheduler, and parses the answer
 * with the custom Gson into the asked-for type. Callers either take observable() to compose it
 * further, as updateLanguage does, or use call, which delivers on the main thread through a
 * RestSubscriber and returns a Binder for a presenter to keep. Nothing is sent until something
 * subscribes, and every subscription sends the request again.
 */
package com.dordavel.channel.plugin.android.global;

import com.dordavel.channel.plugin.android.ChannelPlugin;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.SupportBotEntry;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The plugin's requests to its server, whose address is the string ch_api_endpoint. Each request
 * carries the session token as x-session and answers on the main thread.
 */
public class Api {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * A single client shared by every request, so its connection pool is reused across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Filled by the custom Gson from the boot answer; any field missing from the answer stays
     * null.
     */
    public static class BootResponse {
        public Plugin plugin;
        public Channel channel;
        public User user;
        public String veilId;
        public String sessionJWT;
        public SupportBotEntry supportBot;
    }

    public static class LoungeResponse {
        public List<String> platforms;
        public List<Manager> followingManagers;
    }

    public static class UserChatsResponse {
        public List<UserChat> userChats;
        public List<Message> messages;
        public List<Session> sessions;
        public List<Manager> managers;
        public List<Bot> bots;
    }

    public static class UserChatResponse {
        public UserChat userChat;
        public Session session;
        public List<Message> messages;
        public List<Bot> bots;
    }

    public static class MessageResponse {
        public Message message;
        public User user;
    }

    public static class LoungeMediaResponse {
        private List<Object> loungeMedia;

        public List<Object> getLoungeMedia() {
            // An absent list becomes an empty one, so callers can iterate without a null check;
            // the empty list cannot be added to.
            return loungeMedia != null ? loungeMedia : Collections.emptyList();
        }
    }

    public static class AppMessengerUri {
        private String uri;

        public String getUri() {
            // Null when the answer carries no uri.
            return uri;
        }
    }

    /**
     * A request to be made. onComplete runs after the answer or the failure.
     */
    public static class Chain<T> {
        private final Observable<T> observable;
        private Action0 onComplete;
        /**
         * Both handlers are optional; a null one is skipped, and both are read only when the
         * answer or failure arrives.
         */
        private Action1<RetrofitException> onError;

        Chain(Observable<T> observable) {
            this.observable = observable;
        }

        public Chain<T> onComplete(Action0 onComplete) {
            this.onComplete = onComplete;
            return this;
        }

        public Chain<T> onError(Action1<RetrofitException> onError) {
            this.onError = onError;
            return this;
        }

        public Observable<T> observable() {
            // The bare request: no main-thread delivery, and onComplete and onError set on this
            // Chain do not apply to it.
            return observable;
        }

        public Subscription subscribe(RestSubscriber<T> subscriber) {
            // Only delivery moves to the main thread; the call itself already runs on io, as set
            // in request.
            return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        }

        /**
         * On success runs onSuccess, then onComplete; on failure runs onError if set, then
         * onComplete, so onComplete follows either outcome. Each call starts a fresh request, and
         * unbinding the returned Binder stops delivery.
         */
        public Binder call(Action1<T> onSuccess) {
            return new Binder(subscribe(new RestSubscriber<T>() {
                @Override
                public void onSuccess(T t) {
                    onSuccess.call(t);
                    if (onComplete != null) {
                        onComplete.call();
                    }
                }

                @Override
                public void onError(RetrofitException e) {
                    if (onError != null) {
                        onError.call(e);
                    }
                    if (onComplete != null) {
                        onComplete.call();
                    }
                }
            }));
        }
    }

    public static Chain<BootResponse> boot(String veilId, String language) {
        JsonObject body = new JsonObject();
        body.addProperty("veilId", veilId);
        body.addProperty("language", language);
        // Sent without x-session unless a jwt is already stored.
        return request("POST", "app/boot", null, body, BootResponse.class);
    }

    public static Chain<LoungeResponse> getLounge(String pluginId, String url) {
        return request("GET", "app/plugins/" + pluginId + "/lounge", Collections.singletonMap("url", url), null, LoungeResponse.class);
    }

    public static Chain<LoungeMediaResponse> getLoungeMedia(String pluginId, List<String> platforms) {
        // The platforms are joined by commas into one query value, so the list a, b becomes
        // platforms with value a,b; an empty list gives an empty value.
        return request("GET", "app/plugins/" + pluginId + "/lounge-media",
                Collections.singletonMap("platforms", android.text.TextUtils.join(",", platforms)), null, LoungeMediaResponse.class);
    }

    public static Chain<AppMessengerUri> getMessengerConnect2(String accessToken) {
        // The access token travels in the query string, not in a header or body.
        return request("GET", "app/messengers/connect", Collections.singletonMap("accessToken", accessToken), null, AppMessengerUri.class);
    }

    public static Chain<UserChatsResponse> getUserChats() {
        return request("GET", "app/user-chats", null, null, UserChatsResponse.class);
    }

    public static Chain<UserChatResponse> leaveUserChat(String chatId) {
        // A DELETE with no body; the answer is still parsed as a UserChatResponse.
        return request("DELETE", "app/user-chats/" + chatId, null, null, UserChatResponse.class);
    }

    public static Chain<UserChatResponse> getUserChat(String chatId) {
        return request("GET", "app/user-chats/" + chatId, null, null, UserChatResponse.class);
    }

    public static Chain<UserChatResponse> createSupportBotChat(String supportBotId, int actionIndex) {
        JsonObject body = new JsonObject();
        body.addProperty("actionIndex", actionIndex);
        return request("POST", "app/support-bots/" + supportBotId + "/user-chats", null, body, UserChatResponse.class);
    }

    public static Chain<MessageResponse> updateProfileBot(String chatId, String messageId, String key, Object value) {
        JsonObject body = new JsonObject();
        // value goes through the custom Gson as a tree under key, so any serializable value works:
        // key age with value 30 gives the body {"age":30}.
        body.add(key, ParseUtils.getCustomGson().toJsonTree(value));
        return request("PUT", "app/user-chats/" + chatId + "/messages/" + messageId + "/profile-bot", null, body, MessageResponse.class);
    }

    public static Chain<Map<String, String>> translate(String chatId, String messageId, String language) {
        // The anonymous TypeToken subclass keeps the generic Map type at runtime, which a plain
        // Class cannot express.
        return request("GET", "app/user-chats/" + chatId + "/messages/" + messageId + "/translate",
                Collections.singletonMap("language", language), null, new TypeToken<Map<String, String>>() {}.getType());
    }

    public static Chain<List<Country>> getCountries() {
        return request("GET", "available/countries", null, null, new TypeToken<List<Country>>() {}.getType());
    }

    public static Chain<User> updateLanguage(String language) {
        JsonObject body = new JsonObject();
        body.addProperty("language", language);
        // The explicit type argument fixes T as MessageResponse so map can read its user field; an
        // answer without a user emits null.
        return new Chain<>(Api.<MessageResponse>request("PATCH", "app/users/me", null, body, MessageResponse.class)
                .observable().map(response -> response.user));
    }

    /**
     * T is not checked against type; a caller that pairs a type with a different T fails only when
     * the value is used.
     */
    private static <T> Chain<T> request(String method, String path, Map<String, String> query, JsonObject body, Type type) {
        return new Chain<>(Observable.fromCallable(() -> {
            // The endpoint is read inside the callable, at subscription time on the io thread, and
            // path is appended to it segment by segment.
            HttpUrl.Builder url = HttpUrl.get(ChannelPlugin.getApplication().getString(R.string.ch_api_endpoint))
                    .newBuilder().addPathSegments(path);
            if (query != null) {
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            Request.Builder request = new Request.Builder().url(url.build())
                    .method(method, body != null ? RequestBody.create(body.toString(), JSON) : null);
            // The token is read when the request runs, not when the Chain is built, so a token
            // stored in between is still sent.
            String jwt = GlobalStore.get().jwt.get();
            if (jwt != null) {
                request.header("x-session", jwt);
            }
            // try-with-resources closes the response and frees its connection on both the return
            // and the throw.
            try (Response response = client.newCall(request.build()).execute()) {
                // A missing body is treated as empty text.
                String text = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    // Any status outside 200 to 299 becomes a RetrofitException carrying the code
                    // and body text, which reaches the subscriber's error path; for 401 that is
                    // code 401 with the server's text.
                    throw new RetrofitException(response.code(), text, null);
                }
                // Gson parses empty text to null, which is then emitted as the value.
                return ParseUtils.getCustomGson().<T>fromJson(text, type);
            }
        }).subscribeOn(Schedulers.io()));
    }
}
