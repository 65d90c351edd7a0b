/*
 * Binds Wrestling items to row_movies rows with name, year and a Picasso poster resized to 200x300
 * and center-cropped. Tapping a row's cell starts DetailsWretlingActivity and hands it the tapped
 * Wrestling item as a Serializable extra under the key "object", so that activity reads the item
 * back by that key.
 */
package com.brivelin.aflamlit.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelin.aflamlit.R;
import com.brivelin.aflamlit.activity.DetailsWretlingActivity;
import com.brivelin.aflamlit.model.Wrestling;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WrestlingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Wrestling> wrestlingList;
    private Activity context;

    public WrestlingAdapter(List<Wrestling> wrestlingList, Activity context) {
        this.wrestlingList = wrestlingList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_movies, parent, false);
        return new MovieRow(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Wrestling temp = wrestlingList.get(position);
        MovieRow movieRow = (MovieRow) holder;

        // A new request into mImage supersedes any load still pending for the recycled view, so a
        // slow earlier image cannot overwrite this row; the placeholder shows meanwhile.
        Picasso.with(context).load(temp.getImage())
                .resize(200, 300).centerCrop()
                .placeholder(R.drawable.placeholder)
                .into(movieRow.mImage);

        movieRow.mName.setText(temp.getName());
        movieRow.mYear.setText(temp.getYear());

        // temp is captured at bind time, so after recycling the listener is replaced and a tap
        // opens the item the row currently shows.
        movieRow.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Launching from the adapter's Activity keeps the details screen in the current
                // task without extra flags.
                Intent intent = new Intent(context, DetailsWretlingActivity.class);
                Bundle bundle = new Bundle();
                // The Wrestling item is put in the Bundle as a Serializable under "object" for the
                // details screen to read.
                bundle.putSerializable("object", temp);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null wrestling list yields zero rows instead of a NullPointerException.
        return (null != wrestlingList ? wrestlingList.size() : 0);
    }

    /**
     * Looks up name, year, poster and cell once per inflated row_movies view so each bind only
     * sets content and the click listener.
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
