/*
 * Holds a category and its restaurants; unlike the other models it is not Serializable.
 */
package com.models;

import java.util.ArrayList;

public class Category {
	public int cid;
	public String category;
	public String photo_url;
	
	public ArrayList<Restaurant> restaurants = new ArrayList<Restaurant>();
}
