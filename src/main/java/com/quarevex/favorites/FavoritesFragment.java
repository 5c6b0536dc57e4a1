/*
 * Reads the favorite restaurants once, when the view is created, and shows them through
 * RestaurantListAdapter. The list stays the same until the view is made again.
 */
package com.quarevex.favorites;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.adapters.RestaurantListAdapter;
import com.project.tupai.MainActivity;
import com.project.tupai.R;
import com.utilities.MGUtilities;

/**
 * The favorite restaurants; a row opens its details.
 */
public class FavoritesFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_favorites, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MainActivity main = (MainActivity) getActivity();

		ListView listView = (ListView) view.findViewById(R.id.listView);
		// The no-result view is added to the root layout and set as the list's empty view, so it
		// shows while the list has no rows.
		View empty = MGUtilities.getNoResultView(main);
		((ViewGroup) view).addView(empty);
		listView.setEmptyView(empty);

		new RestaurantListAdapter(main, main.getQueries().getFavoriteRestaurants()).show(listView);
	}
}
