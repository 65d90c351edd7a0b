/*
 * Checks the home screen against the backend's sample data. It verifies that every home list
 * fills, that rows open the matching details screens, and that channels play in the player or on
 * the TV. It also checks that channel rows rebind correctly and that the favourites menu lists
 * what the store holds. Each test launches its own home screen; row finds a list's row, and follow
 * opens the next started screen.
 */
package com.brivelin.aflamlit;

import static com.brivelin.aflamlit.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brivelin.aflamlit.activity.DetailsMovieActivity;
import com.brivelin.aflamlit.activity.DetailsSeriesActivity;
import com.brivelin.aflamlit.activity.DetailsWretlingActivity;
import com.brivelin.aflamlit.activity.FavouriteActivity;
import com.brivelin.aflamlit.activity.ListOfFavouriteActivity;
import com.brivelin.aflamlit.activity.MainActivity;
import com.brivelin.aflamlit.activity.PlayerActivity;
import com.brivelin.aflamlit.utility.App;
import com.brivelin.aflamlit.utility.DataSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends WithBackend {

    /**
     * Reads the text of one view inside the row at position; it is used for the name labels of
     * every list.
     */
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
        // best_movies.json holds an unrated film between these two: it is skipped, not a crash.
        assertEquals("Salt and Stone", name(home.findViewById(R.id.best_movies_recyclerview), 1, R.id.name));
        assertEquals("River Town", name(series, 1, R.id.name));
        assertEquals("Iron Ring", name(wrestling, 1, R.id.name));
        // Channel rows show their name in display_name rather than name.
        assertEquals("News One", name(home.findViewById(R.id.channels_recyclerview), 0, R.id.display_name));

        // Each row tap starts a details screen of that row's own kind, and follow opens it so its
        // name can be checked.
        row(movies, 1).performClick();
        assertEquals("Night Harbour", ((TextView) follow(home, DetailsMovieActivity.class).findViewById(R.id.name)).getText().toString());
        row(series, 0).performClick();
        assertEquals("Market Street", ((TextView) follow(home, DetailsSeriesActivity.class).findViewById(R.id.name)).getText().toString());
        row(wrestling, 0).performClick();
        assertEquals("Night of Champions", ((TextView) follow(home, DetailsWretlingActivity.class).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void channelTapPlaysInThePlayerOrOnTheConnectedTv() throws Exception {
        Activity home = launch();
        RecyclerView channels = home.findViewById(R.id.channels_recyclerview);
        row(channels, 0).performClick();
        VideoView video = follow(home, PlayerActivity.class).findViewById(R.id.video_view);
        // With no TV connected, the tap opens the app's player on the channel's stream, and
        // playback has been started.
        assertEquals("http://localhost/live/news-one.m3u8", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // The first tap on the TV control creates and connects the TV. The next channel tap
        // therefore starts no screen, and the stream and logo go to the TV instead.
        home.findViewById(R.id.tv_btn).performClick();
        row(channels, 0).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("play http://localhost/live/news-one.m3u8 image http://localhost/logos/news-one.png", tvPlayed());

        // A second tap disconnects the TV. App.play then falls back to the player, even though mTV
        // is no longer null.
        home.findViewById(R.id.tv_btn).performClick();
        assertFalse(MainActivity.mTV.isConnected());
        row(channels, 1).performClick();
        assertEquals("http://localhost/live/sport-live.m3u8", played(home));
    }

    @Test
    public void aRecycledRowOfAChannelWithoutALogoShowsTheTvPicture() throws Exception {
        RecyclerView channels = launch().findViewById(R.id.channels_recyclerview);
        ImageView logo = row(channels, 0).findViewById(R.id.imageView);
        // The logo is painted red to mimic a picture left over from an earlier binding. Rebinding
        // row 0's holder with position 1, a channel without a logo, must replace it with the tv
        // drawable.
        logo.setImageDrawable(new ColorDrawable(Color.RED));
        channels.getAdapter().onBindViewHolder(channels.findViewHolderForAdapterPosition(0), 1);
        assertEquals(R.drawable.tv, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void favouritesMenuListsWhatWasStored() throws Exception {
        // One film favourite is added through its own screen. A series favourite is written
        // straight into the store as JSON holding only id, name and year.
        DetailsMovieActivity film = openFromHome(R.id.movies_recyclerview, 2, DetailsMovieActivity.class);
        film.findViewById(R.id.add_favo_btn).performClick();
        yes();
        DataSave.getInstance().saveString("SeriesFavo0", "{\"id\":\"2\",\"name\":\"River Town\",\"year\":\"2023\"}");

        Activity home = launch();
        home.findViewById(R.id.favourite_btn).performClick();
        FavouriteActivity menu = follow(home, FavouriteActivity.class);
        assertEquals(menu.getString(R.string.favorites), ((TextView) menu.findViewById(R.id.title_text)).getText().toString());

        menu.findViewById(R.id.movies_layout).performClick();
        ListOfFavouriteActivity films = follow(menu, ListOfFavouriteActivity.class);
        // The third home film is the only stored film, so it is row 0 of the favourites grid.
        assertEquals("The Last Kite", name(films.findViewById(R.id.favourite_recyclerview), 0, R.id.name));
        row(films.findViewById(R.id.favourite_recyclerview), 0).performClick();
        assertEquals("The Last Kite", ((TextView) follow(films, DetailsMovieActivity.class).findViewById(R.id.name)).getText().toString());

        menu.findViewById(R.id.series_layout).performClick();
        ListOfFavouriteActivity series = follow(menu, ListOfFavouriteActivity.class);
        row(series.findViewById(R.id.favourite_recyclerview), 0).performClick();
        follow(series, DetailsSeriesActivity.class);
        // The stored id 2 belongs to River Town, so the opened series screen loads that series'
        // two episodes.
        waitFor(() -> App.listEpisode.size() == 2);

        menu.findViewById(R.id.wrestling_layout).performClick();
        RecyclerView wrestling = follow(menu, ListOfFavouriteActivity.class).findViewById(R.id.favourite_recyclerview);
        // No wrestling favourite was stored, so WrestlingFavo0 is missing and the read returns an
        // empty list.
        assertEquals(0, wrestling.getAdapter().getItemCount());

        // Choosing the home item of the action bar finishes the menu screen.
        shadowOf(menu).clickMenuItem(android.R.id.home);
        assertTrue(menu.isFinishing());
    }
}
