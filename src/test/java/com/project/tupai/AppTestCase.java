/*
 * Base for the app's UI tests. One local DataServer per test class serves stubs/data.json, and
 * before each test the app's static config is pointed at it. Subclasses call launch or
 * launchLoaded, then drive the screen through helpers that find the fragment in the main
 * container, build or click its rows, press Back or switch tabs. After each action the helpers
 * idle the main looper, so posted work runs before the next assertion.
 */
package com.project.tupai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.config.Config;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.DataServer;

/**
 * Launches MainActivity as the app starts, against the stubs/ data server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Static, so it outlives each test. A test that stops it must restart it, so that later tests
	 * and stopServer find a running one.
	 */
	static DataServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity main;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so url() is the way to reach it.
		server = new DataServer(new File("stubs/data.json"), 0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAtServer() {
		// Both are static and outlive an activity, so they are reset before every test; otherwise
		// a value left by an earlier test would carry over.
		MainActivity.isAppLoaded = false;
		Config.DATA_JSON_URL = server.url();
	}

	protected MainActivity launch() {
		// setup() takes the activity through create, start, resume and visible. Work it posts to
		// the looper still waits for idle().
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		return main;
	}

	/** Launches the app and waits until the splash has passed and the featured list is loaded. */
	protected MainActivity launchLoaded() {
		launch();
		waitFor(() -> shownList() != null && shownList().getAdapter() != null);
		return main;
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void waitFor(BooleanSupplier done) {
		// Gives background loading up to 10 seconds of real time. Each round sleeps 20 ms so other
		// threads can progress, then runs what they posted to the main looper.
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	protected Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.frameMainContainer);
	}

	/** The list (or grid) of the fragment on screen. */
	protected AdapterView<?> shownList() {
		Fragment f = shown();
		if (f == null || f.getView() == null) return null;
		View v = f.getView().findViewById(R.id.listView);
		// Screens use one of three ids for their list or grid, and the first one found wins. A
		// null result means no fragment or view yet, which the wait in launchLoaded relies on.
		if (v == null) v = f.getView().findViewById(R.id.gridView1);
		if (v == null) v = f.getView().findViewById(R.id.gridView);
		return (AdapterView<?>) v;
	}

	/** The row view of the shown list at position. */
	protected View row(int position) {
		AdapterView<?> list = shownList();
		// Builds a fresh row from the adapter with no view to recycle. This works for rows off
		// screen, but the result is not the child laid out in the list.
		return list.getAdapter().getView(position, null, list);
	}

	protected void clickRow(int position) {
		AdapterView<?> list = shownList();
		// The position doubles as the row id.
		list.performItemClick(row(position), position, position);
		idle();
	}

	protected void click(int id) {
		shown().getView().findViewById(id).performClick();
		idle();
	}

	/** The hardware Back key. */
	protected void back() {
		// Calls onKeyDown directly rather than dispatching the event, so only the activity's own
		// Back handling is exercised.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	protected void selectTab(int index) {
		((android.view.ViewGroup) main.findViewById(R.id.tabControl)).getChildAt(index).performClick();
		idle();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
