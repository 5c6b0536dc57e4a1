/*
 * Serializable tag with a name, an image url and a photo list that starts empty, not null.
 */
package com.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Tag implements Serializable {
	private static final long serialVersionUID = -4769444275562999588L;

	public int tag_id;
	public String tag_name;
	public String tag_url;
	
	public ArrayList<Photo> photos = new ArrayList<Photo>();
}
