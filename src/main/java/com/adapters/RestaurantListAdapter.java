/*
 * The adapter binds its own rows and handles its own clicks, and show wires both onto a ListView.
 * Each row gets the restaurant's first photo, its HTML-decoded name and address, and its
 * photographer's name. A tap puts the tapped Restaurant into a Bundle and opens a DetailsFragment
 * in the main container.
 */
package com.adapters;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.config.Constants;
import com.config.UIConfig;
import com.models.Photo;
import com.models.Restaurant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.tupai.MainActivity;
import com.project.tupai.R;
import com.utilities.MGUtilities;
import com.quarevex.details.DetailsFragment;

import java.util.ArrayList;

/**
 * Restaurants as rows of R.layout.slider_entry_new, bound as FeaturedFragment binds them; a row
 * opens its DetailsFragment.
 */
public class RestaurantListAdapter extends MGListAdapter
		implements MGListAdapter.OnMGListAdapterAdapterListener, AdapterView.OnItemClickListener {

	private MainActivity main;
	private ArrayList<Restaurant> restaurantList;
	private DisplayImageOptions options;

	public RestaurantListAdapter(MainActivity main, ArrayList<Restaurant> restaurantList) {
		// The row count is fixed at the list's size here, so the list is treated as fixed-size
		// from now on.
		super(main, restaurantList.size(), R.layout.slider_entry_new);
		this.main = main;
		this.restaurantList = restaurantList;
		// Display options built around the restaurant-list placeholder drawable.
		options = MGUtilities.getImageOptions(UIConfig.RESTAURANT_LIST_PLACEHOLDER);
		setOnMGListAdapterAdapterListener(this);
	}

	public void show(ListView listView) {
		listView.setOnItemClickListener(this);
		listView.setAdapter(this);
	}

	@Override
	public void OnMGListAdapterAdapterCreated(MGListAdapter adapter, View v, int position, ViewGroup viewGroup) {
		// Binds by position into restaurantList. The second subtitle is a label plus the name that
		// the author map holds for the restaurant's uid.
		Restaurant res = restaurantList.get(position);
		// Scans every loaded photo each time a row is bound, and is null when the restaurant has
		// none.
		Photo p = main.getQueries().getPhotoByRestaurantId(res.restaurant_id);
		ImageView imageViewSlider = (ImageView) v.findViewById(R.id.imageViewSlider);
		// Fills the whole view and crops the image's overflow instead of letterboxing it.
		imageViewSlider.setScaleType(ImageView.ScaleType.CENTER_CROP);
		main.getImageLoader().displayImage(p != null ? p.photo_url : null, imageViewSlider, options);

		((TextView) v.findViewById(R.id.tvTitle)).setText(Html.fromHtml(res.name));
		((TextView) v.findViewById(R.id.tvSubtitle)).setText(Html.fromHtml(res.address));
		((TextView) v.findViewById(R.id.tvSubtitle2)).setText("摄影师: " + main.getQueries().authors.get(res.uid).name);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos, long resId) {
		Bundle b = new Bundle();
		// This list has no header views, so pos indexes restaurantList directly. The Restaurant
		// travels whole, as a Serializable, not by its id.
		b.putSerializable("restaurant", restaurantList.get(pos));

		DetailsFragment frag = new DetailsFragment();
		frag.setArguments(b);
		// Shown in the main container under the FRAGMENT_TAB_2_DETAILS tag.
		main.changeFragment(Constants.FRAGMENT_TAB_2_DETAILS, R.id.frameMainContainer, frag, true);
	}
}
