/*
 * Fixed look of the tab bar and the lists: titles, icons and colors per tab, the placeholder
 * drawables given to image display options, and the corner and border sizes.
 */
package com.config;

import com.project.tupai.R;

public class UIConfig {
	// featured, discover, photographers, topics, favourites
	public static final String[] TAB_TITLE = { "推荐", "发现", "摄影师", "专题", "收藏" };

	/**
	 * Indexed like TAB_TITLE: position i in each array is the same tab, so the three arrays must
	 * keep the same length and order.
	 */
	public static final int[] SELECTED_TAB_ICONS = { R.drawable.ic_featured, R.drawable.ic_gallery,
			R.drawable.ic_restaurant, R.drawable.ic_tag, R.drawable.ic_fave_selected };

	public static final int[] UNSELECTED_TAB_ICONS = { R.drawable.ic_featured_unselected, R.drawable.ic_gallery_unselected,
			R.drawable.ic_restaurant_unselected, R.drawable.ic_tag_unselected, R.drawable.ic_fave_unselected };

	/**
	 * These are color resource ids, not color values, so they must be resolved through resources
	 * before use.
	 */
	public static final int TAB_SELECTED_TEXT_COLOR = R.color.theme_color;
	public static final int TAB_UNSELECTED_TEXT_COLOR = R.color.unselected_text_color;
	public static final int THEME_COLOR = R.color.theme_color;

	public static final int RESTAURANT_LIST_PLACEHOLDER = R.drawable.restaurant_placeholder;
	public static final int SLIDER_PLACEHOLDER = R.drawable.placeholder;

	/**
	 * Used in pixels, as AuthorFragment passes it to RoundedImageView.setCornerRadius.
	 */
	public static final float BORDER_RADIUS2 = 40;
	public static final int BORDER_WIDTH = 3;
}
