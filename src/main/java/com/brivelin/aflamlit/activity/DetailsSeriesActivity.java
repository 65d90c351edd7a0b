/*
 * Shows one series passed in the launching intent, with its name, description, year, rating,
 * poster, a banner ad and a one-column episode list. onCreate reads the Series extra and fills the
 * views. It resets the shared episode list held in App and fetches the episodes with Volley; each
 * response element becomes an Episode appended to App.listEpisode and bound through a new
 * EpisodeAdapter on App.recEpisode. downloadSeries is public and can be reached through the static
 * instance: after storage permission and a confirm dialog it loads an interstitial, then starts
 * App.startDownload one second after that ad fails to load or is clicked. State shared with other
 * code lives in App's static fields and in the DataSave keys "vlc" and "watch".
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.brivelin.aflamlit.adapter.EpisodeAdapter;
import com.brivelin.aflamlit.model.Episode;
import com.brivelin.aflamlit.model.Series;
import com.brivelin.aflamlit.utility.App;
import com.brivelin.aflamlit.utility.DataSave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsSeriesActivity extends AppCompatActivity  {
    public static final String TAG = "DetailsSeriesActivity";
    private Series model;
    private RequestQueue requestQueue;
    /**
     * Set in onCreate to the latest created activity and not cleared in onDestroy, so getInstance
     * can return a finished activity.
     */
    public static DetailsSeriesActivity instance;
    private TextView mName,mDescription,mYear;
    private ImageView mImage;
    private RatingBar mRatingBar;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;

    /**
     * Set true when the download interstitial fails to load or is clicked, and set back to false
     * once the delayed runnable has started the download.
     */
    private boolean isDownload = false;
    /**
     * Only read in this class and never assigned, so it stays false and the download guard depends
     * on isDownload alone.
     */
    private boolean isDownloaded = false;
    private ImageView btnBack;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_series);

        mAdView = findViewById(R.id.adView);

        // This local shadows the adRequest field; the field is only assigned by the two
        // interstitial methods.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        final AdView bannerView = new AdView(getApplicationContext());
        // Set Ad Size
        bannerView.setAdSize(AdSize.BANNER);

// Set Ad Unit Id
        bannerView.setAdUnitId(getString(R.string.banner));

        // Runs before any DataSave.getInstance() call, all of which sit in dialog and ad callbacks
        // reached after onCreate.
        DataSave.init(this);
        btnBack = findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Assigned before the model check, so getInstance returns this activity even when no
        // series arrived.
        instance = this;
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        mName = findViewById(R.id.name);
        mDescription = findViewById(R.id.description);
        mYear = findViewById(R.id.year);
        mImage = findViewById(R.id.image);
        mRatingBar = findViewById(R.id.rate);

        // Must be assigned before setEpisodesRecycler and the parse method run, since both work on
        // App.recEpisode.
        App.recEpisode = findViewById(R.id.episodes_recyclerview);

        getExtra();
        // A missing "object" extra gives null without an exception, so getExtra does not finish
        // and the screen stays with empty views. A missing extras bundle or a non-Series value
        // throws, and getExtra calls finish, but finish does not end onCreate, so this return is
        // still needed.
        if (model == null) {
            return;
        }

        mName.setText(model.getName());
        mDescription.setText(model.getDescription());
        mYear.setText(model.getYear());
        mRatingBar.setRating(model.getRate());

        // resize to 200x300 followed by centerCrop fills that box exactly and crops the overflow;
        // the placeholder shows until loading ends.
        Picasso.with(this)
                .load(model.getImage())
                .placeholder(R.drawable.placeholder)
                .resize(200, 300)
                .centerCrop()
                .into(mImage);


        // Starts from a new empty App.listEpisode, so episodes left from a series shown earlier do
        // not mix into this one.
        setEpisodesRecycler();

        JSON_DATA_WEB_CALL_Episode();
    }

    public static DetailsSeriesActivity getInstance(){
        return instance;
    }


    private void getExtra (){
        try{
            model = (Series) getIntent().getExtras().getSerializable("object");
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    int retries = 0;
    public void JSON_DATA_WEB_CALL_Episode(){
        // The URL is App.urlEpisodeSeries with the series id appended; with an id of 42, "42" is
        // added to the end. The body must parse as a JSON array, otherwise the ParseError branch
        // runs.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, App.urlEpisodeSeries+model.getId(), new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray array) {
                        Log.e(TAG,""+array);
                        JSON_PARSE_DATA_AFTER_WEBCALL(array);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // NoConnectionError is a subclass of NetworkError in Volley, so this check
                        // has to come before the NetworkError branch, or lost connections would
                        // never be retried.
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            // Retry up to two times before telling the user to check the connection
                            if (retries == 0 || retries == 1){
                                // Resetting the list before each retry keeps a later successful
                                // response from landing on top of partial data.
                                setEpisodesRecycler();
                                JSON_DATA_WEB_CALL_Episode();
                                // retries is never reset, so these two retries cover the whole
                                // life of this activity, not each request. The third timeout or
                                // missing connection in a row only shows the toast.
                                retries++;
                            }else {
                                Toast.makeText(DetailsSeriesActivity.this, "تأكد من الاتصال بالانترنت وحاول مرة أخرى", Toast.LENGTH_SHORT).show();
                            }
                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "AuthFailureError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "ServerError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "NetworkError", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            // A VolleyError of any other type falls through every branch and shows
                            // nothing.
                            Toast.makeText(getApplicationContext(), "ParseError", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Each element needs the string keys "episode_number" and "episode_url". A JSONException skips
     * only that element, because the add comes last in the try; for example, three elements where
     * the second lacks "episode_url" add two episodes. The episode number string becomes the
     * episode's name.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array){
        for (int i = 0; i<array.length(); i++){
            // Every episode gets the series image.
            Episode episode = new Episode();

            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                episode.setName(json.getString("episode_number"));
                episode.setUrl(json.getString("episode_url"));
                episode.setImg(model.getImage());

                App.listEpisode.add(episode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A fresh adapter over the same list replaces the one from setEpisodesRecycler instead of
        // notifying it of the added items.
        App.episodeAdapter = new EpisodeAdapter(App.listEpisode, this);
        App.recEpisode.setAdapter(App.episodeAdapter);
    }
    /**
     * Builds a new list and adapter each time and attaches them, which is what lets the retry path
     * empty the screen.
     */
    private void setEpisodesRecycler(){
        App.listEpisode = new ArrayList<>();
        App.episodeAdapter = new EpisodeAdapter(App.listEpisode, this);
        App.recEpisode.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays the episodes out as a single vertical
        // column.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        App.recEpisode.setLayoutManager(layoutManager);
        App.recEpisode.setAdapter(App.episodeAdapter);
        App.recEpisode.setNestedScrollingEnabled(false);
    }

    /**
     * The positive button stores "vlc" before opening the VLC store page. The negative button
     * stores nothing, and the download callbacks only test whether "vlc" exists, so the dialog is
     * offered again after later downloads until the user accepts once.
     */
    public void dialogOpenVLC(){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        DataSave.getInstance().saveString("vlc","yes");
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc")));
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dowload_vlc))
                .setPositiveButton(getString(R.string.download_now), dialogClickListener)
                .setNegativeButton(getString(R.string.no_download_vlc), dialogClickListener).show();
    }

    /**
     * Without storage permission this only asks for it, and the result handler just shows a toast,
     * so the caller has to call again after the grant. With permission, a successful interstitial
     * load only shows the ad; the download starts only from onAdFailedToLoad or onAdClicked.
     */
    public void downloadSeries(final String url, final String name){
        if (isWriteStorageAllowed()) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            startInterstitialDownload(DetailsSeriesActivity.this);

                            // startInterstitialDownload has just replaced mInterstitialAd, so this
                            // listener is attached to the ad instance that is now loading.
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    // Code to be executed when an ad finishes loading.
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    isDownload = true;

                                    // The one-second delay runs on the main thread. Because
                                    // isDownload is cleared after the download starts, a runnable
                                    // posted earlier that reaches its check after another has
                                    // cleared the flag does nothing.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isDownload && !isDownloaded){
                                                App.startDownload(url, name, DetailsSeriesActivity.this);
                                                if (!DataSave.getInstance().isKeyExists("vlc")) {
                                                    dialogOpenVLC();
                                                }
                                                isDownload = false;
                                            }
                                        }
                                    },1000);
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    isDownload = true;
                                    // Same delayed start as the failure path. A click on an ad
                                    // that did load still leads to the download, which is not
                                    // triggered by closing the ad.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isDownload && !isDownloaded){
                                                App.startDownload(url, name, DetailsSeriesActivity.this);
                                                if (!DataSave.getInstance().isKeyExists("vlc")) {
                                                    dialogOpenVLC();
                                                }
                                                isDownload = false;
                                            }
                                        }
                                    },1000);
                                }
                            });
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getText(R.string.click_to_download))
                    .setPositiveButton(getText(R.string.yes1), dialogClickListener)
                    .setNegativeButton(getText(R.string.no1), dialogClickListener).show();
        }else {
            requestStoragePermission();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Each screen makes its own request queue in onCreate, so its dispatcher threads stop here.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    /**
     * Shows the ad as soon as it loads. A click or a failed load both store "watch" as "1" in
     * DataSave.
     */
    public void startInterstitial(Context context){
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.popup_run_video));

        adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClicked() {
                DataSave.getInstance().saveString("watch","1");
                Toast.makeText(getApplicationContext(),"onAdClicked",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                DataSave.getInstance().saveString("watch","1");
            }
        });

    }

    /**
     * Only creates and loads the ad; the caller must attach the listener that shows it and starts
     * the download.
     */
    public void startInterstitialDownload(Context context){
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.popup_download_video));

        adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    private boolean isWriteStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    /**
     * The result of shouldShowRequestPermissionRationale is not used, so the system prompt is
     * always requested directly.
     */
    private void requestStoragePermission() {

        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }


    /**
     * Matched in onRequestPermissionsResult to tell this storage request apart from any other.
     */
    private static final int REQUEST_WRITE_STORAGE = 111;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // An empty grantResults array falls into the denied branch, the same as an explicit
        // denial.
        if (requestCode == REQUEST_WRITE_STORAGE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            }else{
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
