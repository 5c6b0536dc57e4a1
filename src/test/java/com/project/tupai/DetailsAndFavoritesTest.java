/*
 * Drives the details screen and favorites through the UI. A featured row opens details, whose
 * header toggles a favorite, links to the photographer and starts call and web intents. Intents
 * are not delivered: the shadow of the activity records each started one, and
 * getNextStartedActivity reads it back. A favorite made in the UI is also seen by a second
 * activity through the database.
 */
package com.project.tupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.db.Queries;
import com.quarevex.authorDetails.AuthorDetailsFragment;
import com.quarevex.details.DetailsFragment;
import com.quarevex.favorites.FavoritesFragment;
import com.quarevex.featured.FeaturedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailsAndFavoritesTest extends AppTestCase {

	/**
	 * Looks inside the whole view of the shown fragment, which on the details screen includes the
	 * list header.
	 */
	private View header(int id) {
		return shown().getView().findViewById(id);
	}

	@Test
	public void featuredRowOpensDetailsAndBackReturns() {
		launchLoaded();
		// Featured lists newest first, so row 1 is the older work and row 0 the newer one.
		clickRow(1);
		assertTrue(shown() instanceof DetailsFragment);
		View page = shown().getView();
		assertEquals("湖边晨光", text(page, R.id.tvTitle));
		assertEquals("杭州 西湖", text(page, R.id.tvAddress));
		assertEquals("清晨的湖面, sunrise over the lake", text(page, R.id.tvDescription));
		assertEquals("李明", text(page, R.id.tvAuthorName));
		assertEquals("风光摄影师", text(page, R.id.tvSubtitle));
		ListView list = (ListView) shownList();
		// getCount includes header views, so they are subtracted, leaving the work's two photos.
		assertEquals(2, list.getCount() - list.getHeaderViewsCount());

		click(R.id.imgBack);
		assertTrue(shown() instanceof FeaturedFragment);

		clickRow(0);
		assertTrue(shown() instanceof DetailsFragment);
		back();
		assertTrue(shown() instanceof FeaturedFragment);
	}

	private int faveIcon() {
		// The shadow drawable records which resource it was created from, so the icon is compared
		// by resource id.
		return shadowOf(((ImageView) header(R.id.imgFave)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void favoriteIsAddedListedOpenedAndRemoved() {
		launchLoaded();
		clickRow(0);
		// The icon starts as add, since the work is not yet a favorite.
		assertEquals(R.drawable.ic_fave_add, faveIcon());
		click(R.id.imgFave);
		assertEquals(R.drawable.ic_fave_remove, faveIcon());

		selectTab(4);
		assertTrue(shown() instanceof FavoritesFragment);
		assertEquals(1, shownList().getCount());
		assertEquals("城市肖像", text(row(0), R.id.tvTitle));

		// it is in the database, so a new activity sees it
		Queries q = Robolectric.buildActivity(MainActivity.class).create().get().getQueries();
		// Row 0 of Featured is the work with id 2.
		assertNotNull(q.getFavoriteByRestaurantId(2));

		clickRow(0);
		assertTrue(shown() instanceof DetailsFragment);
		click(R.id.imgFave);
		assertEquals(R.drawable.ic_fave_add, faveIcon());
		click(R.id.imgBack);
		assertTrue(shown() instanceof FavoritesFragment);
		// After the favorite is removed in details and the user goes back, the favorites list is
		// empty and shows its empty view.
		assertEquals(0, shownList().getCount());
		assertEquals(View.VISIBLE, shownList().getEmptyView().getVisibility());
	}

	@Test
	public void photographerPanelOpensAuthorDetails() {
		launchLoaded();
		clickRow(0);
		header(R.id.authorDetail).performClick();
		idle();
		assertTrue(shown() instanceof AuthorDetailsFragment);
		View page = shown().getView();
		assertEquals("李明", text(page, R.id.tvTitle));
		assertEquals("风光摄影师", text(page, R.id.tvSubtitle));
		assertEquals("十年风光与人像拍摄", text(page, R.id.tvAmenities));
		ListView list = (ListView) shownList();
		// Position 0 is a header for the photographer, so count minus one gives two works. getView
		// positions 1 and 2 are those works, newest first.
		assertEquals(2, list.getCount() - 1);
		assertEquals("城市肖像", text(list.getAdapter().getView(1, null, list), R.id.tvTitle));
		assertEquals("湖边晨光", text(list.getAdapter().getView(2, null, list), R.id.tvTitle));

		// Clicking the header row dials the photographer instead of opening a work.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+8600000000000", call.getDataString());

		// A null view is enough here; position 2 opens the older work's details on top of the
		// photographer page.
		list.performItemClick(null, 2, 2);
		idle();
		assertEquals("湖边晨光", text(shown().getView(), R.id.tvTitle));
		// popBackStack leaves the work's details, and imgBack then leaves the photographer page,
		// returning to the first details screen.
		main.popBackStack();
		idle();
		click(R.id.imgBack);
		assertTrue(shown() instanceof DetailsFragment);
	}

	@Test
	public void reserveCallsAndWebsiteOpensAChooser() {
		launchLoaded();
		clickRow(0);
		// Reserve starts a call at once. Below, the website goes through a chooser, whose wrapped
		// intent is read from EXTRA_INTENT.
		header(R.id.imgViewReserve).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+10005550100", call.getDataString());

		header(R.id.imgViewWebsite).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent web = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.liming.example", web.getDataString());
	}
}
