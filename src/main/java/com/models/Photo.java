/*
 * Serializable record of one photo and its thumbnail, with its restaurant id and a Tag reference.
 */
package com.models;

import java.io.Serializable;

public class Photo implements Serializable {
	private static final long serialVersionUID = -6422572753453920743L;

	public int photo_id;
	public String photo_url;
	public String thumb_url;
	public int restaurant_id;
	public String created_at;
	
	public Tag tag;
}
