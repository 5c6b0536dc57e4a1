/*
 * Asks MainActivity to remove the splash as soon as its own view exists, and leaves the timing of
 * the swap to removeSplash.
 */
package com.quarevex.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.tupai.MainActivity;
import com.project.tupai.R;

/**
 * Shows the splash screen; MainActivity replaces it with the tabs a moment later.
 */
public class SplashFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.splash, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs only after the view is created, so the splash has been inflated before its removal
		// is requested.
		super.onViewCreated(view, savedInstanceState);
		((MainActivity) getActivity()).removeSplash();
	}
}
