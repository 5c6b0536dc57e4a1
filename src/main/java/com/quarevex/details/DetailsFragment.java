/*
 * Builds the screen as a single ListView: two header views come first, then one row per photo from
 * an MGListAdapter. The restaurant comes from the "restaurant" argument, which has to be set
 * before the fragment is shown. The favorite button reads and writes the favorites table through
 * Queries on each tap, then redraws its icon from the table, so the fragment keeps no favorite
 * state of its own.
 */
package com.quarevex.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapters.MGListAdapter;
import com.config.UIConfig;
import com.db.Queries;
import com.models.Restaurant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.tupai.MainActivity;
import com.project.tupai.R;
import com.utilities.MGUtilities;
import com.quarevex.details.sub.SubDetailMapView;

/**
 * One restaurant: the photographer panel, its address and description, then its photos.
 */
public class DetailsFragment extends Fragment implements View.OnClickListener {

	private View viewInflate;
	private Restaurant restaurant;
	private ImageView imgFave;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewInflate = inflater.inflate(R.layout.fragment_details, container, false);
		return viewInflate;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final MainActivity main = (MainActivity) getActivity();
		// The arguments must hold a Restaurant under "restaurant". A fragment created without
		// arguments fails here.
		restaurant = (Restaurant) getArguments().getSerializable("restaurant");

		viewInflate.findViewById(R.id.imgBack).setOnClickListener(this);
		imgFave = (ImageView) viewInflate.findViewById(R.id.imgFave);
		imgFave.setOnClickListener(this);
		// Sets the icon from the favorites table before any tap.
		updateFave();

		ListView listView = (ListView) viewInflate.findViewById(R.id.listView);
		// Headers come first in the ListView's positions, so photo i sits at list position i + 2,
		// while the adapter still receives i.
		listView.addHeaderView(new SubDetailMapView(main).setDetail(restaurant));

		// Inflated against listView to get its layout params but not attached, because
		// addHeaderView attaches it.
		View about = main.getLayoutInflater().inflate(R.layout.sub_detail_about, listView, false);
		((TextView) about.findViewById(R.id.tvAddress)).setText(Html.fromHtml(restaurant.address));
		((TextView) about.findViewById(R.id.tvDescription)).setText(Html.fromHtml(restaurant.descr));
		listView.addHeaderView(about);

		final DisplayImageOptions options = MGUtilities.getImageOptions(UIConfig.SLIDER_PLACEHOLDER);
		// restaurant.photos must be non-null. Its size fixes the number of photo rows.
		MGListAdapter adapter = new MGListAdapter(main, restaurant.photos.size(), R.layout.gallery_entry);
		adapter.setOnMGListAdapterAdapterListener(new MGListAdapter.OnMGListAdapterAdapterListener() {
			@Override
			public void OnMGListAdapterAdapterCreated(MGListAdapter adapter, View v, int position, ViewGroup viewGroup) {
				ImageView imgViewThumb = (ImageView) v.findViewById(R.id.imgViewThumb);
				// Uses the full photo_url, where the tag gallery uses thumb_url.
				main.getImageLoader().displayImage(restaurant.photos.get(position).photo_url, imgViewThumb, options);
			}
		});
		listView.setAdapter(adapter);
	}

	// The button shows what a tap will do: add the restaurant to the favorites, or remove it.
	private void updateFave() {
		Queries q = ((MainActivity) getActivity()).getQueries();
		// Whether a favorites row exists is the only state; nothing is cached in the fragment.
		boolean isFave = q.getFavoriteByRestaurantId(restaurant.restaurant_id) != null;
		imgFave.setImageResource(isFave ? R.drawable.ic_fave_remove : R.drawable.ic_fave_add);
	}

	@Override
	public void onClick(View v) {
		MainActivity main = (MainActivity) getActivity();
		switch (v.getId()) {
			case R.id.imgBack:
				main.popBackStack();
				break;
			case R.id.imgFave:
				Queries q = main.getQueries();
				// The table is read first, so a tap either removes the existing row or inserts
				// one, never both. A restaurant that is not a favorite becomes one, and the icon
				// switches to the remove image.
				if (q.getFavoriteByRestaurantId(restaurant.restaurant_id) != null) {
					q.deleteFavorite(restaurant.restaurant_id);
				} else {
					q.insertFavorite(restaurant.restaurant_id);
				}
				updateFave();
				break;
		}
	}
}
