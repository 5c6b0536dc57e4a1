package com.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.tupai.R;

public class MGUtilities {

	/**
	 * getActiveNetworkInfo gives null when no network is active, so that case counts as no
	 * connection.
	 */
	public static boolean hasConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The view a list shows while it has no rows.
	 */
	public static View getNoResultView(Context context) {
		// With a null parent, the layout_ attributes on the layout's root are ignored.
		return LayoutInflater.from(context).inflate(R.layout.empty_list, null);
	}

	/**
	 * Image options that show the placeholder while loading, for an empty URI and on failure.
	 */
	public static DisplayImageOptions getImageOptions(int placeholder) {
		// RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888 and keeps no alpha.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
