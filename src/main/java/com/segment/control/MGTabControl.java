/*
 * setTabCreation fills the row with equal-width tabs from one layout and reports each to the
 * listener for setup. A tap reports the tapped tab as selected, with its index. No selection is
 * stored here: setSelectedTab only forwards to the listener, which has to restyle the tabs itself.
 */
package com.segment.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs: its children are exactly the tab views, in order.
 */
public class MGTabControl extends LinearLayout implements View.OnClickListener {

	public interface OnMGTabSelectedListener {
		void OnMGTabControlSelected(MGTabControl tabControl, View v, int position);
		void OnMGTabControlCreated(MGTabControl tabControl, View v, int position);
	}

	private OnMGTabSelectedListener listener;

	public MGTabControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMGTabSelectedListener(OnMGTabSelectedListener listener) {
		this.listener = listener;
	}

	public void setTabCreation(int count, int layoutResId) {
		// Old tabs are removed first, so a second call replaces the set instead of appending to
		// it.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < count; i++) {
			View v = inflater.inflate(layoutResId, this, false);
			// Width 0 with weight 1 splits the row evenly, so 5 tabs each take a fifth.
			addView(v, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			v.setOnClickListener(this);
			// Set the listener before calling setTabCreation, or the tabs are created without this
			// callback.
			if (listener != null) listener.OnMGTabControlCreated(this, v, i);
		}
	}

	public void setSelectedTab(int index) {
		if (listener != null) listener.OnMGTabControlSelected(this, getChildAt(index), index);
	}

	@Override
	public void onClick(View v) {
		setSelectedTab(indexOfChild(v));
	}
}
