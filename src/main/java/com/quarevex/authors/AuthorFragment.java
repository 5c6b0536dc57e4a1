/*
 * Builds a grid of the loaded authors, each cell a rounded photo with the HTML-decoded name,
 * through an MGListAdapter bound by position into authorList. onViewCreated fills authorList and
 * onItemClick reads it again, so a tapped position maps to the same list the cells were drawn
 * from. A tap passes the Author to an AuthorDetailsFragment and shows it in the main container.
 */
package com.quarevex.authors;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.adapters.MGListAdapter;
import com.config.Constants;
import com.config.UIConfig;
import com.imageview.RoundedImageView;
import com.models.Author;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.tupai.MainActivity;
import com.project.tupai.R;
import com.utilities.MGUtilities;
import com.quarevex.authorDetails.AuthorDetailsFragment;

import java.util.ArrayList;

/**
 * The photographers as a grid; a cell opens that photographer's details.
 */
public class AuthorFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * A snapshot from getAuthors, sorted by author id. The grid's positions index into it.
	 */
	private ArrayList<Author> authorList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_categories_gridlist, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final MainActivity main = (MainActivity) getActivity();
		final DisplayImageOptions options = MGUtilities.getImageOptions(UIConfig.SLIDER_PLACEHOLDER);

		authorList = main.getQueries().getAuthors();
		MGListAdapter adapter = new MGListAdapter(main, authorList.size(), R.layout.category_entry_griditem);
		adapter.setOnMGListAdapterAdapterListener(new MGListAdapter.OnMGListAdapterAdapterListener() {
			@Override
			public void OnMGListAdapterAdapterCreated(MGListAdapter adapter, View v, int position, ViewGroup viewGroup) {
				Author author = authorList.get(position);
				RoundedImageView imgAuthor = (RoundedImageView) v.findViewById(R.id.gridRoundedImageView1);
				// Set on each bind, so every cell gets corner arcs of radius 40 pixels.
				imgAuthor.setCornerRadius(UIConfig.BORDER_RADIUS2);
				main.getImageLoader().displayImage(author.photo_url, imgAuthor, options);
				((TextView) v.findViewById(R.id.textView1)).setText(Html.fromHtml(author.name));
			}
		});
		GridView gridView = (GridView) view.findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos, long resId) {
		Bundle b = new Bundle();
		// The Author travels whole, as a Serializable, not by its id.
		b.putSerializable("author", authorList.get(pos));
		AuthorDetailsFragment frag = new AuthorDetailsFragment();
		frag.setArguments(b);

		MainActivity main = (MainActivity) getActivity();
		// Shown in the main container under the FRAGMENT_TAB_1_FAVORITES tag.
		main.changeFragment(Constants.FRAGMENT_TAB_1_FAVORITES, R.id.frameMainContainer, frag, true);
	}
}
