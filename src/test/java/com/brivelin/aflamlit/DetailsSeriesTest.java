/*
 * Checks the series details screen for River Town, the second home series. It covers the screen's
 * fields, its episode list, and the watch, download and TV controls of the second episode row.
 * Episodes are fetched from the backend by series id into App.listEpisode. Once a row has been
 * opened, the screen is reached through DetailsSeriesActivity.getInstance.
 */
package com.brivelin.aflamlit;

import static com.brivelin.aflamlit.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.brivelin.aflamlit.activity.DetailsSeriesActivity;
import com.brivelin.aflamlit.utility.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsSeriesTest extends WithBackend {

    private static final String RIVER_TOWN_2 = "http://localhost/videos/river-town-2.mp4";

    /** River Town, the second series, has two episodes; Market Street's three are not its own. */
    private static View episode(int position) throws Exception {
        DetailsSeriesActivity screen = openFromHome(R.id.series_recyclerview, 1, DetailsSeriesActivity.class);
        return row(screen.findViewById(R.id.episodes_recyclerview), position);
    }

    @Test
    public void showsTheSeriesAndOnlyItsEpisodes() throws Exception {
        View second = episode(1);
        DetailsSeriesActivity screen = DetailsSeriesActivity.getInstance();
        assertEquals("River Town", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertEquals("2023", ((TextView) screen.findViewById(R.id.year)).getText().toString());
        // There are two episodes, not five, because the episode request carries River Town's id
        // and leaves out Market Street's three.
        assertEquals(2, App.listEpisode.size());
        assertEquals(RIVER_TOWN_2, App.listEpisode.get(1).getUrl());
        // The row label puts a fixed word before the episode number. The download check below
        // names the file with the bare number instead.
        assertEquals("الحلقة 2", ((TextView) second.findViewById(R.id.nameEpisode)).getText().toString());
    }

    @Test
    public void episodeWatchCounterPlaysThreeTimesThenAsksForAnAd() throws Exception {
        View row = episode(1);
        watchCounter(DetailsSeriesActivity.getInstance(), row.findViewById(R.id.watch_layout), RIVER_TOWN_2);
    }

    @Test
    public void episodeDownloadAsksForStorageThenEnqueuesTheEpisode() throws Exception {
        View row = episode(1);
        download(DetailsSeriesActivity.getInstance(), row.findViewById(R.id.download_image), RIVER_TOWN_2, "2");
    }

    @Test
    public void episodeTvButtonNeedsAConnectedTv() throws Exception {
        View row = episode(1);
        // The TV receives the series image with the episode, since each Episode carries the series
        // picture in img.
        sendToTv(DetailsSeriesActivity.getInstance(), row.findViewById(R.id.tv_btn), RIVER_TOWN_2, "http://localhost/posters/river-town.jpg");
    }
}
