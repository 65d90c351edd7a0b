/*
 * Shows one wrestling item received as a serializable "object" extra, and lets the user play it,
 * download it, and add or remove it from favourites. All persistent state goes through DataSave:
 * the "watch" key counts plays between ads, the "vlc" key records acceptance of the player prompt,
 * and WrestlingFavo0, WrestlingFavo1 and so on hold favourites as JSON. DataSave.init must run in
 * onCreate before initViews wires the listeners that read it. The mInterstitialAd field is
 * replaced on every ad request, and the isDownload flag links the download ad callbacks to the
 * delayed download task.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelin.aflamlit.R;
import com.brivelin.aflamlit.model.Movie;
import com.brivelin.aflamlit.model.Wrestling;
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

public class DetailsWretlingActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 111;


    Wrestling wrestling;
    TextView mName, mDescription, mYear;
    ImageView mImage, mDownloadImage, mTvImage;
    Button mWatchBtn, mAddtoFavo, mRemoveFromFavo;
    LinearLayout mWatchLayout;
    private ImageView btnBack;
    LinearLayout mBannerLayout;
    AdView mAdView;
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by the download ad's click or load-failure callbacks, and cleared once the delayed task
     * starts a download.
     */
    boolean isDownload = false;
    /**
     * Checked with isDownload: the delayed task starts a download only while this is false.
     */
    boolean isDownloaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_wretling);

        mAdView = findViewById(R.id.adView);
        // This local request is separate from the adRequest field, which the interstitial methods
        // assign.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner));
        // Both init calls run before any DataSave.getInstance() use in the listeners and favourite
        // helpers below.
        DataSave.init(DetailsWretlingActivity.this);
        btnBack = findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        DataSave.init(this);
        // If the extra is missing, wrestling stays null and the early return leaves the views empty.
        getExtra();
        if (wrestling == null) {
            return;
        }
        initViews();
    }

    private void getExtra() {
        try {
            // With no extras bundle, getExtras() returns null and the call throws; an object of
            // another type fails the cast. Both go to the catch, which calls finish(), but
            // onCreate still continues to its null check. If the bundle exists but lacks the key,
            // nothing throws and finish() is not called.
            wrestling = (Wrestling) getIntent().getExtras().getSerializable("object");

        } catch (Exception e) {
            e.printStackTrace();
            finish();

        }

    }


    private void initViews() {
        mName = findViewById(R.id.name);
        mDescription = findViewById(R.id.description);
        mYear = findViewById(R.id.year);
        mImage = findViewById(R.id.image);
        mDownloadImage = findViewById(R.id.download_image);
        mTvImage = findViewById(R.id.tv_btn);
        mWatchBtn = findViewById(R.id.watch_btn);
        mAddtoFavo = findViewById(R.id.add_favo_btn);
        mRemoveFromFavo = findViewById(R.id.remove_favo_btn);
        mWatchLayout = findViewById(R.id.watch_layout);

        mName.setText(wrestling.getName());
        mDescription.setText(wrestling.getDescription());
        // Exactly one of the add and remove buttons is shown, chosen by whether a favourite with
        // the same name already exists.
        if (isStored()) {
            mAddtoFavo.setVisibility(View.GONE);
            mRemoveFromFavo.setVisibility(View.VISIBLE);
        } else {
            mAddtoFavo.setVisibility(View.VISIBLE);
            mRemoveFromFavo.setVisibility(View.GONE);
        }
        // Picasso's centerCrop needs the resize before it; the image is scaled to fill 200 by 300
        // and the overflow is cropped.
        Picasso.with(this)
                .load(wrestling.getImage())
                .resize(200, 300)
                .centerCrop()
                .into(mImage);


        // Counts plays; after the third, an ad has to be clicked (or fail to load) to reset the count
        mWatchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: missing key saves "1" and plays, "1" becomes "2" and plays, "2" becomes
                // "3" and plays, and "3" shows the ad prompt without playing. An ad reset writes
                // "1", so after a reset only two plays come before the prompt again. A stored
                // value other than 1, 2 or 3 does nothing.
                if (!DataSave.getInstance().isKeyExists("watch")) {
                    DataSave.getInstance().saveString("watch", "1");
                    App.openPlayer(DetailsWretlingActivity.this, wrestling.getUrl());
                } else {
                    if (DataSave.getInstance().getString("watch").equals("1")) {

                        DataSave.getInstance().saveString("watch", "2");
                        App.openPlayer(DetailsWretlingActivity.this, wrestling.getUrl());
                    } else if (DataSave.getInstance().getString("watch").equals("2")) {
                        DataSave.getInstance().saveString("watch", "3");

                        App.openPlayer(DetailsWretlingActivity.this, wrestling.getUrl());
                    } else if (DataSave.getInstance().getString("watch").equals("3")) {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //Yes button clicked
                                        startInterstitial(getApplicationContext());

                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailsWretlingActivity.this);
                        builder.setMessage(getText(R.string.click_ads)).setPositiveButton(getText(R.string.yes1), dialogClickListener)
                                .setNegativeButton(getText(R.string.no1), dialogClickListener).show();
                    }

                }


            }
        });

        mAddtoFavo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                addtoFavo();

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(DetailsWretlingActivity.this);
                builder.setMessage(getText(R.string.added_question)).setPositiveButton(getText(R.string.yes1), dialogClickListener)
                        .setNegativeButton(getText(R.string.no1), dialogClickListener).show();
            }
        });

        mRemoveFromFavo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                removeFromFavo();

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(DetailsWretlingActivity.this);
                builder.setMessage(getText(R.string.remove_question)).setPositiveButton(getText(R.string.yes1), dialogClickListener)
                        .setNegativeButton(getText(R.string.no1), dialogClickListener).show();
            }
        });

        mDownloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, the tap only requests it; onRequestPermissionsResult
                // does not resume the download, so the user must tap again.
                if (isWriteStorageAllowed()) {


                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                startInterstitialDownload(DetailsWretlingActivity.this);
                                // The listener must be attached after startInterstitialDownload,
                                // because that call replaces mInterstitialAd with a new object; a
                                // listener set earlier would be on the discarded ad.
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        super.onAdFailedToLoad(i);
                                        // A failed load still leads to the download, so having no
                                        // ad available does not block it.
                                        isDownload = true;

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isDownload && !isDownloaded) {

                                                    App.startDownload(wrestling.getUrl(), wrestling.getName(), DetailsWretlingActivity.this);

                                                    // The "vlc" key is only written when the user
                                                    // accepts in dialogOpenVLC, so the prompt follows
                                                    // every download until then.
                                                    if (!DataSave.getInstance().isKeyExists("vlc")) {
                                                        dialogOpenVLC();
                                                    }
                                                    // Cleared so that a later callback has to set the
                                                    // flag again before another download can start.
                                                    isDownload = false;

                                                }
                                            }
                                        }, 1000);
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();


                                        // Only a click on the ad starts the download; viewing and
                                        // closing it without clicking leaves isDownload false.
                                        isDownload = true;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isDownload && !isDownloaded) {

                                                    App.startDownload(wrestling.getUrl(), wrestling.getName(), DetailsWretlingActivity.this);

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

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(DetailsWretlingActivity.this);
                builder.setMessage(getText(R.string.click_to_download)).setPositiveButton(getText(R.string.yes1), dialogClickListener)
                        .setNegativeButton(getText(R.string.no1), dialogClickListener).show();

                } else {
                    requestStoragePermission();
                }
            }

        });

    }

    /**
     * The positive button saves "vlc" so the prompt is not shown again, then opens an app store
     * page with ACTION_VIEW. The negative button leaves the key absent.
     */
    private void dialogOpenVLC() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        DataSave.getInstance().saveString("vlc", "yes");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc")));


                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(DetailsWretlingActivity.this);
        builder.setMessage(getText(R.string.dowload_vlc)).setPositiveButton(getText(R.string.download_now), dialogClickListener)
                .setNegativeButton(getText(R.string.no_download_vlc), dialogClickListener).show();
    }


    /**
     * Favourites are stored as JSON under contiguous keys WrestlingFavo0, WrestlingFavo1, and so
     * on. The scan stops at the first missing index. An entry counts as a match when its name
     * equals this item's name, not when the name only appears in its JSON text.
     */
    private Boolean isStored() {

        Gson gson = new Gson();
        int i = 0;
        while (DataSave.getInstance().isKeyExists("WrestlingFavo" + i)) {
            String dataSave = DataSave.getInstance().getString("WrestlingFavo" + i);

            // Each stored entry is parsed as a Movie, and only its name is compared, even though
            // addtoFavo writes the JSON of a Wrestling object.
            if (wrestling.getName().equals(gson.fromJson(dataSave, Movie.class).getName())) {

                return true;

            }

            i++;
        }

        return false;
    }


    /**
     * Appends at the first free index, after the same name check used by isStored. For
     * example, with WrestlingFavo0 and WrestlingFavo1 present and no match, the item is saved as
     * WrestlingFavo2.
     */
    private void addtoFavo() {

        Gson gson = new Gson();
        // The JSON is built before the scan but saved only if the scan finds no entry with the
        // same name.
        String json = gson.toJson(wrestling);
        int i = 0;
        while (DataSave.getInstance().isKeyExists("WrestlingFavo" + i)) {
            String dataSave = DataSave.getInstance().getString("WrestlingFavo" + i);

            if (wrestling.getName().equals(gson.fromJson(dataSave, Movie.class).getName())) {

                Toast.makeText(this, getText(R.string.added_before), Toast.LENGTH_SHORT).show();
                return;
            }

            i++;
        }


        // After the loop, i is the first missing index, so the new key keeps the sequence
        // contiguous.
        DataSave.getInstance().saveString("WrestlingFavo" + i, json);
        mAddtoFavo.setVisibility(View.GONE);
        mRemoveFromFavo.setVisibility(View.VISIBLE);
        Toast.makeText(this, getText(R.string.added), Toast.LENGTH_SHORT).show();

    }

    /**
     * Removes every entry with the same name, not just the first one. All keys are then
     * rewritten from index 0 so that no gap cuts off later scans. For example, with entries at 0,
     * 1 and 2 and a match at 1, the old entry 2 is saved as 1 and key 2 no longer exists.
     */
    private void removeFromFavo() {
        int i = 0;
        ArrayList<Movie> movieArrayList = new ArrayList<>();
        Gson gson = new Gson();
        while (DataSave.getInstance().isKeyExists("WrestlingFavo" + i)) {

            String dataSave = DataSave.getInstance().getString("WrestlingFavo" + i);
            // Survivors are rebuilt as Movie objects, so any JSON field that Movie does not
            // declare is dropped when they are saved again.
            Movie movie = gson.fromJson(dataSave, Movie.class);
            if (!wrestling.getName().equals(movie.getName())) {
                movieArrayList.add(movie);
            }
            // Every scanned key is deleted, including the ones kept, because all survivors are
            // rewritten from index 0 afterwards.
            DataSave.getInstance().deleteValue("WrestlingFavo" + i);
            i++;
        }

        i = 0;
        for (Movie movie : movieArrayList) {

            DataSave.getInstance().saveString("WrestlingFavo" + i, gson.toJson(movie));
            i++;
        }
        mAddtoFavo.setVisibility(View.VISIBLE);
        mRemoveFromFavo.setVisibility(View.GONE);
        Toast.makeText(this, getText(R.string.removed), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    //Interstitial from ID Ad Mob
    public void startInterstitial(Context mContext) {

        // Each call creates a new ad and replaces the field, so any earlier ad and its listener
        // are no longer referenced here.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getString(R.string.popup_run_video));
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // The listener is set after loadAd; it shows the ad once loaded, and a click or failed
        // load resets "watch" to "1".
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClicked() {
                DataSave.getInstance().saveString("watch", "1");

                Toast.makeText(getApplicationContext(), "onAdClicked", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                DataSave.getInstance().saveString("watch", "1");


            }
        });
    }


    /**
     * Only creates the ad and starts loading it; it sets no listener, so the caller must attach
     * one to show the ad and trigger the download.
     */
    public void startInterstitialDownload(Context mContext) {

        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getString(R.string.popup_download_video));
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private boolean isWriteStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(DetailsWretlingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        ActivityCompat.shouldShowRequestPermissionRationale(DetailsWretlingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //And finally ask for the permission
        ActivityCompat.requestPermissions(DetailsWretlingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }

    /**
     * Only shows a toast; a cancelled request gives an empty grantResults and is reported as
     * denied.
     */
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
