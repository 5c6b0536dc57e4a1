package com.models;

/**
 * A row of the favorites table that DbHelper creates.
 */
public class Favorite {
	/**
	 * favorite_id orders the favorites list. restaurant_id links the row to a loaded Restaurant.
	 */
	public int favorite_id;
	public int restaurant_id;
}
