/*
 * Runs the bottom tab bar: it builds five tab views, paints each as selected or unselected, and
 * swaps the main container's content fragment when a new tab is chosen. The chosen position lives
 * in selectedIndex; because the instance is retained, a recreated view restores its highlight from
 * that field. On every real tab change the back stack is emptied before the new fragment goes in.
 */
package com.quarevex.tab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.config.Constants;
import com.config.UIConfig;
import com.quarevex.authors.AuthorFragment;
import com.quarevex.discover.DiscoverFragment;
import com.quarevex.favorites.FavoritesFragment;
import com.quarevex.featured.FeaturedFragment;
import com.quarevex.tags.TagFragment;
import com.project.tupai.MainActivity;
import com.project.tupai.R;
import com.segment.control.MGTabControl;

public class TabFragment extends Fragment implements MGTabControl.OnMGTabSelectedListener {

	private View mRoot;
	/**
	 * -1 means no tab has been chosen yet; every real position differs from it, so the first
	 * selection passes the change check.
	 */
	private int selectedIndex = -1;
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout_ attributes are not applied; the root is
		// kept in mRoot for every later tab lookup.
		mRoot = inflater.inflate(R.layout.tab_fragment, null);
		
		return mRoot;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // Keeps this instance, and so selectedIndex, across activity recreation; createTabs relies
	    // on that.
	    setRetainInstance(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		createTabs();
	}
	
	/**
	 * Builds five tabs from R.layout.tab and selects the first, which fires OnMGTabControlSelected
	 * and loads the tab-0 fragment. A retained instance keeps its tab and only redraws it as
	 * selected.
	 */
	public void createTabs() {
		MGTabControl tabControl = (MGTabControl)mRoot.findViewById(R.id.tabControl);
		tabControl.setOnMGTabSelectedListener(this);
		tabControl.setTabCreation(5, R.layout.tab);
		
		// set selected tab
		if (selectedIndex < 0) tabControl.setSelectedTab(0);
		else setSelectedIcon(selectedIndex);
	}

	@Override
	public void OnMGTabControlSelected(MGTabControl tabControl, View v, int position) {
		
		// Choosing the tab already shown does nothing: no repaint, no back-stack clear, no new
		// fragment.
		if (selectedIndex != position) {
			setAllUnselected();
			setSelectedIcon(position);
			
			clearBackStack();
			
			MainActivity main = (MainActivity)getActivity();
			// Each position from 0 to 4 gets a fresh fragment instance; any other position loads
			// nothing but still becomes selectedIndex.
			if (position == 0) {
				main.changeFragmentWithoutAnimation(Constants.FRAGMENT_TAB_1_CATEGORY, R.id.frameMainContainer, new FeaturedFragment(), false);
			} else if (position == 1) {
				main.changeFragmentWithoutAnimation(Constants.FRAGMENT_TAB_2_FEATURED, R.id.frameMainContainer, new DiscoverFragment(), false);
			} else if (position == 2) {
				main.changeFragmentWithoutAnimation(Constants.FRAGMENT_TAB_3_SEARCH, R.id.frameMainContainer, new AuthorFragment(), false);
			} else if (position == 3) {
				main.changeFragmentWithoutAnimation(Constants.FRAGMENT_TAB_4_TAGS, R.id.frameMainContainer, new TagFragment(), false);
			} else if (position == 4) {
				main.changeFragmentWithoutAnimation(Constants.FRAGMENT_TAB_5_GALLERY, R.id.frameMainContainer, new FavoritesFragment(), false);
			}
			
			// Recorded only after the swap, so a repeat selection of this position is ignored.
			selectedIndex = position;
		}
	}

	@Override
	public void OnMGTabControlCreated(MGTabControl tabControl, View v, int position) {
		TextView tvTitle = (TextView)v.findViewById(R.id.tvTitle);
  		// TAB_TITLE and UNSELECTED_TAB_ICONS are indexed by tab position, so each needs at least
  		// five entries.
  		tvTitle.setText(UIConfig.TAB_TITLE[position]);
  		tvTitle.setTextColor(getResources().getColor(UIConfig.TAB_UNSELECTED_TEXT_COLOR));
  		
  		ImageView imgIcon = (ImageView)v.findViewById(R.id.imageViewIcon); 
  		imgIcon.setImageResource(UIConfig.UNSELECTED_TAB_ICONS[position]);
	}
	
	/**
	 * Child index x doubles as the tab index into UNSELECTED_TAB_ICONS, so the children must stay
	 * in tab order.
	 */
	private void setAllUnselected() {
		MGTabControl tabControl = (MGTabControl)mRoot.findViewById(R.id.tabControl);
		for (int x = 0; x< tabControl.getChildCount();x++) {
			View v = tabControl.getChildAt(x);
			
			ImageView imgView = (ImageView)v.findViewById(R.id.imageViewIcon);
			imgView.setImageResource(UIConfig.UNSELECTED_TAB_ICONS[x]);
			
	  		TextView tvTitle = (TextView)v.findViewById(R.id.tvTitle);
	  		tvTitle.setTextColor(getResources().getColor(UIConfig.TAB_UNSELECTED_TEXT_COLOR));
		}
	}
	
	/**
	 * index must be a valid child position, since getChildAt returns null otherwise and the
	 * findViewById calls then fail.
	 */
	private void setSelectedIcon(int index) {
		MGTabControl tabControl = (MGTabControl)mRoot.findViewById(R.id.tabControl);
		View v = tabControl.getChildAt(index);
		ImageView imgView = (ImageView)v.findViewById(R.id.imageViewIcon);
		imgView.setImageResource(UIConfig.SELECTED_TAB_ICONS[index]);
		
		TextView tvTitle = (TextView)v.findViewById(R.id.tvTitle);
		tvTitle.setTextColor(getResources().getColor(UIConfig.TAB_SELECTED_TEXT_COLOR));
	}
	
	private void clearBackStack() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the count drops to zero
        // and the loop ends after one pass.
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
	}
	
	/**
	 * Selects tab 0 on the control; the content only changes if tab 0 is not already
	 * selectedIndex.
	 */
	public void home() {
		MGTabControl tabControl = (MGTabControl)mRoot.findViewById(R.id.tabControl);
		tabControl.setSelectedTab(0);
	}
}
