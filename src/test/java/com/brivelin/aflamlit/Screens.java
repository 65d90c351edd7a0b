package com.brivelin.aflamlit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivelin.aflamlit.activity.MainActivity;
import com.brivelin.aflamlit.activity.PlayerActivity;
import com.brivelin.aflamlit.model.Movie;
import com.brivelin.aflamlit.utility.DataSave;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/** What the tests do as a user: start the app as the launcher does, wait, tap. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper, 20 ms of clock at a time, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the activity that the manifest names as the launcher's. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one has just started, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + intent + ", not " + expected.getSimpleName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for the list to show a row at position, and returns that row. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps Yes in the confirm dialog. */
    public static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app, taps the row at position in the home list listId, and opens what it starts. */
    public static <T extends Activity> T openFromHome(int listId, int position, Class<T> expected) throws Exception {
        Activity home = launch();
        row(home.findViewById(listId), position).performClick();
        return follow(home, expected);
    }

    /** The url of the player that the activity has just opened. */
    public static String played(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(PlayerActivity.EXTRA_URL);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** Three taps play and step the counter; the fourth prompts; the failed ad resets it to "1". */
    public static void watchCounter(Activity screen, View watch, String url) throws InterruptedException {
        for (int count = 1; count <= 3; count++) {
            watch.performClick();
            assertEquals(url, played(screen));
            assertEquals(String.valueOf(count), DataSave.getInstance().getString("watch"));
        }
        watch.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.click_ads), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        yes();
        waitFor(() -> "1".equals(DataSave.getInstance().getString("watch")));
        watch.performClick();
        assertEquals(url, played(screen));
    }

    /** A stored entry that only mentions the name is neither matched nor removed with it. */
    public static void favouriteMatchesTheWholeName(Callable<Activity> open, String prefix, String mention, String mentionName) throws Exception {
        DataSave.init(RuntimeEnvironment.getApplication());
        DataSave.getInstance().saveString(prefix + "0", mention);
        Activity screen = open.call();
        screen.findViewById(R.id.add_favo_btn).performClick();
        yes();
        assertEquals(screen.getString(R.string.added), toast());
        screen.findViewById(R.id.remove_favo_btn).performClick();
        yes();
        assertEquals(mentionName, new Gson().fromJson(DataSave.getInstance().getString(prefix + "0"), Movie.class).getName());
        assertFalse(DataSave.getInstance().isKeyExists(prefix + "1"));
    }

    /** Asks for the permission; with it, confirm, and the failed ad starts the download. */
    public static void download(Activity screen, View button, String url, String name) throws InterruptedException {
        button.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(0, downloads.getRequestCount());

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        button.performClick();
        yes();
        waitFor(() -> downloads.getRequestCount() == 1);
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        assertEquals(name, shadowOf(request).getTitle());
    }

    /** What the TV stand-in was handed to play. */
    public static String tvPlayed() {
        return ShadowLog.getLogsForTag("TV").get(ShadowLog.getLogsForTag("TV").size() - 1).msg;
    }

    /** No TV yet tells the user to connect from the home; a TV connected there plays url. */
    public static void sendToTv(Activity screen, View button, String url, String image) throws Exception {
        MainActivity.mTV = null;
        button.performClick();
        assertEquals(screen.getString(R.string.connect_from_home), toast());
        launch().findViewById(R.id.tv_btn).performClick();
        assertTrue(MainActivity.mTV.isConnected());
        button.performClick();
        assertEquals("play " + url + " image " + image, tvPlayed());
    }
}
