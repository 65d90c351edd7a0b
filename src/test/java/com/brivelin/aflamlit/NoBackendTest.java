/*
 * Drives the three details screens under Robolectric with either nothing or a small HTTP server of
 * the test's own on the port App.BASE_URL names, since this class does not extend WithBackend.
 * Each screen is opened through open with its item in the "object" extra. The test then idles the
 * main looper with waitFor until a toast appears and compares its text. ShadowToast is reset
 * between screens so the next wait sees only the new toast.
 */
package com.brivelin.aflamlit;

import static com.brivelin.aflamlit.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.brivelin.aflamlit.activity.DetailsMovieActivity;
import com.brivelin.aflamlit.activity.DetailsSeriesActivity;
import com.brivelin.aflamlit.activity.DetailsWretlingActivity;
import com.brivelin.aflamlit.model.Movie;
import com.brivelin.aflamlit.model.Series;
import com.brivelin.aflamlit.utility.App;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;

/** The details screens with no backend, or a broken one, on the backend's address. */
@RunWith(RobolectricTestRunner.class)
public class NoBackendTest {

    /**
     * Toast text the tests expect when no backend answers.
     */
    private static final String NO_CONNECTION = "تأكد من الاتصال بالانترنت وحاول مرة أخرى";

    /**
     * setup() takes the activity through create, start and resume before returning it.
     */
    private static <T extends Activity> T open(Class<T> type, Serializable item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("object", item);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Movie film() {
        Movie movie = new Movie();
        movie.setName("Desert Road");
        return movie;
    }

    @Test
    public void withoutTheObjectExtraEachScreenFinishesEmpty() {
        // Built with no intent at all, so each screen has no item and must finish itself.
        assertTrue(Robolectric.buildActivity(DetailsMovieActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(DetailsWretlingActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(DetailsSeriesActivity.class).setup().get().isFinishing());
        // The episode list shared through App must still have no adapter after the series screen
        // finishes early.
        assertNull(App.recEpisode.getAdapter());
    }

    @Test
    public void noConnectionRetriesTwiceThenTellsTheUser() throws Exception {
        DetailsMovieActivity film = open(DetailsMovieActivity.class, film());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(NO_CONNECTION, toast());
        // Read by reflection; the screen's retries counter must stand at 2 once the toast is
        // shown.
        assertEquals(2, (int) ReflectionHelpers.getField(film, "retries"));

        ShadowToast.reset();
        // A series parsed from JSON that holds only the id "1".
        DetailsSeriesActivity series = open(DetailsSeriesActivity.class, new Gson().fromJson("{\"id\":\"1\"}", Series.class));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(NO_CONNECTION, toast());
        assertEquals(2, (int) ReflectionHelpers.getField(series, "retries"));
    }

    @Test
    public void serverAndParseErrorsAreToldApart() throws Exception {
        // A one-element array, so the handler lambda can read a status the test changes later; a
        // plain local int would have to be effectively final.
        int[] status = {500};
        // Bound to loopback on the port taken from App.BASE_URL, so the screens reach this server.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(App.BASE_URL).getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            open(DetailsMovieActivity.class, film());
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("ServerError", toast());

            ShadowToast.reset();
            // The same "{}" body with status 200 must be reported as a parse error, not as a
            // server error.
            status[0] = 200;
            open(DetailsMovieActivity.class, film());
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("ParseError", toast());
        } finally {
            // Stopped in finally so the port is freed for later tests even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
