package com.brivelin.aflamlit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brivelin.aflamlit.R;
import com.brivelin.aflamlit.adapter.MoviesAdapter;
import com.brivelin.aflamlit.adapter.SeriesAdapter;
import com.brivelin.aflamlit.adapter.WrestlingAdapter;
import com.brivelin.aflamlit.model.Movie;
import com.brivelin.aflamlit.model.Series;
import com.brivelin.aflamlit.model.Wrestling;
import com.brivelin.aflamlit.utility.DataSave;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the favourites of one category: "movies", "series" or "wrestling". A tap opens the details
 * screen through the category's adapter.
 */
public class ListOfFavouriteActivity extends AppCompatActivity {

    private static final String EXTRA_CATEGORY = "category";
    private RecyclerView recyclerView;

    public static void launch(Context context, String category) {
        Intent intent = new Intent(context, ListOfFavouriteActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_favourite);
        DataSave.init(this);
        recyclerView = findViewById(R.id.favourite_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * Read again on every return, since a details screen opened from here may have removed one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String category = getIntent().getStringExtra(EXTRA_CATEGORY);
        if ("series".equals(category)) {
            recyclerView.setAdapter(new SeriesAdapter(read("SeriesFavo", Series.class), this));
        } else if ("wrestling".equals(category)) {
            recyclerView.setAdapter(new WrestlingAdapter(read("WrestlingFavo", Wrestling.class), this));
        } else {
            recyclerView.setAdapter(new MoviesAdapter(read("MoviesFavo", Movie.class), this));
        }
    }

    /**
     * Reads prefix0, prefix1, … up to the first missing index, as the details screens write them.
     */
    private <T> List<T> read(String prefix, Class<T> type) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; DataSave.getInstance().isKeyExists(prefix + i); i++) {
            list.add(gson.fromJson(DataSave.getInstance().getString(prefix + i), type));
        }
        return list;
    }
}
