/*
 * Robolectric tests of the chat plugin as CashButtonConfig's initializer starts it and as a plain
 * host activity opens it, talking to a ChatServer started once for the class. Each test starts
 * from a reset plugin: forgetPlugin clears the plugin's application and each listed store
 * singleton by reflection, and setUp writes the host's app id, secret and market into the package
 * meta-data, runs the initializer and waits for the plugin state. Screens are followed from one to
 * the next through the intents Robolectric records. waitUntil runs the main looper until socket
 * and network results arrive.
 */
package com.dordavel.channel.plugin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.dordavel.channel.plugin.android.activity.chat.ChatActivity;
import com.dordavel.channel.plugin.android.activity.language.LanguageSettingsActivity;
import com.dordavel.channel.plugin.android.activity.lounge.LoungeActivity;
import com.dordavel.channel.plugin.android.activity.photo_album.PhotoAlbumActivity;
import com.dordavel.channel.plugin.android.activity.photo_album.PhotoAlbumStorage;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.socket.SocketManager;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.PluginStore;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.store.SocketStore;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.channel.plugin.android.view.coordinator.GradientHeaderCoordinatorLayout;
import com.dordavel.channel.plugin.android.view.option.CheckView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.zenrovel.sdk.cashbutton.CashButtonConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import chatserver.ChatServer;

/**
 * The chat plugin as the CashButton SDK starts and opens it (its support entry), against the chat
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPluginTest {
    /**
     * This is the activity built in setUp; each chain of screens starts from it, and the
     * gradient-header tests lay out their views in it.
     */
    private Activity host;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the whole class, so all tests share it.
        ChatServer.start();
    }

    @Before
    public void setUp() throws Exception {
        forgetPlugin();
        Application app = ApplicationProvider.getApplicationContext();
        // The meta-data is written into Robolectric's package info before the initializer runs, so
        // the values are already there when it starts.
        Bundle hostMetaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        hostMetaData.putString("zenrovel_appid", "host-app");
        hostMetaData.putString("zenrovel_appsecret", "secret");
        hostMetaData.putString("zenrovel_market", "googleplay");
        CashButtonConfig.initializer(app);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The plugin state loads asynchronously, and a non-null value marks the start as done,
        // which every test that opens the lounge needs.
        waitUntil(() -> PluginStore.get().pluginState.get() != null);
    }

    @After
    public void tearDown() throws Exception {
        forgetPlugin();
    }

    /**
     * Drops the plugin's state, as a new start of the app would.
     */
    private static void forgetPlugin() throws Exception {
        SocketManager.destroy();
        Field application = ChannelPlugin.class.getDeclaredField("application");
        application.setAccessible(true);
        // For a static field the target argument is ignored, so null sets the class-level field
        // itself.
        application.set(null, null);
        // Each class name is the plugin package plus .store. plus the prefix plus Store, so Plugin
        // becomes ...store.PluginStore; a store left off the list keeps its instance into the next
        // test.
        String stores = ChannelPlugin.class.getPackage().getName() + ".store.";
        for (String store : new String[]{"Bot", "Channel", "Country", "Global", "Lounge", "Manager", "Plugin",
                "Popup", "ProfileBot", "Settings", "Socket", "Translation", "UserChat", "User"}) {
            Field instance = Class.forName(stores + store + "Store").getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static void waitUntil(BooleanSupplier condition) {
        // The limit is 60 s of wall-clock time; each round runs 50 ms of looper time and then
        // sleeps 20 ms, so replies on other threads can arrive.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more 50 ms run after the condition holds lets work posted together with the result
        // finish before the caller reads views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, and checking the class name
        // catches a screen that started some other activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The controller is kept so a test can take the lounge through pause, stop and destroy.
     */
    private ActivityController<LoungeActivity> loungeController;

    private LoungeActivity openLounge() {
        // actionSuggestion opens the lounge from the host, which shows up as the host's next
        // started intent.
        CashButtonConfig.actionSuggestion(host);
        loungeController = startNext(host, LoungeActivity.class);
        return loungeController.get();
    }

    private static View holderView(RecyclerView recycler, int position) {
        // Scrolling doesn't bind a holder at once, so the wait lets layout run until the position
        // has one.
        recycler.scrollToPosition(position);
        waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void loungeOpensWithItsHeaderAndTheEmptyChatList() {
        LoungeActivity lounge = openLounge();
        // Waiting for READY and then for the powered-by text makes the checks run after the lounge
        // has received its channel and plugin data.
        waitUntil(() -> SocketStore.get().socketState.get() == SocketStatus.READY);
        View poweredBy = lounge.findViewById(R.id.ch_textLoungePoweredBy);
        waitUntil(() -> poweredBy.getVisibility() == View.VISIBLE);

        assertEquals(ChannelStore.get().channelState.get().getName(),
                ((TextView) lounge.findViewById(R.id.ch_textLoungeHeader)).getText().toString());
        assertEquals(PluginStore.get().pluginState.get().getWelcomeMessage(),
                ((TextView) lounge.findViewById(R.id.ch_textLoungeWelcome)).getText().toString());
        RecyclerView chats = lounge.findViewById(R.id.ch_recyclerLoungeChats);
        // With no chats the list is hidden, and the load wrapper's content shows instead.
        assertEquals(0, chats.getAdapter().getItemCount());
        assertEquals(View.GONE, chats.getVisibility());
        assertEquals(View.VISIBLE, lounge.findViewById(R.id.ch_layoutLoadWrapperContent).getVisibility());

        // The close button finishes the lounge, and the controller then runs it through the rest
        // of its lifecycle.
        lounge.findViewById(R.id.ch_buttonLoungeClose).performClick();
        assertTrue(lounge.isFinishing());
        loungeController.pause().stop().destroy();
    }

    @Test
    public void gradientHeaderPaintsItsGradientWithoutABackground() {
        // The layout is built in code around an app bar 56 px high and is attached to the host so
        // that it gets measured.
        GradientHeaderCoordinatorLayout layout = new GradientHeaderCoordinatorLayout(host);
        AppBarLayout header = new AppBarLayout(host);
        layout.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 56));
        FrameLayout parent = new FrameLayout(host);
        parent.addView(layout);
        host.setContentView(parent);
        // Waiting for the header's height makes sure layout has run before the draw.
        waitUntil(() -> header.getHeight() == 56);

        List<Float> painted = new ArrayList<>();
        // This Canvas records the bottom of each rectangle drawn with a LinearGradient shader and
        // draws nothing, so only gradient rectangles are counted.
        parent.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                if (paint.getShader() instanceof LinearGradient) painted.add(bottom);
            }
        });
        // Exactly one gradient rectangle is expected, and it must reach at least down to the
        // header's bottom at 56.
        assertEquals(1, painted.size());
        assertTrue(painted.get(0) >= 56);
    }

    @Test
    public void gradientHeaderWrapsContentAddedAtAnIndex() {
        GradientHeaderCoordinatorLayout layout = new GradientHeaderCoordinatorLayout(host);
        TextView content = new TextView(host);
        // After adding one view at index 1 the layout has two children, and the content sits
        // inside the child at index 1, so the layout holds one child of its own before the add.
        layout.addView(content, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        assertEquals(2, layout.getChildCount());
        assertEquals(layout.getChildAt(1), content.getParent());
    }

    @Test
    public void languageSettingsSwitchLanguageAndKeepTheChoice() throws Exception {
        LoungeActivity lounge = openLounge();
        lounge.findViewById(R.id.ch_buttonLoungeSettings).performClick();
        LanguageSettingsActivity settings = startNext(lounge, LanguageSettingsActivity.class).get();
        // English is checked when the screen opens, since no language has been chosen yet.
        assertTrue(((CheckView) settings.findViewById(R.id.ch_checkViewOptionLanguageEn)).isChecked());

        settings.findViewById(R.id.ch_checkViewOptionLanguageJa).performClick();
        // Choosing Japanese finishes the settings screen, so the wait ends on isFinishing.
        waitUntil(settings::isFinishing);
        assertEquals(Language.JAPANESE, SettingsStore.get().language.get());

        // Resetting all state and running setUp again acts as a fresh start, so Japanese still
        // being checked shows that the choice was stored beyond SettingsStore's in-memory value.
        forgetPlugin();
        setUp();
        settings = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        assertTrue(((CheckView) settings.findViewById(R.id.ch_checkViewOptionLanguageJa)).isChecked());
        assertFalse(((CheckView) settings.findViewById(R.id.ch_checkViewOptionLanguageEn)).isChecked());
    }

    @Test
    public void photoAlbumShowsTheImagesPassedToIt() {
        LoungeActivity lounge = openLounge();
        lounge.findViewById(R.id.ch_cardChatStartButton).performClick();
        ChatActivity chat = startNext(lounge, ChatActivity.class).get();
        // The first message of a new chat comes from the server with two image attachments.
        ViewGroup images = holderView(chat.findViewById(R.id.ch_recyclerChatMessages), 0)
                .findViewById(R.id.ch_layoutMessageHostAttachments);
        assertEquals(2, images.getChildCount());

        // Tapping the second image opens the album at index 1, and the page info reads the
        // position plus one over the page count.
        images.getChildAt(1).performClick();
        PhotoAlbumActivity album = startNext(chat, PhotoAlbumActivity.class).get();
        ViewPager pager = album.findViewById(R.id.ch_viewPagerPhotoAlbum);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        TextView pageInfo = album.findViewById(R.id.ch_textPhotoAlbumPageInfo);
        waitUntil(() -> pageInfo.getText().length() > 0);
        assertEquals("2 / 2", pageInfo.getText().toString());
    }

    @Test
    public void photoAlbumLeavesOutFilesThatAreNoImagesAndClosesOnAnOlderAlbum() {
        List<File> files = ParseUtils.getCustomGson().fromJson("[{id:'a', type:'image', url:'http://localhost/a.png'},"
                + "{id:'b', type:'file', url:'http://localhost/b.pdf'}, {id:'c', type:'image'}]", new TypeToken<List<File>>() {}.getType());
        // Of the three files only a is an image with a url, since b is a plain file and c has no
        // url, so the pager gets one page.
        int storageId = PhotoAlbumStorage.getInstance().save(files);
        Intent intent = new Intent(host, PhotoAlbumActivity.class).putExtra("storageId", storageId).putExtra("attachementId", "a");
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) album.findViewById(R.id.ch_viewPagerPhotoAlbum)).getAdapter().getCount());

        // A second save makes the first storage id an older album, and opening with that id
        // finishes the activity right away.
        PhotoAlbumStorage.getInstance().save(files);
        assertTrue(Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void profileBotInputsAcceptValidValuesAndRefuseInvalidOnes() {
        LoungeActivity lounge = openLounge();
        lounge.findViewById(R.id.ch_cardChatStartButton).performClick();
        ChatActivity chat = startNext(lounge, ChatActivity.class).get();
        RecyclerView messages = chat.findViewById(R.id.ch_recyclerChatMessages);
        ViewGroup actions = holderView(messages, 0).findViewById(R.id.ch_layoutMessageHostActionButtons);
        // The first action button starts the profile bot, and the list grows to 4 messages, with
        // the profile form at position 3.
        actions.getChildAt(0).performClick();
        waitUntil(() -> messages.getAdapter().getItemCount() == 4);

        // mobile number: a value the server refuses shows its error and keeps the input
        answer(messages, R.id.ch_viewProfileBotInputMobileNumber, R.id.ch_editProfileBotInputMobileNumber,
                R.id.ch_buttonProfileBotInputMobileNumber, "12");
        // The server refuses the short number, so its error shows and the mobile-number input
        // stays for another try.
        TextView error = holderView(messages, 3).findViewById(R.id.ch_textProfileBotInputError);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, holderView(messages, 3).findViewById(R.id.ch_viewProfileBotInputMobileNumber).getVisibility());
        answer(messages, R.id.ch_viewProfileBotInputMobileNumber, R.id.ch_editProfileBotInputMobileNumber,
                R.id.ch_buttonProfileBotInputMobileNumber, "2015550123");
        // Each accepted answer moves the form to its next input: mobile number, then number, then
        // string.
        View number = holderView(messages, 3).findViewById(R.id.ch_viewProfileBotInputNumber);
        waitUntil(() -> number.getVisibility() == View.VISIBLE);

        // number: text that is no number is refused before it is sent
        answer(messages, R.id.ch_viewProfileBotInputNumber, R.id.ch_editProfileBotInputNumber,
                R.id.ch_buttonProfileBotInputNumber, "4x2");
        // Text that isn't a number clears the edit and keeps the number input without a server
        // round trip.
        assertEquals("", ((TextView) number.findViewById(R.id.ch_editProfileBotInputNumber)).getText().toString());
        assertEquals(View.VISIBLE, number.getVisibility());
        answer(messages, R.id.ch_viewProfileBotInputNumber, R.id.ch_editProfileBotInputNumber,
                R.id.ch_buttonProfileBotInputNumber, "42");
        View string = holderView(messages, 3).findViewById(R.id.ch_viewProfileBotInputString);
        waitUntil(() -> string.getVisibility() == View.VISIBLE);

        // string: an empty answer is refused
        answer(messages, R.id.ch_viewProfileBotInputString, R.id.ch_editProfileBotInputString,
                R.id.ch_buttonProfileBotInputString, "");
        assertEquals(View.VISIBLE, string.getVisibility());
        answer(messages, R.id.ch_viewProfileBotInputString, R.id.ch_editProfileBotInputString,
                R.id.ch_buttonProfileBotInputString, "Kim");
        // After the last answer the input area hides, and the completed answers are listed in
        // order, each with its label.
        View input = holderView(messages, 3).findViewById(R.id.ch_layoutProfileBotItemInput);
        waitUntil(() -> input.getVisibility() == View.GONE);
        ViewGroup answers = holderView(messages, 3).findViewById(R.id.ch_layoutProfileBotItemCompleteItems);
        assertEquals("Mobile number: +12015550123", ((TextView) answers.getChildAt(0)).getText().toString());
        assertEquals("Age: 42", ((TextView) answers.getChildAt(1)).getText().toString());
        assertEquals("Name: Kim", ((TextView) answers.getChildAt(2)).getText().toString());
    }

    private static void answer(RecyclerView messages, int inputId, int editId, int submitId, String text) {
        // The form is looked up at position 3 again on each call instead of reusing an earlier
        // view, and the 50 ms looper run lets the click's work start.
        View input = holderView(messages, 3).findViewById(inputId);
        ((TextView) input.findViewById(editId)).setText(text);
        input.findViewById(submitId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
