/*
 * Exercises Queries against a real database helper built on a Robolectric activity, with the
 * restaurant map filled by hand instead of from a download. Favorites are stored through the
 * helper, while keyword search returns the restaurants put in that map, in id order.
 */
package com.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.SparseArray;

import com.models.Restaurant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QueriesTest {
	private Queries q;
	private Restaurant a, b, c;

	private static Restaurant restaurant(int id, String name, String address, String descr) {
		Restaurant r = new Restaurant();
		r.restaurant_id = id;
		r.name = name;
		r.address = address;
		r.descr = descr;
		return r;
	}

	@Before
	public void setUp() {
		// The first constructor argument is left null; these tests use only the helper and the
		// restaurants field.
		q = new Queries(null, new DbHelper(Robolectric.buildActivity(Activity.class).get()));
		a = restaurant(1, "Morning Lake", "West Road", "mist");
		b = restaurant(2, "Portrait", "lakeside 5", "faces");
		// Each restaurant matches "lake" through a different field (name, address, description)
		// and with different letter case.
		c = restaurant(3, "Peaks", "Hill", "sea of clouds over the LAKE");
		q.restaurants = new SparseArray<Restaurant>();
		for (Restaurant r : Arrays.asList(a, b, c)) q.restaurants.put(r.restaurant_id, r);
	}

	@Test
	public void favoritesAreKeptListedInOrderAddedAndRemovedOneByOne() {
		assertNull(q.getFavoriteByRestaurantId(3));
		q.insertFavorite(3);
		q.insertFavorite(1);
		// Id 42 is stored but has no loaded restaurant, so the list below holds only the loaded
		// ones.
		q.insertFavorite(42); // not loaded: not listed
		assertEquals(3, q.getFavoriteByRestaurantId(3).restaurant_id);
		// Order follows insertion, 3 before 1, not id order.
		assertEquals(Arrays.asList(c, a), q.getFavoriteRestaurants());

		q.deleteFavorite(3);
		assertNull(q.getFavoriteByRestaurantId(3));
		assertEquals(Arrays.asList(a), q.getFavoriteRestaurants());
	}

	@Test
	public void keywordsMatchNameAddressOrDescriptionIgnoringCase() {
		assertEquals(Arrays.asList(a, b, c), q.getRestaurantsByKeywords("lake"));
		assertEquals(Arrays.asList(a), q.getRestaurantsByKeywords(" MIST "));
		assertEquals(Arrays.asList(b), q.getRestaurantsByKeywords("Lakeside"));
		assertEquals(new ArrayList<Restaurant>(), q.getRestaurantsByKeywords("desert"));
		// An empty keyword matches every restaurant. " MIST " above only matches "mist" if the
		// keyword is trimmed before matching.
		assertEquals(3, q.getRestaurantsByKeywords("").size());
	}
}
