package com.brivelin.aflamlit.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.brivelin.aflamlit.R;
import com.brivelin.aflamlit.adapter.ChannelsAdapter;
import com.brivelin.aflamlit.adapter.HotFileMoviesAdapter;
import com.brivelin.aflamlit.adapter.MoviesAdapter;
import com.brivelin.aflamlit.adapter.SeriesAdapter;
import com.brivelin.aflamlit.adapter.WrestlingAdapter;
import com.brivelin.aflamlit.model.Channels;
import com.brivelin.aflamlit.model.Movie;
import com.brivelin.aflamlit.model.Series;
import com.brivelin.aflamlit.model.Wrestling;
import com.brivelin.aflamlit.utility.App;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import tv.TV;

/**
 * The home screen: films, best films, series, wrestling shows and live channels from the backend,
 * the favourites menu, and the TV that the details screens and App.play send videos to.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Null until the TV control on this screen is first tapped.
     */
    public static TV mTV;
    private RequestQueue requestQueue;

    /**
     * Makes the adapter that shows one home list.
     */
    private interface Rows<T> {
        RecyclerView.Adapter adapter(List<T> list);
    }

    public static void playVideo(String url, String image, Context context) {
        mTV.play(url, image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        load(App.urlMovies, R.id.movies_recyclerview, Movie.class, new Rows<Movie>() {
            @Override
            public RecyclerView.Adapter adapter(List<Movie> list) {
                return new MoviesAdapter(list, MainActivity.this);
            }
        });
        load(App.urlBestMovies, R.id.best_movies_recyclerview, Movie.class, new Rows<Movie>() {
            @Override
            public RecyclerView.Adapter adapter(List<Movie> list) {
                return new HotFileMoviesAdapter(list, MainActivity.this);
            }
        });
        load(App.urlSeries, R.id.series_recyclerview, Series.class, new Rows<Series>() {
            @Override
            public RecyclerView.Adapter adapter(List<Series> list) {
                return new SeriesAdapter(list, MainActivity.this);
            }
        });
        load(App.urlWrestling, R.id.wrestling_recyclerview, Wrestling.class, new Rows<Wrestling>() {
            @Override
            public RecyclerView.Adapter adapter(List<Wrestling> list) {
                return new WrestlingAdapter(list, MainActivity.this);
            }
        });
        load(App.urlChannels, R.id.channels_recyclerview, Channels.class, new Rows<Channels>() {
            @Override
            public RecyclerView.Adapter adapter(List<Channels> list) {
                return new ChannelsAdapter(list, MainActivity.this);
            }
        });

        findViewById(R.id.favourite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavouriteActivity.launch(MainActivity.this);
            }
        });

        // Connects the TV, or disconnects a connected one; the control is faint while disconnected.
        final ImageView tvButton = findViewById(R.id.tv_btn);
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTV == null) {
                    mTV = new TV();
                }
                if (mTV.isConnected()) {
                    mTV.disconnect();
                } else {
                    mTV.connect();
                }
                tvButton.setAlpha(mTV.isConnected() ? 1f : 0.4f);
            }
        });
    }

    // Each home screen makes its own request queue in onCreate, so its dispatcher threads stop here.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    /**
     * Requests the JSON array at url and shows it, read with Gson, in the list recyclerId. As on
     * the film screen, an element that can't be read, such as one whose rating is not a number, is
     * skipped.
     */
    private <T> void load(String url, int recyclerId, final Class<T> type, final Rows<T> rows) {
        final RecyclerView recyclerView = findViewById(recyclerId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        requestQueue.add(new JsonArrayRequest(Request.Method.GET, url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray array) {
                        List<T> list = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                list.add(gson.fromJson(array.getJSONObject(i).toString(), type));
                            } catch (JSONException | JsonSyntaxException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        recyclerView.setAdapter(rows.adapter(list));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(MainActivity.this, "تأكد من الاتصال بالانترنت وحاول مرة أخرى", Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
