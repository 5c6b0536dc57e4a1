/*
 * Shows the tag list: tags come from MainActivity's queries, are sorted by descending tag_id, and
 * each row's image and name are bound in an MGListAdapter callback. Tapping a row hands the chosen
 * Tag to a TagGalleryFragment, and two header icons open SearchFragment or call
 * MainActivity.home(). The instance is retained, so onCreateView reuses the cached view within one
 * activity and onDestroyView detaches it from its container.
 */
package com.quarevex.tags;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapters.MGListAdapter;
import com.config.Constants;
import com.config.UIConfig;
import com.quarevex.galleries.TagGalleryFragment;
import com.quarevex.search.SearchFragment;
import com.models.Tag;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.tupai.MainActivity;
import com.project.tupai.R;
import com.umeng.analytics.MobclickAgent;
import com.utilities.MGUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TagFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	private View viewInflate = null;
    /**
     * Set in showList and indexed by row position in the adapter callback and onItemClick.
     */
    private ArrayList<Tag> tagList;
    private ImageView imgFave;
    
    /**
     * Built in onViewCreated before showList, whose row callback passes them to the image loader.
     */
    DisplayImageOptions options;
    
	public TagFragment() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	    // onPause ends the page under the same name, so the two strings must stay equal for the
	    // pair to match.
	    MobclickAgent.onPageStart("专题");
	}

	@Override
	public void onPause() {
		super.onPause();
	    
	    MobclickAgent.onPageEnd("专题"); 
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreations, since setRetainInstance keeps this
		// instance; onDestroyView detaches it from its old parent. A new activity gets a new view.
		if (viewInflate == null || viewInflate.getContext() != getActivity()) {
			viewInflate = inflater.inflate(R.layout.fragment_tags, container, false);
		}
		
		return viewInflate;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (viewInflate != null) {
			ViewGroup parentViewGroup = (ViewGroup) viewInflate.getParent();
			if (parentViewGroup != null) {
			    // Removes every child of the old container, including the no-result view showList
			    // added, so the kept viewInflate can later join a new parent without an
			    // already-has-a-parent error.
			    parentViewGroup.removeAllViews();
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		imgFave = (ImageView)viewInflate.findViewById(R.id.imgFave);
		imgFave.setOnClickListener(this);
		
		ImageView imgHome = (ImageView)viewInflate.findViewById(R.id.imgHome);
		imgHome.setOnClickListener(this);
		
	   	// One placeholder covers loading, empty url and failure; images are cached in memory and
	   	// on disk, rotated by their EXIF data, and decoded as RGB_565 at 2 bytes per pixel instead
	   	// of 4.
	   	options = new DisplayImageOptions.Builder()
			.showImageOnLoading(UIConfig.RESTAURANT_LIST_PLACEHOLDER)
			.showImageForEmptyUri(UIConfig.RESTAURANT_LIST_PLACEHOLDER)
			.showImageOnFail(UIConfig.RESTAURANT_LIST_PLACEHOLDER)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	   	
	    // Runs on every view creation, so the tags are re-read and re-sorted and a new empty view
	    // is added each time.
	    showList();
	}
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    setRetainInstance(true);
	}
	
    private void showList() {
    	final MainActivity main = (MainActivity)getActivity();
    	tagList = main.getQueries().getTags();
    	// Sorts in place by descending tag_id: ids 3, 7, 5 become 7, 5, 3.
    	Collections.sort(tagList, new Comparator<Tag>() {
			@Override
			public int compare(Tag tag1, Tag tag2) {
				return tag1.tag_id < tag2.tag_id ? 1 : -1;
			}
		});

    	ListView listView = (ListView)viewInflate.findViewById(R.id.listView);
    	listView.setOnItemClickListener(this);
    	
    	// set empty view
    	View v = MGUtilities.getNoResultView(getActivity());
    	
    	((ViewGroup)viewInflate.getParent()).addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	// The no-result view sits at full size in viewInflate's parent; setEmptyView shows it
    	// while the adapter has no rows.
    	listView.setEmptyView(v);

    	// The row count is fixed from tagList.size() here and only changes when showList runs
    	// again.
    	MGListAdapter adapter = new MGListAdapter(getActivity(), tagList.size(), R.layout.tag_entry_new);
    	adapter.setOnMGListAdapterAdapterListener(new MGListAdapter.OnMGListAdapterAdapterListener() {
			@Override
			public void OnMGListAdapterAdapterCreated(MGListAdapter adapter, View v, int position, ViewGroup viewGroup) {
				Tag tag = tagList.get(position);

				// thumb url
	  			ImageView imgViewThumb = (ImageView)v.findViewById(R.id.imageViewTag1);
				// A null tag_url skips the image request and leaves the ImageView as it is.
				if (tag.tag_url != null) {
					main.getImageLoader().displayImage(tag.tag_url, imgViewThumb, options);
				}

	  	  		// tag name
	  			Spanned name = Html.fromHtml(tag.tag_name);
	  			TextView tvTitle = (TextView)v.findViewById(R.id.textViewTag1);
	  			// Html.fromHtml turns markup and entities in tag_name into styled text instead of
	  			// showing them literally.
	  			tvTitle.setText(name);
			}
		});
    
    	listView.setAdapter(adapter);
    	adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos, long resId) {
		Tag tag = tagList.get(pos);

		Bundle b = new Bundle();
		// The whole Tag goes in under the key "tag"; serializing it also writes its photos and any
		// Tag each Photo refers to.
		b.putSerializable("tag", tag);
		TagGalleryFragment frag = new TagGalleryFragment();
		frag.setArguments(b);
		
		MainActivity main = (MainActivity)getActivity();
		main.changeFragment(Constants.FRAGMENT_TAB_4_DETAILS, R.id.frameMainContainer, frag, true);
	}

	@Override
	public void onClick(View v) {
		MainActivity main = (MainActivity)getActivity();
		
		// Only the two header icons register this listener; any other id falls through with no
		// effect.
		switch (v.getId()) {
			case R.id.imgFave:
				main.changeFragment(Constants.FRAGMENT_TAB_2_FAVORITES, R.id.frameMainContainer, new SearchFragment(), true);
				break;
				
			case R.id.imgHome:
				main.home();
				break;
		}	
	}
}
