/*
 * Shows a favourites menu with three entries, movies, series and wrestling, each of which opens
 * ListOfFavouriteActivity with its own category string. The toolbar title is blanked and the text
 * goes in title_text, while the up arrow closes the screen.
 */
package com.brivelin.aflamlit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelin.aflamlit.R;

public class FavouriteActivity extends AppCompatActivity {

    private SearchView searchView;
    private TextView title_text;
    LinearLayout mMoviesLayout, mSeriesLayout, mWrestlingLayout;


    /**
     * Static entry point that lets callers open this screen with only a Context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FavouriteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        title_text = findViewById(R.id.title_text);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        // The action bar title is blanked because the visible heading is the title_text view set
        // below.
        getSupportActionBar().setTitle("");
        // The up arrow this enables is handled by onSupportNavigateUp, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mMoviesLayout = findViewById(R.id.movies_layout);
        mSeriesLayout = findViewById(R.id.series_layout);
        mWrestlingLayout = findViewById(R.id.wrestling_layout);

        title_text.setText(getString(R.string.favorites));
        mMoviesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category string passed here is all that tells ListOfFavouriteActivity which
                // favourites to list.
                ListOfFavouriteActivity.launch(FavouriteActivity.this, "movies");

            }
        });
        mSeriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListOfFavouriteActivity.launch(FavouriteActivity.this, "series");

            }
        });
        mWrestlingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListOfFavouriteActivity.launch(FavouriteActivity.this, "wrestling");

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
