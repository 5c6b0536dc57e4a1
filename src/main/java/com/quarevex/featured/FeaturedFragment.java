package com.quarevex.featured;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapters.MGListAdapter;
import com.asynctask.MGAsyncTask;
import com.config.Config;
import com.config.Constants;
import com.config.UIConfig;
import com.dataparser.DataParser;
import com.db.Queries;
import com.fasterxml.jackson.databind.JsonNode;
import com.quarevex.details.DetailsFragment;
import com.quarevex.search.SearchFragment;
import com.models.Author;
import com.models.Category;
import com.models.Photo;
import com.models.Restaurant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.tupai.MainActivity;
import com.project.tupai.R;
import com.umeng.analytics.MobclickAgent;
import com.utilities.MGUtilities;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Home list of featured restaurants; on first show it loads all data, from the network or the
 * cached file, into the activity's shared query store.
 */
public class FeaturedFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private View viewInflate = null;
	private ArrayList<Restaurant> restaurantList;
	DisplayImageOptions options;
	private ImageView imgFave;
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("推荐(主页)"); 
	}
	
	@Override
	public void onPause()
	{
		super.onPause(); 
		MobclickAgent.onPageEnd("推荐(主页)"); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is inflated once per activity and reused when the view is recreated; the
		// fragment is retained across configuration changes, which bring a new activity.
		if (viewInflate == null || viewInflate.getContext() != getActivity()) 
		{
			viewInflate = inflater.inflate(R.layout.fragment_featured, container, false);
		}
		
		return viewInflate;
	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		if (viewInflate != null) 
		{
			// The cached view is detached from its old parent here, so it can be added to a new
			// container the next time onCreateView returns it.
			ViewGroup parentViewGroup = (ViewGroup) viewInflate.getParent();
			if (parentViewGroup != null) 
			{
				parentViewGroup.removeAllViews();
			}
		}
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		// go to favorites search page
		imgFave = (ImageView) viewInflate.findViewById(R.id.imgFave);
		imgFave.setOnClickListener(this);	// set listener
		
		// go to home
		ImageView imgHome = (ImageView) viewInflate.findViewById(R.id.imgHome);
		imgHome.setOnClickListener(this);	// set listener
		
		

		 // image options used for the list thumbnails
		  options = new DisplayImageOptions.Builder()
		      .showImageOnLoading(UIConfig.RESTAURANT_LIST_PLACEHOLDER) // resource or drawable
		     .showImageForEmptyUri(UIConfig.RESTAURANT_LIST_PLACEHOLDER) // resource or drawable
		     .showImageOnFail(UIConfig.RESTAURANT_LIST_PLACEHOLDER) // resource or drawable
		     .cacheInMemory(true) // default false
		     .cacheOnDisk(true) // default false
		     .considerExifParams(true) // default false
		     .bitmapConfig(Bitmap.Config.RGB_565) // default Bitmap.Config.ARGB_8888
		     .build();
		 
		// show list
		MainActivity.selectedRestaurant = null;	// reset selected restaurant
		
		MainActivity main = (MainActivity) getActivity();
		// With a connection, data is downloaded only once per process; isAppLoaded is set right
		// away, before the async task finishes, so a quick second visit will not start another
		// download.
		if (MGUtilities.hasConnection(getActivity()) && !MainActivity.isAppLoaded)
		{
			downloadData(null);
			MainActivity.isAppLoaded = true;
		}
		else if (main.getQueries().restaurants != null && main.getQueries().getRestaurants().size()!=0)
		{
			// Data is already in memory, so the list is shown directly.
			if (MainActivity.isAppLoaded) showList();
		}
		else	// app lacks data, read from the saved file
		{
			String FILENAME = "data.json"; 
			FileInputStream inputStream;
			try
			{
				 // Offline fallback that replays the last payload saved by downloadData.
				 inputStream = getActivity().openFileInput(FILENAME);
				 downloadData(inputStream);
				 MainActivity.isAppLoaded = true;
			
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				Toast.makeText(getActivity(), "无法连接到网络.", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// retain this fragment across configuration changes
		setRetainInstance(true);
	}
	
	/**
	 * Private method for showing the list of {@link Restaurant} in a {@link ListView}.
	 */
	private void showList()
	{
		MainActivity main = (MainActivity) getActivity();
		
		if (main.getQueries().restaurants == null) 
			Log.e("FeaturedFragemnt","restaurants null");
		else
		{
			// get all featured restaurant
			restaurantList = main.getQueries().getFeaturedRestaurants();
			
			// sort by restaurant id, descending
			Collections.sort(restaurantList, new Comparator<Restaurant>()
			{
			    @Override
			    public int compare(Restaurant res1, Restaurant res2)
			    {
			        // Never returns 0, even for equal ids, so the ordering is strictly descending
			        // by restaurant_id only when ids differ.
			        return (res1.restaurant_id < res2.restaurant_id) ?1:-1;
			    }
			});
						
			// get the list view
			ListView listView = (ListView)viewInflate.findViewById(R.id.listView);
			// set the item click (listener) which switches the fragment when
			// the user clicks on a particular list item. 
			// this self listener is set to "this" as defined in the "implements" above
			listView.setOnItemClickListener(this);
			// show a no-result view when the list is empty
			View v = MGUtilities.getNoResultView(getActivity());
	    	((ViewGroup)viewInflate.getParent()).addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    		// The no-result view is added to the parent on every showList call, so each repeat
    		// adds another copy.
    		listView.setEmptyView(v);
			
	    	MGListAdapter adapter = new MGListAdapter(getActivity(), restaurantList.size(), 
	    			R.layout.slider_entry_new);
			
	    	adapter.setOnMGListAdapterAdapterListener(new MGListAdapter.OnMGListAdapterAdapterListener(){
				@Override
				public void OnMGListAdapterAdapterCreated(MGListAdapter adapter,
						View v, int position, ViewGroup viewGroup) {
					Restaurant res = restaurantList.get(position);
					// The first photo found for each restaurant becomes the row thumbnail; rows
					// with none keep whatever image the recycled view holds.
					Photo p = main.getQueries().getPhotoByRestaurantId(res.restaurant_id);
					main.getQueries().getFavoriteByRestaurantId(res.restaurant_id);
					ImageView imageViewSlider = (ImageView) v.findViewById(R.id.imageViewSlider);
					imageViewSlider.setScaleType(ImageView.ScaleType.CENTER_CROP);
					
					// load the restaurant's photo
					if (p != null)
					{
			    		main.getImageLoader().displayImage(p.photo_url, imageViewSlider, options);
					}
					
					Spanned name = Html.fromHtml(res.name);
					Spanned address = Html.fromHtml(res.address);
					
					TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
					tvTitle.setText(name);
					
					TextView tvSubtitle = (TextView)v.findViewById(R.id.tvSubtitle);
					tvSubtitle.setText(address);
					
					TextView tvAuthor = (TextView)v.findViewById(R.id.tvSubtitle2);
					// This lookup assumes every restaurant's uid exists in the authors map; a
					// missing author throws here.
					tvAuthor.setText("摄影师: " + main.getQueries().authors.get(res.uid).name);
					
				}});
			
			// set the list adapter (which defines how each data item is turned
			// into a list item view)
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	// *** LISTENERS ***
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos, long resId)
	{
		Restaurant res = restaurantList.get(pos);
		
		Bundle b = new Bundle();
		b.putSerializable("restaurant",res);
		
		DetailsFragment frag = new DetailsFragment();
		frag.setArguments(b);

		// get the parent activity and have it switch the fragment
		MainActivity main = (MainActivity) getActivity(); 
		// The restaurant is passed serialized, so the detail page works on its own copy.
		main.changeFragment(Constants.FRAGMENT_TAB_2_DETAILS, R.id.frameMainContainer, frag, true);
	}

	@Override
	public void onClick(View v)
	{
		MainActivity main = (MainActivity) getActivity();
		switch(v.getId())
		{
			case R.id.imgFave: 	// search
				main.changeFragment(Constants.FRAGMENT_TAB_2_FAVORITES, R.id.frameMainContainer, 
						new SearchFragment(), true);
				break;
				
			case R.id.imgHome:
				main.home();
				break;
			default:
				break;
		}
		
	}
	
	
	/**
	 * A null stream means "fetch from DATA_JSON_URL"; a non-null one is the cached data.json.
	 */
	private void downloadData(final FileInputStream inputStream)
	{
		Log.i("Init","Downloading data");
		MGAsyncTask asyncTask = new MGAsyncTask(getActivity());
		asyncTask.setMGAsyncTaskListener(new MGAsyncTask.OnMGAsyncTaskListener()
		{
			@Override
			public void onAsyncTaskProgressUpdate(MGAsyncTask asyncTask)
			{
			}

			@Override
			public void onAsyncTaskPreExecute(MGAsyncTask asyncTask)
			{
			}

			@Override
			public void onAsyncTaskPostExecute(MGAsyncTask asyncTask)
			{
				// Runs after the background step even if parsing failed, so showList must handle a
				// null restaurants map.
				showList();
			}

			@Override
			public void onAsyncTaskDoInBackground(MGAsyncTask asyncTask)
			{
				try
				{
					DataParser parser = new DataParser();
					ArrayList<Restaurant> rests = new ArrayList<Restaurant>();
					
					if (Config.WILL_USE_JSON_FORMAT)
					{
						
						InputStream is;
						if (inputStream != null)
						{
							is = inputStream;
							Log.i("Input","Local");
						}
						else
						{
							is = parser.retrieveStream(Config.DATA_JSON_URL);
							Log.i("Input","Remote");
						}
						
						//convert to string
						BufferedReader reader = new BufferedReader(new InputStreamReader(is));
						// Only the first line is read, so the payload must be single-line JSON.
						String jstring = reader.readLine();
						reader.close();
						
						//write the result down
						if (jstring != null)
						{
							String FILENAME = "data.json";
							FileOutputStream fos;
							// The raw payload is cached for offline starts before it is parsed, so
							// a malformed payload is cached too.
							fos = getActivity().openFileOutput(FILENAME, Context.MODE_PRIVATE);
							
							fos.write(jstring.getBytes());
							fos.close();
						}
						
						//convert to stream again
						Log.i("Input","Parsing");
						// If readLine returned null this throws, and the catch below swallows it,
						// leaving the store unfilled.
						InputStream parsedStream = new ByteArrayInputStream(jstring.getBytes());
						JsonNode node = parser.getJsonRootNode(parsedStream);
						
						Queries q = ((MainActivity) getActivity()).getQueries();
						q.categories = parser.getJSONCategoryHash(node);
						q.restaurants = parser.getJSONRestaurantHash(node);
						q.tags = parser.getJSONTagHash(node);
						q.photos = parser.getJSONPhotoHash(node);
						q.authors = parser.getJSONAuthorHash(node);
						
						// build the tag map from tags and photos
						parser.buildTagMap(node, q.tags, q.photos);
						
						// link photos, authors and categories with restaurants
						q.featured = new ArrayList<Restaurant>();
						
						int i;
						// Photos whose restaurant_id matches no restaurant are silently dropped.
						for(i=0;i<q.photos.size();++i)
						{
							Photo p = q.photos.valueAt(i);
							Restaurant r = q.restaurants.get(p.restaurant_id);
							if(r!=null)
								r.photos.add(p);	
						}
						
						for(i=0;i<q.restaurants.size();++i)
						{
							Restaurant r = q.restaurants.valueAt(i);
							Category c = q.categories.get(r.category_id);
							Author a = q.authors.get(r.uid); 
							
							// The back-links are kept in both directions; a restaurant whose uid
							// or category_id has no match is left unlinked and not featured.
							if (a == null || c == null) continue;
							r.author = a;
							a.restaurants.add(r);
							c.restaurants.add(r);
							// featured is compared as the string "1", so values such as "true" or
							// 1 as a number do not count.
							if(r.featured.equals("1"))
							{
								q.featured.add(r);
							}
						}
						
						Log.i("Input","Done parsing");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		asyncTask.execute();
	}
	
}
