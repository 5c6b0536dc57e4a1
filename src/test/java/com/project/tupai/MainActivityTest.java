/*
 * End-to-end checks of MainActivity's start-up. The splash in the root container gives way to the
 * tab screen, and the payload is downloaded, saved to data.json and parsed into linked models that
 * Featured shows. Other tests cover the lifecycle during the splash and on recreate, a payload
 * with a dangling author id, and running offline with and without a saved copy. Root-level screens
 * are looked up in frameRootContainer, tab contents in the main container of the base class.
 */
package com.project.tupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.config.Config;
import com.config.UIConfig;
import com.db.Queries;
import com.models.Restaurant;
import com.quarevex.featured.FeaturedFragment;
import com.quarevex.splash.SplashFragment;
import com.quarevex.tab.TabFragment;
import com.quarevex.tags.TagFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import server.DataServer;

public class MainActivityTest extends AppTestCase {

	@Test
	public void startShowsSplashThenFiveTabsWithFeatured() {
		launch();
		// Right after launch, before the looper has run the load, the splash fills the root
		// container.
		assertTrue(shownRoot() instanceof SplashFragment);

		waitFor(() -> shownRoot() instanceof TabFragment);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabControl);
		assertEquals(5, tabs.getChildCount());
		for (int i = 0; i < 5; i++) {
			// Tab titles come from UIConfig, one per child and in order.
			assertEquals(UIConfig.TAB_TITLE[i], text(tabs.getChildAt(i), R.id.tvTitle));
		}
		int selected = main.getResources().getColor(UIConfig.TAB_SELECTED_TEXT_COLOR);
		assertEquals(selected, ((TextView) tabs.getChildAt(0).findViewById(R.id.tvTitle)).getCurrentTextColor());
		// Tab 0 has the selected text color and tab 1 does not.
		assertTrue(selected != ((TextView) tabs.getChildAt(1).findViewById(R.id.tvTitle)).getCurrentTextColor());
		assertTrue(shown() instanceof FeaturedFragment);
	}

	@Test
	public void dataIsFetchedSavedAndFeaturedListedNewestFirst() throws Exception {
		launchLoaded();
		// The stub is trimmed before comparing, so a trailing newline in it cannot fail the test.
		// Otherwise the saved file must match it character for character.
		assertEquals(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8).trim(),
				new String(Files.readAllBytes(main.getFileStreamPath("data.json").toPath()), StandardCharsets.UTF_8));

		assertEquals(2, shownList().getCount());
		// Newest first: the work with id 2 is above the one with id 1.
		assertEquals("城市肖像", text(row(0), R.id.tvTitle));
		assertEquals("上海 外滩", text(row(0), R.id.tvSubtitle));
		assertEquals("摄影师: 李明", text(row(0), R.id.tvSubtitle2));
		assertEquals("湖边晨光", text(row(1), R.id.tvTitle));
	}

	@Test
	public void loadLinksPhotosAuthorsAndCategoriesToTheirWorks() {
		launchLoaded();
		Queries q = main.getQueries();
		Restaurant lake = q.restaurants.get(1);
		// The work with id 1 owns photos 1 and 2 in that order and links to author 1, who has two
		// works. Category 2 lists it together with work 3.
		assertEquals(Arrays.asList(q.photos.get(1), q.photos.get(2)), lake.photos);
		assertSame(q.authors.get(1), lake.author);
		assertEquals(2, q.authors.get(1).restaurants.size());
		assertEquals(Arrays.asList(lake, q.restaurants.get(3)), q.categories.get(2).restaurants);
		// Work 3 belongs to category 2 but is not featured.
		assertFalse(q.featured.contains(q.restaurants.get(3)));
		assertSame(q.tags.get(1), q.photos.get(4).tag);
	}

	@Test
	public void leavingDuringTheSplashShowsTheTabsOnReturn() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		main = controller.get();
		// Leaves before the splash ends. The state is saved and the activity stopped, and 1.5 s of
		// real time plus idling must not replace the splash while it stays stopped.
		controller.pause().saveInstanceState(new Bundle()).stop();
		Thread.sleep(1500);
		idle();
		assertTrue(shownRoot() instanceof SplashFragment);

		// On return the tab screen must still come up.
		controller.start().resume();
		waitFor(() -> shownRoot() instanceof TabFragment);
	}

	@Test
	public void rotatingOnAnotherTabRestartsOnTheNewActivity() {
		launchLoaded();
		selectTab(3);
		// recreate builds a new activity, so main is read again. The shown fragment's view must
		// belong to the new activity, not the old one.
		controller.recreate();
		main = controller.get();
		idle();
		assertSame(main, shown().getView().getContext());

		waitFor(() -> shownRoot() instanceof TabFragment);
		// After the restart the app is back on Featured, not on the topics tab that was selected
		// before.
		assertTrue(shown() instanceof FeaturedFragment);
	}

	@Test
	public void aWorkWithAnUnknownAuthorLeavesTheLaterWorksLinked() throws Exception {
		String json = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
		File file = File.createTempFile("data", ".json");
		// Changes the author id of the work with id 1 to 99, which no author has.
		Files.write(file.toPath(), json.replace("\"name\":\"湖边晨光\",\"uid\":1", "\"name\":\"湖边晨光\",\"uid\":99").getBytes(StandardCharsets.UTF_8));
		DataServer other = new DataServer(file, 0);
		try {
			Config.DATA_JSON_URL = other.url();
			launchLoaded();
			// That work drops out of Featured, yet work 3 still links to author 2.
			assertEquals(1, shownList().getCount());
			assertEquals("城市肖像", text(row(0), R.id.tvTitle));
			assertSame(main.getQueries().authors.get(2), main.getQueries().restaurants.get(3).author);
		} finally {
			// Only this extra server is stopped; the shared one keeps running.
			other.stop();
		}
	}

	private Fragment shownRoot() {
		return main.getSupportFragmentManager().findFragmentById(R.id.frameRootContainer);
	}

	private void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clears the active network, so getActiveNetworkInfo returns null and
		// MGUtilities.hasConnection gives false.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void offlineTheSavedDataFillsTheList() throws Exception {
		goOffline();
		// Writes the stub as the saved copy, in the same app file directory where the download is
		// stored as data.json.
		try (FileOutputStream fos = RuntimeEnvironment.getApplication().openFileOutput("data.json", Context.MODE_PRIVATE)) {
			fos.write(Files.readAllBytes(Paths.get("stubs/data.json")));
		}
		// With the server stopped, the list can only come from the saved file.
		server.stop();
		try {
			launchLoaded();
			assertEquals(2, shownList().getCount());
			assertEquals("城市肖像", text(row(0), R.id.tvTitle));
		} finally {
			// Restarts on a new free port. The next test's pointAtServer reads the new url, and
			// stopServer stops this instance.
			startServer();
		}
	}

	@Test
	public void offlineWithNoSavedDataToastsAndKeepsRunning() {
		goOffline();
		launch();
		waitFor(() -> shown() instanceof FeaturedFragment);
		// With no network and nothing saved, the app shows this toast and still reaches Featured,
		// with no restaurants loaded.
		assertEquals("无法连接到网络.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, main.getQueries().getRestaurants().size());
	}

	@Test
	public void topicsListNewestFirstAndHomeReturnsToFeatured() {
		launchLoaded();
		selectTab(3);
		assertTrue(shown() instanceof TagFragment);
		assertEquals(2, shownList().getCount());
		// Topics are also listed newest first.
		assertEquals("人物", text(row(0), R.id.textViewTag1));
		assertEquals("日出", text(row(1), R.id.textViewTag1));

		// The home button returns to Featured and marks tab 0 selected again.
		click(R.id.imgHome);
		assertTrue(shown() instanceof FeaturedFragment);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabControl);
		assertEquals(main.getResources().getColor(UIConfig.TAB_SELECTED_TEXT_COLOR),
				((TextView) tabs.getChildAt(0).findViewById(R.id.tvTitle)).getCurrentTextColor());
	}
}
