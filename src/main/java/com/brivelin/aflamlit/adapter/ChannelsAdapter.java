/*
 * Shows a list of Channels rows in a RecyclerView, each with the channel name and a 200x200
 * center-cropped logo loaded by Picasso, or the tv drawable when the channel has no image path.
 * Tapping a row's cell passes that channel's url and image to App.play together with the hosting
 * Activity.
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
import com.brivelin.aflamlit.model.Channels;
import com.brivelin.aflamlit.utility.App;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The list is held by reference, so later changes to it show only after the adapter is
	 * notified; a null list gives zero rows.
	 */
	private List<Channels> list;
	private Activity context;

	public ChannelsAdapter(List<Channels> list, Activity context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Inflating against parent with attachToRoot false gives row_channel the RecyclerView's
		// layout params while leaving attachment to the RecyclerView.
		View view = LayoutInflater.from(context).inflate(
				R.layout.row_channel, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			final int position) {

		final Channels temp = list.get(position);
		ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.mChannelName.setText(temp.getName());

		try {

			// Picasso is only called for a non-empty image path. Otherwise a recycled row's pending
			// load is cancelled and the row shows the tv picture, not the last channel's logo.
			if (temp.getImage() == null || temp.getImage().isEmpty()) {
				Picasso.with(context).cancelRequest(viewHolder.mImageView);
				viewHolder.mImageView.setImageResource(R.drawable.tv);
			} else {
				Picasso.with(context).load(temp.getImage()).resize(200, 200)
						.centerCrop().placeholder(R.drawable.tv)
						.into(viewHolder.mImageView);
			}
		} catch (Exception ex) {

			// Any exception from the image setup is only printed, so binding goes on and the row
			// still gets its click listener below.
			ex.printStackTrace();
		}

		// The listener closes over temp, the channel bound now, so rebinding a recycled row
		// replaces it and a tap plays the channel the row currently shows.
		viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				App.play(context, temp.getUrl(),temp.getImage());
			}
		});

	}

	@Override
	public int getItemCount() {
		return (null != list ? list.size() : 0);
	}

	/**
	 * Looks up the cell container, name text and logo once per inflated row so each bind reuses
	 * them instead of calling findViewById again.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		LinearLayout mLinearLayout;
		TextView mChannelName;
		ImageView mImageView;

		public ViewHolder(View row) {
			super(row);
			mLinearLayout = row.findViewById(R.id.cell);
			mChannelName = row.findViewById(R.id.display_name);
			mImageView = row.findViewById(R.id.imageView);
		}
	}
}
