/*
 * Shows one movie passed in the launching intent, with favourite toggling, watch, trailer, cast
 * and download actions, some gated behind ads, plus a horizontal list of other movies fetched as
 * JSON. onCreate reads the extra, binds the views in initView, builds the shared App list and
 * adapter in setMoviesRecycler, then sends the request whose response
 * JSON_PARSE_DATA_AFTER_WEBCALL appends into App.listMovie. Favourites live in DataSave under keys
 * MoviesFavo0, MoviesFavo1 and so on, kept without gaps so every loop can stop at the first
 * missing index. A "watch" value in DataSave lets the player open three times, then offers an
 * interstitial whose click or failed load sets the value back to "1".
 */
package com.brivelin.aflamlit.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.brivelin.aflamlit.R;
import com.brivelin.aflamlit.adapter.MoviesAdapter;
import com.brivelin.aflamlit.model.Movie;
import com.brivelin.aflamlit.utility.App;
import com.brivelin.aflamlit.utility.DataSave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsMovieActivity extends AppCompatActivity {
    public static final String TAG = "DetailsMovieActivity";
    TextView mName;
    TextView type;
    TextView mDescription;
    TextView mYear;
    TextView mMovieType;
    ImageView mImage;
    ImageView mDownloadImage;
    ImageView mTvImage;
    Button mWatchBtn;
    Button mAddtoFavo;
    Button mRemoveFromFavo;
    RatingBar mRatingBar;
    /**
     * Set by the download ad's fail or click callback and cleared when the delayed download
     * starts. If both callbacks fire, both runnables are posted, but the second finds it false and
     * starts nothing, so one tap downloads once.
     */
    private boolean isDownload = false;
    private boolean isDownloaded = false;
    /**
     * Filled once by getExtra. The views and every click handler read it, so nothing past
     * onCreate's null check may run without it.
     */
    private Movie movie;
    /**
     * Used by both the watch and the download ad. Each start method replaces it, so starting one
     * drops the other's object and listener.
     */
    InterstitialAd mInterstitialAd;
    AdView mAdView;
    private ImageView btnBack;
    private RequestQueue requestQueue;
    AdRequest adRequest;
    private LinearLayout mWatchLayout,mBannerLayout,mWatchLayout2;
    /**
     * Request code that onRequestPermissionsResult compares against to recognise the storage
     * permission reply.
     */
    private static final int REQUEST_WRITE_STORAGE = 111 ;

    private int BLUR_PRECENTAGE = 20;
    /**
     * Counts resends of the best-movies request after a timeout or no connection. The error
     * listener reads it to decide between resending and a toast.
     */
    int retries = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_movie);

        mAdView = findViewById(R.id.adView);
        // A fresh request for the layout banner. This local shadows the adRequest field, which
        // only the interstitial methods fill.
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        AdView mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.banner));
        // DataSave must be set up before initView, whose isStored and click handlers call
        // getInstance.
        DataSave.init(this);
        // movie must be set before initView, which dereferences it. If the extra is missing, movie
        // stays null and the early return leaves the views empty and sends no request.
        getExtra();
        if (movie == null) {
            return;
        }

        btnBack = findViewById(R.id.back);

        DataSave.init(this);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // App.recMovies is a static shared field. It must be assigned here before
        // setMoviesRecycler and the parse step dereference it.
        App.recMovies = findViewById(R.id.bestmovies_recyclerview);

        initView();
        // The list and adapter must exist before the request is sent, because the response appends
        // into App.listMovie.
        setMoviesRecycler();
        JSON_DATA_WEB_CALL_Best_MOVIES();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Each screen makes its own request queue in onCreate, so its dispatcher threads stop here.
    // There is none when onCreate returned early for a missing extra.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Reads the Movie stored as a Serializable under "object". A missing bundle or wrong type
     * throws and is caught here. finish() only schedules closing, so onCreate still runs on and
     * relies on its null check.
     */
    private void getExtra() {
        try {
            movie = (Movie) getIntent().getExtras().getSerializable("object");
        } catch (Exception e){
            e.printStackTrace();
          finish();
        }
    }

    /**
     * Binds every view and fills it from movie, so movie must be non-null. The click handlers
     * wired below read movie when they are clicked, not when they are set.
     */
    private void initView() {
        mName = findViewById(R.id.name);
        type = findViewById(R.id.type);
        mDescription = findViewById(R.id.description);
        mMovieType = findViewById(R.id.movie_type);
        mYear = findViewById(R.id.year);
        mImage = findViewById(R.id.image);
        mDownloadImage = findViewById(R.id.download_image);
        mTvImage = findViewById(R.id.tv_btn);
        mWatchBtn = findViewById(R.id.watch_btn);
        mAddtoFavo = findViewById(R.id.add_favo_btn);
        mRemoveFromFavo = findViewById(R.id.remove_favo_btn);
        mRatingBar = findViewById(R.id.rate);
        mWatchLayout = findViewById(R.id.watch_layout);
        mWatchLayout2 = findViewById(R.id.watch_layout2);

        mName.setText(movie.getName());
        mDescription.setText(movie.getDescription());
        mYear.setText(movie.getYear());
        mRatingBar.setRating(movie.getRate());
        mMovieType.setText(movie.getMovieType());
        type.setText(movie.getType());

        // Exactly one of the two favourite buttons is shown. addtoFavo and removeFromFavo swap
        // them again after they change storage.
        if (isStored()) {
            mAddtoFavo.setVisibility(View.GONE);
            mRemoveFromFavo.setVisibility(View.VISIBLE);
        } else {
            mAddtoFavo.setVisibility(View.VISIBLE);
            mRemoveFromFavo.setVisibility(View.GONE);

        }

        // resize to 200×300 followed by centerCrop fills the whole frame and crops whatever
        // overflows, instead of letterboxing.
        Picasso.with(this)
                .load(movie.getImage())
                .placeholder(R.drawable.placeholder)
                .resize(200, 300)
                .centerCrop()
                .into(mImage);

        mAddtoFavo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shared by both dialog buttons. Only the positive button acts; the negative one
                // just lets the dialog close.
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                addtoFavo();
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(DetailsMovieActivity.this)
                        .setMessage(getText(R.string.added_question)).setPositiveButton(getText(R.string.yes1), dialogListener)
                        .setNegativeButton(getText(R.string.no1), dialogListener)
                        .show();
            }
        });


        mRemoveFromFavo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                removeFromFavo();
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(DetailsMovieActivity.this)
                        .setMessage(getText(R.string.remove_question)).setPositiveButton(getText(R.string.yes1), dialogListener)
                        .setNegativeButton(getText(R.string.no1), dialogListener)
                        .show();
            }
        });

        mWatchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps the stored counter: absent becomes "1", "1" becomes "2" and "2" becomes
                // "3", each time opening the player. Example: the fourth tap finds "3" and shows
                // the ad dialog instead of playing. Any other stored value makes the tap do
                // nothing.
                if (!DataSave.getInstance().isKeyExists("watch")) {
                    DataSave.getInstance().saveString("watch", "1");
                    App.openPlayer(DetailsMovieActivity.this, movie.getUrl());

                } else if (DataSave.getInstance().getString("watch").equals("1")) {
                    DataSave.getInstance().saveString("watch", "2");
                    App.openPlayer(DetailsMovieActivity.this, movie.getUrl());

                } else if (DataSave.getInstance().getString("watch").equals("2")) {
                    DataSave.getInstance().saveString("watch", "3");
                    App.openPlayer(DetailsMovieActivity.this, movie.getUrl());

                } else if (DataSave.getInstance().getString("watch").equals("3")) {

                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The player is not opened here. The ad's click or failed load
                                    // sets "watch" to "1", so the next tap plays again.
                                    startInterstitial(getApplicationContext());

                                    break;
                            }
                        }
                    };

                    new AlertDialog.Builder(DetailsMovieActivity.this)
                            .setMessage(getText(R.string.click_ads)).setPositiveButton(getText(R.string.yes1), dialogListener)
                            .setNegativeButton(getText(R.string.no1), dialogListener)
                            .show();


                }
            }
        });

        mWatchLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Plays the trailer link when one is set, otherwise shows a short toast.
                if (movie.getFilm_ads() != null) {
                    App.openPlayer(DetailsMovieActivity.this, movie.getFilm_ads());

                } else {

                    Toast.makeText(DetailsMovieActivity.this, "لا يوجد اعلان للفيلم ", Toast.LENGTH_SHORT).show();
                }
            }
        });


        mDownloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission the tap only asks for it. The user must tap again after
                // granting, since the permission callback only shows a toast.
                if (isWriteStorageAllowed()) {
                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:

                                    // A download starts only from onAdFailedToLoad or onAdClicked,
                                    // through the listener attached below. An ad that is shown and
                                    // closed without a click starts nothing.
                                    startInterstitialDownload(DetailsMovieActivity.this);

                                    mInterstitialAd.setAdListener(new AdListener() {

                                        @Override
                                        public void onAdLoaded() {

                                            if (mInterstitialAd.isLoaded()) {
                                                mInterstitialAd.show();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int errorcode) {
                                            super.onAdFailedToLoad(errorcode);
                                            // The download waits one second on the main thread.
                                            // isDownload keeps a second callback in that window
                                            // from starting another download.
                                            isDownload = true;
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isDownload && !isDownloaded) {
                                                        App.startDownload(movie.getUrl(), movie.getName(), DetailsMovieActivity.this);
                                                        // The VLC prompt follows each download until the
                                                        // user accepts it once, which stores the "vlc" key.
                                                        if (!DataSave.getInstance().isKeyExists("vlc")) {
                                                            dialogOpenVLC();
                                                        }
                                                        isDownload = false;
                                                    }
                                                }
                                            }, 1000);
                                        }

                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                            isDownload = true;
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isDownload && !isDownloaded) {
                                                        App.startDownload(movie.getUrl(), movie.getName(), DetailsMovieActivity.this);
                                                        if (!DataSave.getInstance().isKeyExists("vlc")) {
                                                            dialogOpenVLC();
                                                        }
                                                        isDownload = false;
                                                    }
                                                }
                                            }, 1000);
                                        }
                                    });
                                    break;
                            }
                        }
                    };

                    new AlertDialog.Builder(DetailsMovieActivity.this)
                            .setMessage(getText(R.string.click_to_download)).setPositiveButton(getText(R.string.yes1), dialogListener)
                            .setNegativeButton(getText(R.string.no1), dialogListener)
                            .show();
                } else {
                    requestStoragePermission();
                }

            }
        });
        mTvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Casting needs a connection made from the home screen. If mTV exists but is not
                // connected, the tap does nothing.
                if (MainActivity.mTV != null) {
                    if (MainActivity.mTV.isConnected()) {
                        MainActivity.playVideo(movie.getUrl(), movie.getImage(), DetailsMovieActivity.this);
                    }
                } else {
                    Toast.makeText(DetailsMovieActivity.this, getText(R.string.connect_from_home), Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Offers the VLC store page. Only the positive answer records "vlc", so declining lets the
     * prompt return after the next download.
     */
    private void dialogOpenVLC() {

        DialogInterface.OnClickListener dialogInter = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        DataSave.getInstance().saveString("vlc", "yes");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=org.videolan.vlc")));
                        break;
                }
            }
        };
        new AlertDialog.Builder(this)
                .setMessage(getText(R.string.dowload_vlc)).setPositiveButton(getText(R.string.download_now), dialogInter)
                .setNegativeButton(getText(R.string.no_download_vlc), dialogInter)
                .show();
    }


    /**
     * A favourite matches when a stored entry's name equals the movie name, not when the name
     * only appears in its JSON text.
     */
    private Boolean isStored() {
        Gson gson = new Gson();

        // Scans MoviesFavo0, MoviesFavo1 and onward, stopping at the first missing index. Entries
        // past a gap are never seen, so removeFromFavo rewrites the keys without gaps.
        for (int i = 0; DataSave.getInstance().isKeyExists("MoviesFavo" + i); i++) {
            String stored = DataSave.getInstance().getString("MoviesFavo" + i);
            if (movie.getName().equals(gson.fromJson(stored, Movie.class).getName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Rebuilds the favourites: it reads and deletes every key, keeps the other movies, then
     * rewrites them from index 0. Example: with A, B, C stored and this movie as B, keys 0 and 1
     * end up holding A and C, and key 2 is gone.
     */
    private void removeFromFavo() {

        ArrayList<Movie> movies = new ArrayList<Movie>();
        Gson g = new Gson();
        for (int i = 0; DataSave.getInstance().isKeyExists("MoviesFavo" + i); i++) {
            String stored = DataSave.getInstance().getString("MoviesFavo" + i);
            // This local shadows the field, which is why the comparison below uses this.movie.
            Movie movie = g.fromJson(stored, Movie.class);
            // Every entry with the same name is dropped, not just the first.
            if (!this.movie.getName().equals(movie.getName())) {

                movies.add(movie);
            }
            // Deleting key i inside the loop does not affect the existence test for key i+1, so
            // the scan still reaches the end.
            DataSave.getInstance().deleteValue("MoviesFavo" + i);
        }

        int i = 0;
        for (Movie movie : movies) {

            DataSave.getInstance().saveString("MoviesFavo" + i, g.toJson(movie));
            i++;

        }
        mAddtoFavo.setVisibility(View.VISIBLE);
        mRemoveFromFavo.setVisibility(View.GONE);
        Toast.makeText(this, getText(R.string.removed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Walks the keys in order, so i ends at the first free index, which becomes the new key.
     * Example: with MoviesFavo0 and MoviesFavo1 stored, the movie is saved as MoviesFavo2. A name
     * match stops early with a toast and stores nothing.
     */
    private void addtoFavo() {

        Gson gson = new Gson();
        String json = gson.toJson(movie);
        int i = 0;
        while (DataSave.getInstance().isKeyExists("MoviesFavo" + i)) {
            String stored = DataSave.getInstance().getString("MoviesFavo" + i);
            if (movie.getName().equals(gson.fromJson(stored, Movie.class).getName())) {
                Toast.makeText(this, getText(R.string.added_before), Toast.LENGTH_SHORT).show();
                return;
            }
            i++;
        }
        DataSave.getInstance().saveString("MoviesFavo" + i, json);
        mAddtoFavo.setVisibility(View.GONE);
        mRemoveFromFavo.setVisibility(View.VISIBLE);
        Toast.makeText(this, getText(R.string.added), Toast.LENGTH_SHORT).show();
    }


    //set best movies recycler
    private void setMoviesRecycler() {
        // Replaces the shared list and adapter with new ones, so earlier entries are dropped. The
        // response handler later appends into this new list.
        App.listMovie = new ArrayList<>();
        App.moviesAdapter = new MoviesAdapter(App.listMovie, this);
        App.recMovies.setHasFixedSize(true);
        // A span count of 1 with HORIZONTAL orientation gives a single row that scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        App.recMovies.setLayoutManager(layoutManager);
        App.recMovies.setAdapter(App.moviesAdapter);

    }

    /**
     * Sends a GET for App.urlBestMovies expecting a JSON array. Success goes to the parse method.
     * Errors show one toast per Volley error type, while timeouts and lost connections are resent
     * instead.
     */
    public void JSON_DATA_WEB_CALL_Best_MOVIES() {

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, App.urlBestMovies,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        Log.e(TAG, "" + jsonArray);
                        JSON_PARSE_DATA_AFTER_WEBCALL(jsonArray);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // NoConnectionError is a subclass of Volley's NetworkError, so it has to
                        // be tested here before the NetworkError branch below. A VolleyError of no
                        // listed type shows nothing.
                        if ((volleyError instanceof TimeoutError) || (volleyError instanceof NoConnectionError)) {
                            // While retries is 0 or 1 the request is sent again, so there are two
                            // retries at most before the toast. setMoviesRecycler clears the list
                            // first, so a late success does not add to stale entries.
                            if (retries == 0 || retries == 1) {
                                setMoviesRecycler();
                                JSON_DATA_WEB_CALL_Best_MOVIES();
                                retries++;
                            } else {
                                Toast.makeText(DetailsMovieActivity.this, "تأكد من الاتصال بالانترنت وحاول مرة أخرى", Toast.LENGTH_SHORT).show();

                            }

                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "ServerError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "ParseError", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // requestQueue is created in onCreate before the first call, and the retry path reuses the
        // same queue.
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Each element must have all nine keys as strings. A missing key throws JSONException, and a
     * rating that is not a number NumberFormatException; either skips only that element. rating
     * arrives as text, e.g. "7.5" → 7.5f.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array) {

        for (int i = 0; i < array.length(); i++) {
            Movie bestMovie = new Movie();
            JSONObject json;
            try {
                json = array.getJSONObject(i);
                bestMovie.setId(json.getString("id"));
                bestMovie.setName(json.getString("film_name"));
                bestMovie.setDescription(json.getString("description"));
                bestMovie.setYear(json.getString("publish_year"));
                bestMovie.setRate(Float.parseFloat(json.getString("rating")));
                bestMovie.setImage(json.getString("img_link"));
                bestMovie.setUrl(json.getString("watch_link"));
                bestMovie.setMovieType(json.getString("film_cat"));
                bestMovie.setFilm_ads(json.getString("film_ads"));
                // Reached only when every field above parsed, so a partly read movie is never
                // listed.
                App.listMovie.add(bestMovie);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }

        }
        // A new adapter is built over the same list and set again instead of notifying the old
        // one. This also replaces the shared App.moviesAdapter.
        App.moviesAdapter = new MoviesAdapter(App.listMovie, this);
        App.recMovies.setAdapter(App.moviesAdapter);


    }
    /**
     * Loads the watch interstitial and shows it as soon as it has loaded. Clicking it or a failed
     * load sets "watch" to "1". Closing it without a click leaves "3", so the next watch tap
     * offers the ad again.
     */
    public void startInterstitial(final Context context) {
        mInterstitialAd = new InterstitialAd(context);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(context.getString(R.string.popup_run_video));
        adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Guards show() so it only runs on a loaded ad, even inside the loaded callback.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }


            }

            @Override
            public void onAdClicked() {
                DataSave.getInstance().saveString("watch", "1");
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                super.onAdFailedToLoad(errorcode);
                DataSave.getInstance().saveString("watch", "1");
            }
        });

    }

    /**
     * Only creates the download interstitial and starts loading it, with no listener. The caller
     * must attach one to show the ad and start the download.
     */
    public void startInterstitialDownload(final Context context) {
        mInterstitialAd = new InterstitialAd(context);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(context.getString(R.string.popup_download_video));
        adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted at the moment of the check. The result is
     * not cached, so each tap asks again.
     */
    private boolean isWriteStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        // The system reply arrives in onRequestPermissionsResult under REQUEST_WRITE_STORAGE. That
        // method only informs the user, so the download is never retried on its own.
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }


    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == REQUEST_WRITE_STORAGE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }


}
