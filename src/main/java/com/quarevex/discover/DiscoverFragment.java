/*
 * One class serves two screens. Without arguments it lists the categories. With a "cid" argument
 * it hands that category's restaurants to RestaurantListAdapter and returns early. A tap on a
 * category opens a new DiscoverFragment that carries the category's cid, which is how the second
 * screen is reached from the first. Only the first path sets categoryList and installs this
 * fragment as the click listener.
 */
package com.quarevex.discover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapters.MGListAdapter;
import com.adapters.RestaurantListAdapter;
import com.config.Constants;
import com.config.UIConfig;
import com.models.Category;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.tupai.MainActivity;
import com.project.tupai.R;
import com.utilities.MGUtilities;

import java.util.ArrayList;

/**
 * Lists the categories; with a "cid" argument, the restaurants of that category.
 */
public class DiscoverFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Set only on the category path; onItemClick indexes it by the tapped position.
	 */
	private ArrayList<Category> categoryList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_discover, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final MainActivity main = (MainActivity) getActivity();
		ListView listView = (ListView) view.findViewById(R.id.listView);

		// Category is not Serializable, so a category's list is opened with its cid.
		if (getArguments() != null) {
			// The cid must name a loaded category, and getInt gives 0 when the key is missing.
			Category c = main.getQueries().categories.get(getArguments().getInt("cid"));
			// c.restaurants must be set. The adapter installs its own click handler, which opens a
			// restaurant's details.
			new RestaurantListAdapter(main, c.restaurants).show(listView);
			return;
		}

		final DisplayImageOptions options = MGUtilities.getImageOptions(UIConfig.RESTAURANT_LIST_PLACEHOLDER);
		// Sorted by cid, because the values come from the SparseArray in key order.
		categoryList = main.getQueries().getCategories();
		MGListAdapter adapter = new MGListAdapter(main, categoryList.size(), R.layout.category_entry);
		adapter.setOnMGListAdapterAdapterListener(new MGListAdapter.OnMGListAdapterAdapterListener() {
			@Override
			public void OnMGListAdapterAdapterCreated(MGListAdapter adapter, View v, int position, ViewGroup viewGroup) {
				Category c = categoryList.get(position);
				main.getImageLoader().displayImage(c.photo_url, (ImageView) v.findViewById(R.id.imgViewPic), options);
				((TextView) v.findViewById(R.id.tvTitle)).setText(Html.fromHtml(c.category));
			}
		});
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos, long resId) {
		Bundle b = new Bundle();
		// Only the int id travels, and the new fragment looks the category up again in Queries.
		b.putInt("cid", categoryList.get(pos).cid);
		DiscoverFragment frag = new DiscoverFragment();
		frag.setArguments(b);

		MainActivity main = (MainActivity) getActivity();
		// Shown in the main container under the FRAGMENT_TAB_2_FEATURED tag.
		main.changeFragment(Constants.FRAGMENT_TAB_2_FEATURED, R.id.frameMainContainer, frag, true);
	}
}
