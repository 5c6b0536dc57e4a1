/*
 * Each value equals its field name, so a tag seen at run time names its constant directly.
 */
package com.config;

/**
 * Tag names of the fragments that MainActivity.changeFragment shows.
 */
public class Constants {
	public static final String FRAGMENT_SPLASH = "FRAGMENT_SPLASH";
	public static final String FRAGMENT_TAB = "FRAGMENT_TAB";
	public static final String FRAGMENT_TAB_1_CATEGORY = "FRAGMENT_TAB_1_CATEGORY";
	/**
	 * Also the tag under which AuthorFragment opens an author's details.
	 */
	public static final String FRAGMENT_TAB_1_FAVORITES = "FRAGMENT_TAB_1_FAVORITES";
	/**
	 * Also the tag under which DiscoverFragment opens a category's restaurant list.
	 */
	public static final String FRAGMENT_TAB_2_FEATURED = "FRAGMENT_TAB_2_FEATURED";
	/**
	 * Used when a restaurant row opens its details.
	 */
	public static final String FRAGMENT_TAB_2_DETAILS = "FRAGMENT_TAB_2_DETAILS";
	public static final String FRAGMENT_TAB_2_FAVORITES = "FRAGMENT_TAB_2_FAVORITES";
	public static final String FRAGMENT_TAB_3_SEARCH = "FRAGMENT_TAB_3_SEARCH";
	public static final String FRAGMENT_TAB_4_TAGS = "FRAGMENT_TAB_4_TAGS";
	public static final String FRAGMENT_TAB_4_DETAILS = "FRAGMENT_TAB_4_DETAILS";
	public static final String FRAGMENT_TAB_5_GALLERY = "FRAGMENT_TAB_5_GALLERY";
}
