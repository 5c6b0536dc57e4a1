/*
 * Serializable record of a restaurant: ids, coordinates kept as text, address and description,
 * plus its Author and a photo list that starts empty.
 */
package com.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Restaurant implements Serializable {
	private static final long serialVersionUID = 5650494497398111815L;

	public int restaurant_id;
	public String name;
	public int uid;
	public int category_id;
	public String lat;
	public String lon;
	public String address;
	public String descr;
	public String featured;
	
	public Author author;
	public ArrayList<Photo> photos = new ArrayList<Photo>();
}
