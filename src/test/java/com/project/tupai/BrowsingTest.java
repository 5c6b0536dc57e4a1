/*
 * Walks the Discover, photographers and topics tabs on the stub data. Each test checks that a list
 * opens the right screen, and that Back or the screen's back button returns to the list it came
 * from.
 */
package com.project.tupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarevex.authorDetails.AuthorDetailsFragment;
import com.quarevex.details.DetailsFragment;
import com.quarevex.discover.DiscoverFragment;
import com.quarevex.galleries.TagGalleryFragment;
import com.quarevex.tags.TagFragment;

import org.junit.Test;

public class BrowsingTest extends AppTestCase {

	@Test
	public void discoverListsCategoriesAndEachCategorysOwnWorks() {
		launchLoaded();
		selectTab(1);
		assertTrue(shown() instanceof DiscoverFragment);
		// The stub data has two categories. Row 1 opens the second, and its two works are then
		// listed in the same container.
		assertEquals(2, shownList().getCount());
		assertEquals("人像", text(row(0), R.id.tvTitle));
		assertEquals("风光", text(row(1), R.id.tvTitle));

		clickRow(1);
		assertEquals(2, shownList().getCount());
		assertEquals("湖边晨光", text(row(0), R.id.tvTitle));
		assertEquals("山间云海", text(row(1), R.id.tvTitle));
		clickRow(1);
		assertTrue(shown() instanceof DetailsFragment);
		assertEquals("黄山 光明顶", text(shown().getView(), R.id.tvAddress));

		// Two Back presses are needed: the first leaves the details and the second leaves the
		// category's works.
		back();
		back();
		assertEquals("人像", text(row(0), R.id.tvTitle));
	}

	@Test
	public void photographersOpenTheirDetailsWithTheirWorks() {
		launchLoaded();
		selectTab(2);
		assertEquals(2, shownList().getCount());
		assertEquals("王芳", text(row(1), R.id.textView1));

		clickRow(1);
		assertTrue(shown() instanceof AuthorDetailsFragment);
		assertEquals("王芳", text(shown().getView(), R.id.tvTitle));
		// One row of this list is a header, so the count shows the photographer has one work in
		// the stub data.
		assertEquals(1, shownList().getCount() - 1);
	}

	@Test
	public void topicOpensItsGalleryAndBackReturns() {
		launchLoaded();
		selectTab(3);
		clickRow(1);
		assertTrue(shown() instanceof TagGalleryFragment);
		assertEquals("日出", text(shown().getView(), R.id.tvTitle));
		assertEquals(2, shownList().getCount());

		// The screen's own back button leads back to the topic list.
		click(R.id.imgBack);
		assertTrue(shown() instanceof TagFragment);
	}
}
