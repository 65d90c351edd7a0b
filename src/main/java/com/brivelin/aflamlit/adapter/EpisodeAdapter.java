/*
 * Lists a series' episodes in raw_series rows, each titled with the name_episode string followed
 * by the episode name and offering three actions. The download icon hands the episode url and name
 * to the activity returned by DetailsSeriesActivity.getInstance(), and the TV icon passes url and
 * image to MainActivity.playVideo only when MainActivity.mTV is connected. The watch area opens
 * the player through a click counter stored in DataSave under the single key "watch", so it counts
 * clicks across all rows rather than per episode. Once that counter reaches 3, clicks show an ad
 * prompt instead of playing.
 */
package com.brivelin.aflamlit.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelin.aflamlit.R;
import com.brivelin.aflamlit.activity.DetailsSeriesActivity;
import com.brivelin.aflamlit.activity.MainActivity;
import com.brivelin.aflamlit.model.Episode;
import com.brivelin.aflamlit.utility.App;
import com.brivelin.aflamlit.utility.DataSave;

import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Episode> episodeList;
    private Activity context;

    public EpisodeAdapter(List<Episode> episodeList, Activity context) {
        this.episodeList = episodeList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.raw_series, parent, false);
        return new MovieRow(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Episode temp = episodeList.get(position);
        MovieRow movieRow = (MovieRow) holder;
        // name_episode is read from resources at each bind and joined with a space; a null episode
        // name would show as the text null through string concatenation.
        movieRow.nameEpisode.setText(context.getString(R.string.name_episode) + " " + temp.getName());


        movieRow.download_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The adapter does no download work itself; the url and name go to the series
                // details activity reached through its static getInstance.
                DetailsSeriesActivity.getInstance().downloadSeries(temp.getUrl(), temp.getName());
            }
        });

        movieRow.tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Three outcomes: mTV null shows the connect_from_home toast, mTV present but not
                // connected does nothing, and a connected mTV gets the episode through playVideo.
                if (MainActivity.mTV != null) {
                    if (MainActivity.mTV.isConnected()) {
                        // Reads episodeList at the position captured at bind time, not through
                        // temp.
                        MainActivity.playVideo(episodeList.get(position).getUrl(), episodeList.get(position).getImg(), context);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.connect_from_home), Toast.LENGTH_LONG).show();
                }

            }
        });

        movieRow.watch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked sequence: with no "watch" key the first click stores 1, the second stores
                // 2, the third stores 3, and each of these opens the player with this row's url.
                // From the fourth click on the value stays 3, so each click only shows the ad
                // prompt. A stored value other than 1, 2 or 3 makes the click do nothing.
                if (DataSave.getInstance().isKeyExists("watch") == false) {
                    DataSave.getInstance().saveString("watch", "1");
                    App.openPlayer(context, temp.getUrl());

                } else if (DataSave.getInstance().getString("watch").equals("1")) {
                    DataSave.getInstance().saveString("watch", "2");
                    App.openPlayer(context, temp.getUrl());
                } else if (DataSave.getInstance().getString("watch").equals("2")) {

                    DataSave.getInstance().saveString("watch", "3");
                    App.openPlayer(context, temp.getUrl());
                } else if (DataSave.getInstance().getString("watch").equals("3")) {

                    // Yes starts the interstitial through the details activity, and No just lets
                    // the dialog close; neither branch changes the stored counter.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:

                                    DetailsSeriesActivity.getInstance().startInterstitial(context);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };


                    // The dialog is built on the Activity passed to the adapter and shown at once,
                    // with the same listener handling both buttons by their which code.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getText(R.string.click_ads))
                            .setPositiveButton(context.getText(R.string.yes1), dialogClickListener)
                            .setNegativeButton(context.getText(R.string.no1), dialogClickListener).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null episode list yields zero rows instead of a NullPointerException.
        return (null != episodeList ? episodeList.size() : 0);
    }

    /**
     * Finds the download and TV icons, the watch container and the title once per inflated row so
     * each bind only sets text and listeners.
     */
    public class MovieRow extends RecyclerView.ViewHolder {
        private ImageView download_image, tv_btn;
        private LinearLayout watch_layout;
        private TextView nameEpisode;

        public MovieRow(View view) {
            super(view);

            download_image = view.findViewById(R.id.download_image);
            tv_btn = view.findViewById(R.id.tv_btn);
            watch_layout = view.findViewById(R.id.watch_layout);
            nameEpisode = view.findViewById(R.id.nameEpisode);

        }
    }
}
