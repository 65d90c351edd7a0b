/*
 * Checks the wrestling details screen, opened from the home wrestling list. It covers the shown
 * fields and watch counter, favourites that must survive a removal, matching by whole name, and
 * downloading. Favourites are stored as JSON under WrestlingFavo0, WrestlingFavo1 and so on, and
 * are read back here as Wrestling.
 */
package com.brivelin.aflamlit;

import static com.brivelin.aflamlit.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.brivelin.aflamlit.activity.DetailsWretlingActivity;
import com.brivelin.aflamlit.model.Wrestling;
import com.brivelin.aflamlit.utility.DataSave;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsWretlingTest extends WithBackend {

    private static final String IRON_RING = "http://localhost/videos/iron-ring.mp4";

    private static DetailsWretlingActivity show(int position) throws Exception {
        return openFromHome(R.id.wrestling_recyclerview, position, DetailsWretlingActivity.class);
    }

    @Test
    public void showsTheShowAndCountsItsPlays() throws Exception {
        DetailsWretlingActivity screen = show(1);
        assertEquals("Iron Ring", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertEquals("The yearly tournament final.", ((TextView) screen.findViewById(R.id.description)).getText().toString());
        watchCounter(screen, screen.findViewById(R.id.watch_layout), IRON_RING);
    }

    @Test
    public void favouritesKeepTheShowsWhenOneIsRemoved() throws Exception {
        DetailsWretlingActivity first = show(0);
        DetailsWretlingActivity second = show(1);
        // The shows are added in the order first, second, first. The third add is a duplicate, so
        // only two keys exist and the last toast is the already-added message.
        for (DetailsWretlingActivity screen : new DetailsWretlingActivity[] {first, second, first}) {
            screen.findViewById(R.id.add_favo_btn).performClick();
            yes();
        }
        assertEquals(first.getString(R.string.added_before), toast());
        assertFalse(DataSave.getInstance().isKeyExists("WrestlingFavo2"));

        // Removing the first show leaves one entry: the second show moves to key 0, and key 1 is
        // gone.
        first.findViewById(R.id.remove_favo_btn).performClick();
        yes();
        assertEquals(View.VISIBLE, first.findViewById(R.id.add_favo_btn).getVisibility());
        assertFalse(DataSave.getInstance().isKeyExists("WrestlingFavo1"));

        // The kept show was rewritten through Movie and still reads back whole as a Wrestling.
        Wrestling kept = new Gson().fromJson(DataSave.getInstance().getString("WrestlingFavo0"), Wrestling.class);
        assertEquals("Iron Ring", kept.getName());
        // The url survives the rewrite because Movie and Wrestling both map it to the watch_link
        // key.
        assertEquals(IRON_RING, kept.getUrl());
    }

    @Test
    public void aFavouriteIsMatchedByItsWholeNameNotByMention() throws Exception {
        // The stored entry Iron Ring Rematch contains the second show's name but is a different
        // show, so it must not count as Iron Ring being a favourite.
        favouriteMatchesTheWholeName(() -> show(1), "WrestlingFavo", "{\"film_name\":\"Iron Ring Rematch\"}", "Iron Ring Rematch");
    }

    @Test
    public void downloadAsksForStorageThenEnqueuesTheShow() throws Exception {
        DetailsWretlingActivity screen = show(1);
        // A show's download is titled with the show's name.
        download(screen, screen.findViewById(R.id.download_image), IRON_RING, "Iron Ring");
    }
}
