/*
 * Shows one author's profile above a list of that author's restaurants, highest restaurant id
 * first. The Author arrives serialized in the fragment arguments; onViewCreated reads it and calls
 * showList. showList queries the hosting MainActivity for restaurants, photos and author names,
 * then fills a header view and an MGListAdapter whose rows are built through a callback. Tapping
 * the header starts a phone call, and tapping a row opens DetailsFragment with that Restaurant.
 * Page start and end are reported to analytics on resume and pause.
 */
package com.quarevex.authorDetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.quarevex.details.DetailsFragment;
import com.quarevex.search.SearchFragment;
import com.imageview.RoundedImageView;
import com.models.Author;
import com.models.Photo;
import com.models.Restaurant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.tupai.MainActivity;
import com.project.tupai.R;
import com.umeng.analytics.MobclickAgent;
import com.utilities.MGUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AuthorDetailsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{

	private View viewInflate = null;
	private Author author;
	/**
	 * Header view holding the author's photo, name and texts; it is later added to the list as its
	 * first row.
	 */
	private View 			authorDetail;

	private ImageView imgBack;
	private ImageView imgFave;

	DisplayImageOptions 	options;
	/**
	 * Sorted restaurants; adapter rows index it directly, and clicks index it one lower because of
	 * the header.
	 */
	private ArrayList<Restaurant> restaurantList;
	
    public void onResume() {       
        super.onResume();
        MobclickAgent.onPageStart("摄影师信息");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("摄影师信息");
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewInflate = inflater.inflate(R.layout.fragment_author_detail, container, false);
		// Inflated with no root and not attached, so it stays detached until addHeaderView adds it
		// in showList.
		authorDetail = inflater.inflate(R.layout.sub_authordetail_about, null,false);	
		
		return viewInflate;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes every child of the container this view was placed in, including the no-result
		// view that showList adds there.
		if (viewInflate != null) {
			ViewGroup parentViewGroup = (ViewGroup) viewInflate.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		// Keeps this fragment instance and its fields across configuration changes; its views are
		// still rebuilt.
		setRetainInstance(true);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// One placeholder is used for loading, empty and failed images; RGB_565 stores 2 bytes per
		// pixel instead of 4.
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(UIConfig.SLIDER_PLACEHOLDER)
        .showImageForEmptyUri(UIConfig.SLIDER_PLACEHOLDER)
        .showImageOnFail(UIConfig.SLIDER_PLACEHOLDER)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

		imgBack = (ImageView) viewInflate.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);

		imgFave = (ImageView) viewInflate.findViewById(R.id.imgFave);
		imgFave.setOnClickListener(this);

		// Requires arguments holding a Serializable Author under "author"; author.uid is read
		// right after in showList.
		author = (Author) getArguments().getSerializable("author");
		
		showList();
	}

	private void showList()
	{
		final MainActivity main = ((MainActivity) getActivity());
		restaurantList = main.getQueries().getRestaurantsByAuthorId(author.uid);	
		// Larger restaurant_id sorts first, so ids 3, 7, 5 become 7, 5, 3.
		Collections.sort(restaurantList, new Comparator<Restaurant>() {
		    @Override public int compare(Restaurant res1, Restaurant res2) {
		    	return res1.restaurant_id < res2.restaurant_id ? 1 : -1;
		    }

		});
		ListView listView = (ListView) viewInflate.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		
		View v = MGUtilities.getNoResultView(getActivity());
		((ViewGroup) viewInflate.getParent()).addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The ListView shows this view in place of rows whenever the adapter reports zero items.
		listView.setEmptyView(v);		
		
		RoundedImageView	imgAuthor = (RoundedImageView) authorDetail.findViewById(R.id.imgAuthor);
		imgAuthor.setCornerRadius(UIConfig.BORDER_RADIUS2);
		imgAuthor.setBorderWidth(UIConfig.BORDER_WIDTH);
		imgAuthor.setBorderColor(getResources().getColor(UIConfig.THEME_COLOR));		
	    // With no URL, nothing is loaded and the view keeps whatever image its layout gives it.
	    if (author.photo_url != null)
	    {   
			main.getImageLoader().displayImage(author.photo_url, imgAuthor, options); 
	    }	    
	    
		// The author's fields are parsed as HTML, so any markup in them is rendered instead of
		// shown as raw tags.
		Spanned name = Html.fromHtml(author.name);
		Spanned abs = Html.fromHtml(author.abs);
		Spanned descr = Html.fromHtml(author.descr);
		
		TextView tvTitle = (TextView) authorDetail.findViewById(R.id.tvTitle);
		tvTitle.setText(name);
		TextView tvSubtitle = (TextView) authorDetail.findViewById(R.id.tvSubtitle);
		tvSubtitle.setText(abs);	
		TextView tvAmenity = (TextView) authorDetail.findViewById(R.id.tvAmenities);
		tvAmenity.setText(descr);	
			
		// The header takes list position 0, which is why onItemClick subtracts one before indexing
		// restaurantList.
		listView.addHeaderView(authorDetail);
		
		// The adapter is given only a row count and a layout; the callback below fills each row's
		// content.
		MGListAdapter adapter = new MGListAdapter(getActivity(), restaurantList.size(), R.layout.slider_entry_new);				
		adapter.setOnMGListAdapterAdapterListener(new MGListAdapter.OnMGListAdapterAdapterListener() {
			@Override
			public void OnMGListAdapterAdapterCreated(MGListAdapter adapter, View v, int position, ViewGroup viewGroup) {
				
				// The position is used directly as an index into restaurantList.
				Restaurant res = restaurantList.get(position);
				Photo p = main.getQueries().getPhotoByRestaurantId(res.restaurant_id);		
				main.getQueries().getFavoriteByRestaurantId(res.restaurant_id);
				ImageView imageViewSlider = (ImageView) v.findViewById(R.id.imageViewSlider);
				imageViewSlider.setScaleType(ImageView.ScaleType.CENTER_CROP);				
				if (p != null)
				{		
					main.getImageLoader().displayImage(p.photo_url, imageViewSlider, options);
				}				
				
				Spanned name = Html.fromHtml(res.name);
				Spanned address = Html.fromHtml(res.address);
				
				TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
				tvTitle.setText(name);
				
				TextView tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);
				tvSubtitle.setText(address);
				
				TextView tvAuthor = (TextView) v.findViewById(R.id.tvSubtitle2);
				// Finds the row's author by res.uid in the queries' authors collection to label
				// the row.
				tvAuthor.setText("摄影师: " + main.getQueries().authors.get(res.uid).name);		
			}
		});		
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();		
	}
	
	@Override
	public void onClick(View v) {
		MainActivity main = (MainActivity) this.getActivity();
		// Back pops the back stack; the favorite button puts a SearchFragment into the main
		// container under the favorites tab tag.
		switch (v.getId()) {
		case R.id.imgBack:
			main.popBackStack();
			break;
		case R.id.imgFave:
			main.changeFragment(Constants.FRAGMENT_TAB_2_FAVORITES, R.id.frameMainContainer, new SearchFragment(), true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos, long resId) {
		// Position 0 is the header view added in showList.
		if (pos == 0)
		{
			// Header row: call the service line
			call("+8600000000000");
		}
		else
		{
			// Shifts past the header, so list position 3 maps to restaurantList index 2.
			Restaurant res = restaurantList.get(pos - 1);
			
			Bundle b = new Bundle();
			b.putSerializable("restaurant", res);

			DetailsFragment frag = new DetailsFragment();
			frag.setArguments(b);
			
			MainActivity main = ((MainActivity) getActivity());
			main.changeFragment(Constants.FRAGMENT_TAB_2_DETAILS, R.id.frameMainContainer, frag, true);
		}
	}
	
	private void email(String email) {
	     Intent send = new Intent(Intent.ACTION_SENDTO);
	     // Each part is URI-encoded, so spaces, newlines and non-ASCII text survive in the mailto
	     // link.
	     String uriText = "mailto:" + Uri.encode(email) + 
	                      "?subject=" + Uri.encode("拍摄咨询") + 
	                      "&body=" + Uri.encode(author.name + "你好,\n\n\n\n\n来自途拍\nhttp://studio.example\n");
	     Uri uri = Uri.parse(uriText);

	     send.setData(uri);
	     send.putExtra(Intent.EXTRA_CC, new String[]{"service@studio.example"});		
	     
	     // The chooser lets the user pick the mail app that handles the SENDTO intent.
	     startActivity(Intent.createChooser(send, "选择邮箱工具 :"));
	}
	
	private void call(String phoneNo)
	{
	    String uri = "tel:" + phoneNo.trim() ;
	    // ACTION_CALL places the call directly rather than opening the dialer, so it needs the
	    // CALL_PHONE permission.
	    Intent intent = new Intent(Intent.ACTION_CALL);
	    intent.setData(Uri.parse(uri));
	    startActivity(intent);
	}
}
