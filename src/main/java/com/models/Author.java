/*
 * Holds one author's profile as public fields, plus a restaurant list that starts empty rather
 * than null.
 */
package com.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Author implements Serializable {
	private static final long serialVersionUID = -6364329612406054584L;

	public int uid;
	public String name;
	public String photo_url;
	public String descr;
	public String abs;
	public String website;
	public String email;
	public String phone;
	
	public ArrayList<Restaurant> restaurants = new ArrayList<Restaurant>();
}
