/*
 * Holds the model maps as public fields that are assigned from outside and read by the screens.
 * Favorites are kept as rows of a favorites table keyed by restaurant id. The read methods copy
 * map values into fresh lists and return empty lists while a map is still null. Favorite rows are
 * joined back to the loaded restaurants by id, so a favorite whose restaurant isn't loaded is left
 * out.
 */
package com.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.models.Author;
import com.models.Category;
import com.models.Favorite;
import com.models.Photo;
import com.models.Restaurant;
import com.models.Tag;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The data loaded by FeaturedFragment, held in memory, and the favorites kept in the database.
 */
public class Queries {
	/**
	 * May be null at construction. getDb opens it on first use, so reach it through getDb and not
	 * through this field.
	 */
	private SQLiteDatabase db;
	private DbHelper dbHelper;

	public SparseArray<Category> categories;
	public SparseArray<Restaurant> restaurants;
	public SparseArray<Tag> tags;
	public SparseArray<Photo> photos;
	public SparseArray<Author> authors;
	public ArrayList<Restaurant> featured;

	public Queries(SQLiteDatabase db, DbHelper dbHelper) {
		this.db = db;
		this.dbHelper = dbHelper;
	}

	// The database is opened when it is first needed.
	private SQLiteDatabase getDb() {
		if (db == null) db = dbHelper.getWritableDatabase();
		return db;
	}

	private static <T> ArrayList<T> values(SparseArray<T> map) {
		ArrayList<T> list = new ArrayList<T>();
		// valueAt walks the keys in ascending order, so the lists come out sorted by id, and a
		// null map gives an empty list.
		for (int i = 0; map != null && i < map.size(); i++) {
			list.add(map.valueAt(i));
		}
		return list;
	}

	public ArrayList<Restaurant> getRestaurants() {
		return values(restaurants);
	}

	public ArrayList<Restaurant> getFeaturedRestaurants() {
		// A copy, so callers can change it without altering featured.
		return featured == null ? new ArrayList<Restaurant>() : new ArrayList<Restaurant>(featured);
	}

	public ArrayList<Tag> getTags() {
		return values(tags);
	}

	public ArrayList<Category> getCategories() {
		return values(categories);
	}

	public ArrayList<Author> getAuthors() {
		return values(authors);
	}

	public ArrayList<Restaurant> getRestaurantsByAuthorId(int uid) {
		ArrayList<Restaurant> list = new ArrayList<Restaurant>();
		for (Restaurant r : getRestaurants()) {
			if (r.uid == uid) list.add(r);
		}
		return list;
	}

	/**
	 * The restaurants whose name, address or description holds the keywords, ignoring case;
	 * empty keywords match them all.
	 */
	public ArrayList<Restaurant> getRestaurantsByKeywords(String keywords) {
		// keywords must not be null. The trimmed keywords are matched as one substring, not word
		// by word, and the newline between fields stops a match from spanning two fields: a name
		// ending in "tea" and an address starting with "house" don't match "tea house".
		String k = keywords.trim().toLowerCase(Locale.ROOT);
		ArrayList<Restaurant> list = new ArrayList<Restaurant>();
		for (Restaurant r : getRestaurants()) {
			String text = r.name + "\n" + r.address + "\n" + r.descr;
			if (text.toLowerCase(Locale.ROOT).contains(k)) list.add(r);
		}
		return list;
	}

	/**
	 * The restaurant's first photo, or null.
	 */
	public Photo getPhotoByRestaurantId(int restaurantId) {
		// First means lowest photo id, since valueAt follows key order. The cost grows with the
		// number of photos.
		for (int i = 0; photos != null && i < photos.size(); i++) {
			if (photos.valueAt(i).restaurant_id == restaurantId) return photos.valueAt(i);
		}
		return null;
	}

	public Favorite getFavoriteByRestaurantId(int restaurantId) {
		Cursor c = getDb().rawQuery("SELECT favorite_id, restaurant_id FROM favorites WHERE restaurant_id = ?",
				new String[] { String.valueOf(restaurantId) });
		Favorite fave = null;
		// Only the first matching row is read, and any further rows for the same restaurant are
		// ignored.
		if (c.moveToFirst()) {
			fave = new Favorite();
			fave.favorite_id = c.getInt(0);
			fave.restaurant_id = c.getInt(1);
		}
		c.close();
		return fave;
	}

	public void insertFavorite(int restaurantId) {
		ContentValues values = new ContentValues();
		values.put("restaurant_id", restaurantId);
		// Adds a row without checking for an existing one, so callers check first, as
		// DetailsFragment does with getFavoriteByRestaurantId.
		getDb().insert("favorites", null, values);
	}

	public void deleteFavorite(int restaurantId) {
		// Removes every row for the restaurant, duplicates included.
		getDb().delete("favorites", "restaurant_id = ?", new String[] { String.valueOf(restaurantId) });
	}

	/**
	 * The loaded restaurants that are favorites, in the order they were added.
	 */
	public ArrayList<Restaurant> getFavoriteRestaurants() {
		ArrayList<Restaurant> list = new ArrayList<Restaurant>();
		Cursor c = getDb().rawQuery("SELECT restaurant_id FROM favorites ORDER BY favorite_id", null);
		while (c.moveToNext()) {
			// Rows whose restaurant isn't loaded are skipped, as are all rows while restaurants is
			// null, so the list never holds null.
			Restaurant r = restaurants == null ? null : restaurants.get(c.getInt(0));
			if (r != null) list.add(r);
		}
		c.close();
		return list;
	}
}
