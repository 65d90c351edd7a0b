/*
 * Binds a list of Movie items to row_movies rows showing name, year and a poster that Picasso
 * resizes to 200x300 and center-crops, with the placeholder drawable shown until the image
 * arrives. No click listeners are set here, so these rows only display data.
 */
package com.brivelin.aflamlit.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelin.aflamlit.R;
import com.brivelin.aflamlit.model.Movie;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotFileMoviesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Movie> moviesList;
    private Activity context;

    public HotFileMoviesAdapter(List<Movie> moviesList, Activity context) {
        this.moviesList = moviesList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_movies, parent, false);
        return new MovieRow(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Movie temp = moviesList.get(position);

        MovieRow movieRow = (MovieRow) holder;

        // Each bind starts a new Picasso request into mImage, which replaces any request still
        // pending for that recycled view, so an earlier poster does not land in the wrong row.
        Picasso.with(context).load(temp.getImage())
                .resize(200, 300).centerCrop()
                .placeholder(R.drawable.placeholder)
                .into(movieRow.mImage);

        movieRow.mName.setText(temp.getName());
        movieRow.mYear.setText(temp.getYear());

    }

    @Override
    public int getItemCount() {
        // A null movie list yields zero rows instead of a NullPointerException.
        return (null != moviesList ? moviesList.size() : 0);
    }

    /**
     * Caches the name, year, image and cell views of one inflated row_movies layout so binds reuse
     * them.
     */
    public class MovieRow extends RecyclerView.ViewHolder {
        private TextView mName, mYear;
        private ImageView mImage;
        private LinearLayout layout;

        public MovieRow(View view) {
            super(view);

            mName = view.findViewById(R.id.name);
            mYear = view.findViewById(R.id.year);
            mImage = view.findViewById(R.id.image);
            layout = view.findViewById(R.id.cell);

        }
    }
}
