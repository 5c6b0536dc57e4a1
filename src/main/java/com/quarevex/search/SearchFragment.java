/*
 * Each search builds a new RestaurantListAdapter over the matches and sets it on the same
 * ListView. The no-result view is the list's empty view but starts hidden, so nothing shows before
 * the first search. After a search with no matches, ListView shows it. Clear empties the box and
 * the list, then hides that view again.
 */
package com.quarevex.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.adapters.RestaurantListAdapter;
import com.models.Restaurant;
import com.project.tupai.MainActivity;
import com.project.tupai.R;
import com.utilities.MGUtilities;

import java.util.ArrayList;

/**
 * Lists the restaurants whose name, address or description holds the keywords.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

	private View viewInflate;
	private EditText txtKeywords;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewInflate = inflater.inflate(R.layout.fragment_search, container, false);
		return viewInflate;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewInflate.findViewById(R.id.imgBack).setOnClickListener(this);
		viewInflate.findViewById(R.id.btnSearch).setOnClickListener(this);
		viewInflate.findViewById(R.id.btnClear).setOnClickListener(this);
		txtKeywords = (EditText) viewInflate.findViewById(R.id.txtKeywords);
		listView = (ListView) viewInflate.findViewById(R.id.listView);

		View empty = MGUtilities.getNoResultView(getActivity());
		((ViewGroup) listView.getParent()).addView(empty);
		listView.setEmptyView(empty);
		// setEmptyView shows it at once, since no adapter is set yet, so it is hidden here.
		empty.setVisibility(View.GONE);
	}

	private void showResults(ArrayList<Restaurant> results) {
		new RestaurantListAdapter((MainActivity) getActivity(), results).show(listView);
	}

	@Override
	public void onClick(View v) {
		MainActivity main = (MainActivity) getActivity();
		switch (v.getId()) {
			case R.id.imgBack:
				main.popBackStack();
				break;
			case R.id.btnSearch:
				// The keywords are matched as one trimmed substring, ignoring case, and an empty
				// box lists every restaurant.
				showResults(main.getQueries().getRestaurantsByKeywords(txtKeywords.getText().toString()));
				break;
			case R.id.btnClear:
				txtKeywords.setText("");
				showResults(new ArrayList<Restaurant>());
				// Setting an empty adapter shows the empty view, so it is hidden again after a
				// clear.
				listView.getEmptyView().setVisibility(View.GONE);
				break;
		}
	}
}
