/*
 * Runs the app end to end without a device. main runs the single JUnit test, which starts the
 * backend and launches the home screen under Robolectric. It then waits until each home list has
 * bound one row per adapter item and prints the text views of every row. The wide 1280 by 800 dp
 * screen lets the horizontal lists lay out all their rows.
 */
package com.brivelin.aflamlit;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/**
 * The start (README.md): runs the backend stand-in, launches the launcher activity under
 * Robolectric, waits for the home lists to load and prints what each of them shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class Start {

    private static final int[] LISTS = {R.id.movies_recyclerview, R.id.best_movies_recyclerview,
            R.id.series_recyclerview, R.id.wrestling_recyclerview, R.id.channels_recyclerview};

    public static void main(String[] args) {
        // Each failure's trace is printed, and the exit status is 0 only when the test passed, so
        // a calling script can check it.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void home() throws Exception {
        HttpServer backend = Backend.start();
        try {
            Activity home = Screens.launch();
            System.out.println(home.getClass().getSimpleName() + " at " + backend.getAddress());
            for (int id : LISTS) {
                RecyclerView list = home.findViewById(id);
                // A list counts as loaded only when its adapter is set and every item has a
                // laid-out row. On a narrower screen with fewer visible rows, this condition would
                // not be met.
                Screens.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
                StringBuilder rows = new StringBuilder();
                for (int i = 0; i < list.getChildCount(); i++) {
                    ViewGroup row = (ViewGroup) list.getChildAt(i);
                    for (int j = 0; j < row.getChildCount(); j++) {
                        View view = row.getChildAt(j);
                        if (view instanceof TextView) {
                            rows.append(' ').append(((TextView) view).getText());
                        }
                    }
                    // Rows are separated by " |" with none after the last one. For example, rows A
                    // and B print as "movies_recyclerview: A | B".
                    rows.append(i < list.getChildCount() - 1 ? " |" : "");
                }
                System.out.println(home.getResources().getResourceEntryName(id) + ":" + rows);
            }
        } finally {
            // The server is stopped even when a wait or lookup throws, so its port is free for the
            // next run.
            backend.stop(0);
        }
    }
}
