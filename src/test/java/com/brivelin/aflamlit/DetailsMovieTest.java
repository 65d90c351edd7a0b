/*
 * Checks the film details screen, opened from the home films list, against the backend's sample
 * films. It covers the shown fields, the best-films strip, the watch counter, the trailer button,
 * favourites, downloading and sending to the TV. Each test opens fresh screens through
 * openFromHome. The watch, download and TV checks are shared helpers from Screens and are given
 * the first film's video address.
 */
package com.brivelin.aflamlit;

import static com.brivelin.aflamlit.Screens.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivelin.aflamlit.activity.DetailsMovieActivity;
import com.brivelin.aflamlit.model.Movie;
import com.brivelin.aflamlit.utility.DataSave;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsMovieTest extends WithBackend {

    /**
     * This is the watch link of the first home film, Desert Road; the watch, download and TV
     * checks all expect this address.
     */
    private static final String DESERT_ROAD = "http://localhost/videos/desert-road.mp4";

    private static DetailsMovieActivity film(int position) throws Exception {
        return openFromHome(R.id.movies_recyclerview, position, DetailsMovieActivity.class);
    }

    private static String text(DetailsMovieActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFilmAndTheBestFilms() throws Exception {
        DetailsMovieActivity screen = film(0);
        assertEquals("Desert Road", text(screen, R.id.name));
        assertEquals("Two brothers cross the desert to reach their father.", text(screen, R.id.description));
        assertEquals("2019", text(screen, R.id.year));
        assertEquals("Drama", text(screen, R.id.movie_type));
        // A tolerance of zero means the rating must come through from the JSON as exactly 7.5.
        assertEquals(7.5f, ((RatingBar) screen.findViewById(R.id.rate)).getRating(), 0f);

        // The unrated film between the two best films is skipped.
        RecyclerView best = screen.findViewById(R.id.bestmovies_recyclerview);
        assertEquals("Salt and Stone", ((TextView) row(best, 1).findViewById(R.id.name)).getText().toString());
        row(best, 1).performClick();
        // A row of the strip opens another details screen, and follow picks it up from this
        // screen.
        assertEquals("Salt and Stone", text(follow(screen, DetailsMovieActivity.class), R.id.name));
    }

    @Test
    public void watchCounterPlaysThreeTimesThenAsksForAnAd() throws Exception {
        DetailsMovieActivity screen = film(0);
        watchCounter(screen, screen.findViewById(R.id.watch_layout), DESERT_ROAD);
    }

    @Test
    public void adButtonPlaysTheTrailerOrSaysThereIsNone() throws Exception {
        DetailsMovieActivity screen = film(0);
        screen.findViewById(R.id.watch_layout2).performClick();
        // The first film has a trailer, so the ad button plays it. The second film has none, so
        // the button only shows a toast.
        assertEquals("http://localhost/videos/desert-road-trailer.mp4", played(screen));

        screen = film(1);
        screen.findViewById(R.id.watch_layout2).performClick();
        assertEquals("لا يوجد اعلان للفيلم ", toast());
    }

    @Test
    public void favouritesAddOnceAndRemoveKeepingKeysContiguous() throws Exception {
        // These are screens for the first three films. The extra screen on the second film is
        // opened before anything is stored, so its add button is still visible when it is tapped.
        DetailsMovieActivity[] screens = {film(0), film(1), film(2)};
        DetailsMovieActivity again = film(1);
        for (DetailsMovieActivity screen : screens) {
            screen.findViewById(R.id.add_favo_btn).performClick();
            yes();
            assertEquals(screen.getString(R.string.added), toast());
            assertEquals(View.GONE, screen.findViewById(R.id.add_favo_btn).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.remove_favo_btn).getVisibility());
        }
        again.findViewById(R.id.add_favo_btn).performClick();
        yes();
        assertEquals(again.getString(R.string.added_before), toast());
        // The duplicate add writes nothing, so the store holds exactly MoviesFavo0 to MoviesFavo2,
        // one key per film.
        assertFalse(DataSave.getInstance().isKeyExists("MoviesFavo3"));

        // A screen opened now shows the remove button; removing the middle entry moves the last up.
        DetailsMovieActivity stored = film(1);
        assertEquals(View.VISIBLE, stored.findViewById(R.id.remove_favo_btn).getVisibility());
        stored.findViewById(R.id.remove_favo_btn).performClick();
        yes();
        assertEquals(stored.getString(R.string.removed), toast());
        assertEquals(View.VISIBLE, stored.findViewById(R.id.add_favo_btn).getVisibility());
        Gson gson = new Gson();
        // The store held Desert Road, Night Harbour and The Last Kite. After Night Harbour is
        // removed, The Last Kite moves from key 2 to key 1 and key 2 is gone.
        // ListOfFavouriteActivity's read stops at the first missing index, so it still finds both
        // entries.
        assertEquals("Desert Road", gson.fromJson(DataSave.getInstance().getString("MoviesFavo0"), Movie.class).getName());
        assertEquals("The Last Kite", gson.fromJson(DataSave.getInstance().getString("MoviesFavo1"), Movie.class).getName());
        assertFalse(DataSave.getInstance().isKeyExists("MoviesFavo2"));
    }

    @Test
    public void aFavouriteIsMatchedByItsWholeNameNotByMention() throws Exception {
        // The stored entry Harbour Lights mentions Night Harbour, the second film, only in its
        // description, so it must not mark that film as a favourite.
        favouriteMatchesTheWholeName(() -> film(1), "MoviesFavo",
                "{\"film_name\":\"Harbour Lights\",\"description\":\"A year after Night Harbour.\"}", "Harbour Lights");
    }

    @Test
    public void downloadAsksForStorageThenEnqueuesTheFilm() throws Exception {
        DetailsMovieActivity screen = film(0);
        // The download is queued under the film's name, Desert Road.
        download(screen, screen.findViewById(R.id.download_image), DESERT_ROAD, "Desert Road");
    }

    @Test
    public void tvButtonNeedsAConnectedTv() throws Exception {
        DetailsMovieActivity screen = film(0);
        // The TV receives the film's watch link together with its poster.
        sendToTv(screen, screen.findViewById(R.id.tv_btn), DESERT_ROAD, "http://localhost/posters/desert-road.jpg");
    }
}
