package com.brivelin.aflamlit.utility;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.brivelin.aflamlit.activity.MainActivity;
import com.brivelin.aflamlit.activity.PlayerActivity;
import com.brivelin.aflamlit.adapter.EpisodeAdapter;
import com.brivelin.aflamlit.adapter.MoviesAdapter;
import com.brivelin.aflamlit.model.Episode;
import com.brivelin.aflamlit.model.Movie;

import java.util.ArrayList;

/**
 * The backend's addresses, the lists the details screens share, and playing and downloading.
 */
public class App {

    /**
     * The backend listens on this machine, on the port of the system property backend.port.
     */
    public static final String BASE_URL = "http://localhost:" + Integer.getInteger("backend.port", 8080) + "/";
    public static final String urlMovies = BASE_URL + "movies";
    public static final String urlBestMovies = BASE_URL + "best_movies";
    public static final String urlSeries = BASE_URL + "series";
    public static final String urlWrestling = BASE_URL + "wrestling";
    public static final String urlChannels = BASE_URL + "channels";
    /**
     * A series id is appended to this.
     */
    public static final String urlEpisodeSeries = BASE_URL + "episodes?series_id=";

    public static RecyclerView recMovies;
    public static ArrayList<Movie> listMovie;
    public static MoviesAdapter moviesAdapter;
    public static RecyclerView recEpisode;
    public static ArrayList<Episode> listEpisode;
    public static EpisodeAdapter episodeAdapter;

    /**
     * Opens the app's own player screen on url.
     */
    public static void openPlayer(Context context, String url) {
        context.startActivity(new Intent(context, PlayerActivity.class).putExtra(PlayerActivity.EXTRA_URL, url));
    }

    /**
     * Hands the system a download of url into the public Downloads folder, titled with name.
     */
    public static void startDownload(String url, String name, Context context) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * Sends url and image to the connected TV, or else plays url in the app's player.
     */
    public static void play(Activity activity, String url, String image) {
        if (MainActivity.mTV != null && MainActivity.mTV.isConnected()) {
            MainActivity.playVideo(url, image, activity);
        } else {
            openPlayer(activity, url);
        }
    }
}
