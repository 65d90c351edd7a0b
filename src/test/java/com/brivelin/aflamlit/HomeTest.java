package com.brivelin.aflamlit;

import static com.brivelin.aflamlit.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivelin.aflamlit.activity.DetailsMovieActivity;
import com.brivelin.aflamlit.activity.DetailsSeriesActivity;
import com.brivelin.aflamlit.activity.DetailsWretlingActivity;
import com.brivelin.aflamlit.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static HttpServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop(0);
    }

    private static String name(RecyclerView list, int position, int textId) throws Exception {
        return ((TextView) row(list, position).findViewById(textId)).getText().toString();
    }

    @Test
    public void homeListsEveryKindAndOpensDetails() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof MainActivity);
        RecyclerView movies = home.findViewById(R.id.movies_recyclerview);
        RecyclerView series = home.findViewById(R.id.series_recyclerview);
        RecyclerView wrestling = home.findViewById(R.id.wrestling_recyclerview);
        assertEquals("Desert Road", name(movies, 0, R.id.name));
        assertEquals("Salt and Stone", name(home.findViewById(R.id.best_movies_recyclerview), 1, R.id.name));
        assertEquals("River Town", name(series, 1, R.id.name));
        assertEquals("Iron Ring", name(wrestling, 1, R.id.name));
        assertEquals("News One", name(home.findViewById(R.id.channels_recyclerview), 0, R.id.display_name));

        row(movies, 1).performClick();
        assertEquals("Night Harbour", ((TextView) follow(home, DetailsMovieActivity.class).findViewById(R.id.name)).getText().toString());
        row(series, 0).performClick();
        assertEquals("Market Street", ((TextView) follow(home, DetailsSeriesActivity.class).findViewById(R.id.name)).getText().toString());
        row(wrestling, 0).performClick();
        assertEquals("Night of Champions", ((TextView) follow(home, DetailsWretlingActivity.class).findViewById(R.id.name)).getText().toString());
    }
}
