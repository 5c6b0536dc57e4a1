/*
 * Shows the tag's name as a title and a grid of its photos' thumbnails. The grid is an
 * MGListAdapter sized to tag.photos, and each cell is bound to the thumb_url of the photo at its
 * position. The back button is the only view given a click listener, so onClick pops the back
 * stack without checking which view was tapped.
 */
package com.quarevex.galleries;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapters.MGListAdapter;
import com.config.UIConfig;
import com.models.Tag;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.tupai.MainActivity;
import com.project.tupai.R;
import com.utilities.MGUtilities;

/**
 * The photos of one tag, opened with its "tag" argument.
 */
public class TagGalleryFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tag_gallery, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final MainActivity main = (MainActivity) getActivity();
		// The arguments must hold a Tag under "tag". Its photos list, which buildTagMap fills,
		// gives the grid its size.
		final Tag tag = (Tag) getArguments().getSerializable("tag");
		final DisplayImageOptions options = MGUtilities.getImageOptions(UIConfig.SLIDER_PLACEHOLDER);

		view.findViewById(R.id.imgBack).setOnClickListener(this);
		((TextView) view.findViewById(R.id.tvTitle)).setText(Html.fromHtml(tag.tag_name));

		MGListAdapter adapter = new MGListAdapter(main, tag.photos.size(), R.layout.gallery_entry);
		adapter.setOnMGListAdapterAdapterListener(new MGListAdapter.OnMGListAdapterAdapterListener() {
			@Override
			public void OnMGListAdapterAdapterCreated(MGListAdapter adapter, View v, int position, ViewGroup viewGroup) {
				main.getImageLoader().displayImage(tag.photos.get(position).thumb_url, (ImageView) v.findViewById(R.id.imgViewThumb), options);
			}
		});
		((GridView) view.findViewById(R.id.gridView)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		((MainActivity) getActivity()).popBackStack();
	}
}
