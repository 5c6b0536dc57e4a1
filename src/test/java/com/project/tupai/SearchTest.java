/*
 * Tests the search screen, which Featured opens through its imgFave button. The search button runs
 * the keywords typed into the field, a match opens details, and clear empties both the field and
 * the list.
 */
package com.project.tupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.quarevex.details.DetailsFragment;
import com.quarevex.featured.FeaturedFragment;
import com.quarevex.search.SearchFragment;

import org.junit.Test;

public class SearchTest extends AppTestCase {

	private void search(String keywords) {
		((EditText) shown().getView().findViewById(R.id.txtKeywords)).setText(keywords);
		click(R.id.btnSearch);
	}

	@Test
	public void searchFromFeaturedListsMatchesThatOpenDetails() {
		launchLoaded();
		click(R.id.imgFave);
		assertTrue(shown() instanceof SearchFragment);

		// Upper case still matches, and two works contain the word.
		search("SUNRISE");
		assertEquals(2, shownList().getCount());
		assertEquals("湖边晨光", text(row(0), R.id.tvTitle));
		assertEquals("山间云海", text(row(1), R.id.tvTitle));
		clickRow(1);
		assertTrue(shown() instanceof DetailsFragment);
		assertEquals("山间云海", text(shown().getView(), R.id.tvTitle));
	}

	@Test
	public void noMatchShowsNoResultsAndClearEmptiesFieldAndList() {
		launchLoaded();
		click(R.id.imgFave);
		search("沙漠");
		assertEquals(0, shownList().getCount());
		assertEquals(View.VISIBLE, shownList().getEmptyView().getVisibility());

		// An empty keyword lists all three works, while clear empties the list.
		search("");
		assertEquals(3, shownList().getCount());
		click(R.id.btnClear);
		assertEquals("", text(shown().getView(), R.id.txtKeywords));
		assertEquals(0, shownList().getCount());

		click(R.id.imgBack);
		assertTrue(shown() instanceof FeaturedFragment);
	}
}
